/*
 * Checks two TiviHelper steps against pages and lines given to serve from AppTestBase: getURLPlay,
 * which turns the selected source into the addresses in arrChannelCanPlay, and getUrlFromServer,
 * which fills arrSource from the data server's answer for a channel. Both read and write static
 * TiviConfig fields, so each case sets up those fields before the call.
 */
package com.pritator.xemtivitructuyen;

import static org.junit.Assert.assertEquals;

import com.pritator.model.TiviChannel;
import com.pritator.model.TiviConfig;
import com.pritator.model.TiviHelper;
import com.pritator.model.TiviSource;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StreamAddressRulesTest extends AppTestBase {

	/**
	 * Makes the given address the only source and selects it at index 0; the result is checked at
	 * once, because the next call refills the same static field.
	 */
	private static List<String> resolve(String source) {
		TiviConfig.arrSource.clear();
		TiviSource tiviSource = new TiviSource();
		tiviSource.setSrc(source);
		TiviConfig.arrSource.add(tiviSource);
		TiviConfig.indexChannel = 0;
		TiviHelper.getURLPlay();
		return TiviConfig.arrChannelCanPlay;
	}

	@Test
	public void pagesYieldTheAddressesTheirScriptsName() throws Exception {
		serve("", "a.html", "<body><script>var s = \"rtmp://tv.example/live/a\";</script></body>",
				"wrapped.html", "<body><script>var s = 'http://stream.anluong.info/p?u=http://cdn.example/b.m3u8';</script></body>",
				"none.html", "<body><script>var a = 1;</script></body>",
				"b.m3u8.html", "<body><script>var s = \"http://cdn.example/c.m3u8\";</script></body>");
		TiviConfig.tiviSelected = new TiviChannel("A", "a", "", "", "1", "", 0, "");
		// Worked cases: a quoted rtmp address in a script is taken as it is; a wrapped address
		// yields the inner m3u8 address, listed twice; a page with no address, or a missing page,
		// gives an empty list; an rtsp source comes back unchanged.
		assertEquals(Arrays.asList("rtmp://tv.example/live/a"), resolve("http://tvdata.example/a.html"));
		assertEquals(Arrays.asList("http://cdn.example/b.m3u8", "http://cdn.example/b.m3u8"),
				resolve("http://tvdata.example/wrapped.html"));
		assertEquals(Collections.emptyList(), resolve("http://tvdata.example/none.html"));
		assertEquals(Collections.emptyList(), resolve("http://tvdata.example/missing.html"));
		assertEquals(Arrays.asList("http://cdn.example/c.m3u8", "http://cdn.example/c.m3u8"),
				resolve("http://tvdata.example/b.m3u8.html"));
		assertEquals(Arrays.asList("rtsp://tv.example/d"), resolve("rtsp://tv.example/d"));
	}

	@Test
	public void serversAreSplitOnTheirSeparator() throws Exception {
		serve("1\ta.png\tOne\tA\thttp://a.example/1.m3u8\n2\tb.png\tTwo\tA\t\n");
		DetailActivy activity = Robolectric.buildActivity(DetailActivy.class).get();
		TiviHelper.getUrlFromServer(new TiviChannel("One", "one", "", "", "1", "A", 0, ""), activity);
		assertEquals(1, TiviConfig.arrSource.size());
		assertEquals("Server 1", TiviConfig.arrSource.get(0).getName());
		assertEquals("http://a.example/1.m3u8", TiviConfig.arrSource.get(0).getSrc());

		// Channel 2's sources field is empty, and the earlier entry is still first in arrSource
		// afterwards, so an empty answer leaves the list as it was.
		TiviHelper.getUrlFromServer(new TiviChannel("Two", "two", "", "", "2", "A", 0, ""), activity);
		assertEquals("http://a.example/1.m3u8", TiviConfig.arrSource.get(0).getSrc());
	}
}
