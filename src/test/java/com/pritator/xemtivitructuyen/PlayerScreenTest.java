/*
 * Drives the player screen (DetailActivy) under Robolectric through helpers inherited from
 * AppTestBase: watch opens a channel by its position in the list, and the tests then check the
 * title, the server spinner, the addresses in TiviConfig.arrChannelCanPlay and whether
 * TiviConfig.videoView is playing. Playback depends on the VideoView stub, which checks each
 * address on a background thread and posts the result to the main looper, so the tests call
 * waitForPlaying or waitFor before asserting on it. TiviConfig is static and shared with the app,
 * so each assertion reads whatever state the last action left there.
 */
package com.pritator.xemtivitructuyen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.lansatro.fragment.FragmentAllChannel;
import com.pritator.model.TiviConfig;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import vn.dalremex.xemtivi.R;

public class PlayerScreenTest extends AppTestBase {

	/**
	 * The text the buffer label shows when nothing can be played; the alert in
	 * aFailedOnlyAddressShowsTheAlert begins with the same words.
	 */
	static final String CANNOT_WATCH = "Server này tạm thời không xem được";

	/**
	 * Reads the adapter's items in order through toString, so the names are the ones the user
	 * sees; an empty adapter gives an empty list.
	 */
	static List<String> servers(Spinner spinner) {
		List<String> names = new ArrayList<>();
		for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
			names.add(spinner.getAdapter().getItem(i).toString());
		}
		return names;
	}

	@Test
	public void tappingAChannelPlaysItsFirstServer() throws Exception {
		// The first server is the one played, so its resolved address is element 0 of
		// arrChannelCanPlay, and once it plays the button shows the pause image.
		DetailActivy detail = watch(2).get();
		waitForPlaying();
		assertEquals("VTV3 Giải Trí", detail.getTitleHead().getText().toString());
		assertEquals(Arrays.asList("Server 1", "Server 2"), servers(detail.getSpinnerServer()));
		assertEquals("http://tvdata.example/live/vtv3-hd.m3u8", TiviConfig.arrChannelCanPlay.get(0));
		assertTrue(shows(detail.getBtnPlay(), R.drawable.pause));
	}

	@Test
	public void aChannelWithoutServersCannotBeWatched() throws Exception {
		// There is no waitForPlaying here: with no server there is nothing to check, so the label
		// and the stopped player are asserted straight after setup.
		DetailActivy detail = watch(5).get();
		assertEquals("Đà Nẵng TV", detail.getTitleHead().getText().toString());
		assertEquals(CANNOT_WATCH, detail.getLblBuffer().getText().toString());
		assertFalse(TiviConfig.videoView.isPlaying());
	}

	@Test
	public void aFailedAddressFallsBackToTheSecond() throws Exception {
		// The first address fails the stub's reachability check and the second plays; afterwards
		// arrChannelCanPlay holds only the working address, and no alert was raised.
		watch(7);
		waitForPlaying();
		assertEquals(Arrays.asList("http://tvdata.example/live/bongda.m3u8"), TiviConfig.arrChannelCanPlay);
		assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void aFailedOnlyAddressShowsTheAlert() throws Exception {
		// With a single address that fails, the error path ends in an alert; waitFor is needed
		// because the failure comes from the VideoView check thread by way of the main looper.
		DetailActivy detail = watch(4).get();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("Server này tạm thời không xem được,Vui lòng chọn server khác",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertEquals(CANNOT_WATCH, detail.getLblBuffer().getText().toString());
		assertFalse(TiviConfig.videoView.isPlaying());
	}

	@Test
	public void pickingAnotherServerPlaysIt() throws Exception {
		DetailActivy detail = watch(2).get();
		waitForPlaying();
		// Robolectric delivers the spinner's selection callback only when the main looper runs, so
		// the looper is idled before waiting for the second server's address to head
		// arrChannelCanPlay and indexChannel to read 1.
		detail.getSpinnerServer().setSelection(1);
		shadowOf(Looper.getMainLooper()).idle();
		waitFor(() -> !TiviConfig.arrChannelCanPlay.isEmpty()
				&& TiviConfig.arrChannelCanPlay.get(0).equals("http://tvdata.example/live/vtv3.m3u8"));
		assertEquals(1, TiviConfig.indexChannel);
		waitForPlaying();
	}

	@Test
	public void playButtonPausesAndResumes() throws Exception {
		DetailActivy detail = watch(1).get();
		waitForPlaying();
		// Each click flips isPlaying and the button image at once, so no wait is needed between
		// the clicks and the assertions.
		detail.getBtnPlay().performClick();
		assertFalse(TiviConfig.videoView.isPlaying());
		assertTrue(shows(detail.getBtnPlay(), R.drawable.play));
		detail.getBtnPlay().performClick();
		assertTrue(TiviConfig.videoView.isPlaying());
		assertTrue(shows(detail.getBtnPlay(), R.drawable.pause));
	}

	@Test
	public void maximizeTurnsToLandscapeAndBack() throws Exception {
		ActivityController<DetailActivy> controller = watch(1);
		DetailActivy detail = controller.get();
		// The click only requests landscape; Robolectric does not rotate by itself, so the test
		// sets the land qualifier and delivers the configuration change, after which the header
		// and the search box are gone and the video gets weight 3.
		detail.getBtnMaximize().performClick();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, detail.getRequestedOrientation());
		RuntimeEnvironment.setQualifiers("+land");
		controller.configurationChange();
		assertEquals(View.GONE, detail.getLayoutHeader().getVisibility());
		assertEquals(View.GONE, detail.getLayoutEditText().getVisibility());
		assertEquals(3f, ((LinearLayout.LayoutParams) detail.getLayoutViewVideo().getLayoutParams()).weight, 0);
		assertTrue(shows(detail.getBtnMaximize(), R.drawable.minimize));

		// The same two steps back to portrait restore both views and weight 1.
		detail.getBtnMaximize().performClick();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, detail.getRequestedOrientation());
		RuntimeEnvironment.setQualifiers("+port");
		controller.configurationChange();
		assertEquals(View.VISIBLE, detail.getLayoutHeader().getVisibility());
		assertEquals(View.VISIBLE, detail.getLayoutEditText().getVisibility());
		assertEquals(1f, ((LinearLayout.LayoutParams) detail.getLayoutViewVideo().getLayoutParams()).weight, 0);
		assertTrue(shows(detail.getBtnMaximize(), R.drawable.maximize));
	}

	@Test
	public void theScreensListSearchesAndPlaysAnotherChannel() throws Exception {
		DetailActivy detail = watch(1).get();
		assertEquals(8, detail.getListview().getAdapter().getCount());
		detail.getTxtSearch().setText("bong da");
		// Advancing the main looper by 500 ms lets any delayed search work run; the accentless
		// query "bong da" still finds "Bóng Đá TV", listed under a header row, so the channel is
		// row 1.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertEquals(Arrays.asList("# Danh Sách Tìm Kiếm", "Bóng Đá TV"), rows(detail.getListview()));

		row(detail.getListview(), 1).performClick();
		// Waiting on isGettingURL lets the address lookup for the tapped channel finish before the
		// title and the addresses are read.
		waitFor(() -> !TiviConfig.isGettingURL);
		assertEquals("Bóng Đá TV", detail.getTitleHead().getText().toString());
		waitForPlaying();
		assertEquals(Arrays.asList("http://tvdata.example/live/bongda.m3u8"), TiviConfig.arrChannelCanPlay);

		detail.getBtnLeft().performClick();
		assertTrue(detail.isFinishing());
	}

	@Test
	public void offlineThePlayerSaysSoAndPlaysNothing() throws Exception {
		// The network is removed only after launch has loaded the main list, so only the player's
		// lookup finds no connection; Robolectric does not start the next activity itself, so the
		// test builds it from the recorded intent.
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		MainActivity main = launch();
		shadowOf(cm).setActiveNetworkInfo(null);
		row(FragmentAllChannel.getInstance().getLst(), 1).performClick();
		Robolectric.buildActivity(DetailActivy.class, shadowOf(main).getNextStartedActivity()).setup();
		waitFor(() -> !TiviConfig.isGettingURL);
		assertEquals("Không có kết nối mạng", ShadowToast.getTextOfLatestToast());
		assertTrue(TiviConfig.arrSource.isEmpty());
		assertFalse(TiviConfig.videoView.isPlaying());
	}
}
