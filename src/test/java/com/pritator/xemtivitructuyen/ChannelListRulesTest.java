/*
 * Checks the rules that turn server data into the channel list, the menu and search results, and
 * the decoding of server answers. Channel lines here are tab-separated: id, image, title, category
 * and an empty last field. titles reads category rows from the model list rather than from views.
 */
package com.pritator.xemtivitructuyen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import com.lansatro.fragment.FragmentAllChannel;
import com.pritator.helper.EncryptHeler;
import com.pritator.model.MenuLeftConfig;
import com.pritator.model.TiviChannel;
import com.pritator.model.TiviConfig;
import com.pritator.model.TiviHelper;

import dataserver.DataServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class ChannelListRulesTest extends AppTestBase {

	private static List<String> titles(List<TiviChannel> channels) {
		List<String> titles = new ArrayList<>();
		for (TiviChannel channel : channels) {
			titles.add((channel.getTypeView() == TiviChannel.TYPE_CATEGORY ? "# " : "") + channel.getStrTitle());
		}
		return titles;
	}

	@Test
	public void onlyNeighboursShareACategory() throws Exception {
		serve("1\ta.png\tOne\tA\t\n2\tb.png\tTwo\tA\t\n3\tc.png\tThree\tB\t\n4\td.png\tFour\tA\t\n");
		launch();
		// Categories group only runs of neighbouring lines, so A, B, A gives two A headers and two
		// A menu entries.
		assertEquals(Arrays.asList("# A", "One", "Two", "# B", "Three", "# A", "Four"),
				rows(FragmentAllChannel.getInstance().getLst()));
		assertEquals(Arrays.asList("# CHỌN KÊNH TIVI", "[x] Tất Cả Các Kênh", "A", "B", "A",
				"# CÁC TÍNH NĂNG KHÁC", "Ứng Dụng Nghe Radio FM", "Thoát"), rows(MenuLeftConfig.lstView));
	}

	@Test
	public void searchLooksInTheChosenCategoryOrTheFavourites() throws Exception {
		launch();
		// Menu position 3 is arrCategory index 1, "Kênh Địa Phương".
		TiviConfig.indexTypePickTivi = 3;
		assertEquals(Arrays.asList("# Kênh Địa Phương", "Thời Sự Hà Nội", "Đà Nẵng TV"),
				titles(TiviHelper.searchTiviChannel("")));
		// A non-empty query searches only that category, and the results get a header row of their
		// own.
		assertEquals(Arrays.asList("# Danh Sách Tìm Kiếm", "Đà Nẵng TV"), titles(TiviHelper.searchTiviChannel("tv")));

		// On the favourites page, search runs over arrFavorite in the order it was filled, with no
		// headers.
		TiviConfig.indexTypeFragment = 1;
		// arrChannel holds channels without headers, so index 0 is VTV1 and index 4 is Bóng Đá TV.
		TiviConfig.arrFavorite.add(TiviConfig.arrChannel.get(0));
		TiviConfig.arrFavorite.add(TiviConfig.arrChannel.get(4));
		assertEquals(Arrays.asList("VTV1", "Bóng Đá TV"), titles(TiviHelper.searchTiviChannel("")));
		assertEquals(Arrays.asList("Bóng Đá TV"), titles(TiviHelper.searchTiviChannel("bong")));
	}

	@Test
	public void answersAreDecodedWithoutTheAppKeys() throws Exception {
		String text = "{\"result\":[]} Ủy ban Âu Á";
		assertEquals(text, EncryptHeler.decrytServer(DataServer.encode(text)));

		TiviConfig.keyHash = "KEYHASH";
		TiviConfig.keyHashMD5 = EncryptHeler.md5("KEYHASH");
		try {
			String inner = new String(Base64.decode(DataServer.encode(text), Base64.DEFAULT), "UTF-8");
			// The keyed form puts keyHash in front and keyHashMD5 after the first 8 characters of
			// the payload, and decrytServer has to strip both.
			String keyed = TiviConfig.keyHash + inner.substring(0, 8) + TiviConfig.keyHashMD5 + inner.substring(8);
			assertEquals(text, EncryptHeler.decrytServer(
					Base64.encodeToString(keyed.getBytes("UTF-8"), Base64.DEFAULT)));
		} finally {
			// The key fields are static, so they are cleared even when an assertion fails.
			TiviConfig.keyHash = "";
			TiviConfig.keyHashMD5 = "";
		}
		assertEquals("", EncryptHeler.decrytServer("not an answer!"));
	}

	@Test
	public void anEmptyOrFailedAnswerLeavesNoData() throws Exception {
		serve("");
		launch();
		assertEquals(Arrays.asList("Không có dữ liệu"), rows(FragmentAllChannel.getInstance().getLst()));
		assertTrue(MenuLeftConfig.arrMenu.isEmpty());

		resetApp();
		// With the server stopped the request fails, and the app ends with no channels rather than
		// an error.
		server.stop();
		launch();
		assertEquals(Arrays.asList("Không có dữ liệu"), rows(FragmentAllChannel.getInstance().getLst()));
		assertTrue(TiviConfig.arrChannel.isEmpty());
	}
}
