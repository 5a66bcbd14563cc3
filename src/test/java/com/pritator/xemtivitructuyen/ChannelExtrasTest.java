/*
 * Checks the per-channel extras on the sample data: stars saved to and reloaded from the
 * favourites file, error reports sent to the data server, playback pausing on outside events, and
 * one ad view following whichever screen is showing. In the sample list, row 1 is VTV1 with id 1
 * and row 7 is Bóng Đá TV with id 5, as the report line "5 Bóng Đá TV" shows.
 */
package com.pritator.xemtivitructuyen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.lansatro.fragment.FragmentAllChannel;
import com.lansatro.fragment.FragmentFavorite;
import com.pritator.helper.AdsHelper;
import com.pritator.helper.UtilityHelper;
import com.pritator.model.TiviConfig;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import vn.dalremex.xemtivi.R;

public class ChannelExtrasTest extends AppTestBase {

	private static ListView channelList() {
		return FragmentAllChannel.getInstance().getLst();
	}

	/**
	 * Each call binds a new row view and so returns a new button object; vtv1 below is kept so
	 * that the same one is clicked twice.
	 */
	private static ImageButton button(int rowIndex, int id) {
		return (ImageButton) row(channelList(), rowIndex).findViewById(id);
	}

	private String favouritesFile() {
		return UtilityHelper.readFileAsString(TiviConfig.urlFolderApp + TiviConfig.nameFileFavorite);
	}

	@Test
	public void starsAreKeptInTheFileAndComeBackAtTheNextStart() throws Exception {
		launch();
		ImageButton vtv1 = button(1, R.id.btn_favorite);
		vtv1.performClick();
		assertTrue(shows(vtv1, R.drawable.favoriteiconfocus));
		button(7, R.id.btn_favorite).performClick();
		assertEquals(Arrays.asList("* Bóng Đá TV", "* VTV1"), rows(FragmentFavorite.getInstance().getLst()));
		// Entries are an id followed by "|||", newest first: starring id 1 writes "1|||", then
		// starring id 5 puts "5|||" in front of it.
		assertEquals("5|||1|||", favouritesFile());

		vtv1.performClick();
		assertTrue(shows(vtv1, R.drawable.favoriteicon));
		assertEquals(Arrays.asList("* Bóng Đá TV"), rows(FragmentFavorite.getInstance().getLst()));
		assertEquals("5|||", favouritesFile());

		// resetApp keeps the file, so the next launch rebuilds the stars from the file alone.
		resetApp();
		launch();
		assertEquals(Arrays.asList("# Kênh Thời Sự", "VTV1", "VTV3 Giải Trí", "# Kênh Địa Phương",
				"Thời Sự Hà Nội", "Đà Nẵng TV", "# Kênh Thể Thao", "* Bóng Đá TV"), rows(channelList()));
		assertEquals(Arrays.asList("* Bóng Đá TV"), rows(FragmentFavorite.getInstance().getLst()));
	}

	@Test
	public void unstarringTheLastFavouriteOnThePlayerScreenLeavesTheEmptyRow() throws Exception {
		MainActivity main = launch();
		button(7, R.id.btn_favorite).performClick();
		// Page 1 is the favourites page, which holds only the starred channel, at row 0.
		main.getViewPager().setCurrentItem(1);
		row(FragmentFavorite.getInstance().getLst(), 0).performClick();
		ActivityController<DetailActivy> detail = Robolectric
				.buildActivity(DetailActivy.class, shadowOf(main).getNextStartedActivity()).setup();
		waitFor(() -> !TiviConfig.isGettingURL);
		ListView list = detail.get().getListview();
		// getChildAt reads the list's own laid-out child, unlike row, so the clicks act on what
		// the screen shows.
		View shown = list.getChildAt(0);
		shown.findViewById(R.id.btn_favorite).performClick();
		shown.performClick();
		waitFor(() -> !TiviConfig.isGettingURL);
		// Once its only favourite is unstarred and the row is tapped again, the player's list
		// falls back to the empty row.
		assertEquals("Không có dữ liệu", ((TextView) list.getChildAt(0).findViewById(R.id.lblTitle)).getText());
	}

	@Test
	public void aSavedFavouriteMatchesOnlyItsWholeId() throws Exception {
		serve("1\ta.png\tOne\tA\t\n2\tb.png\tTwo\tA\t\n12\tc.png\tTwelve\tA\t\n");
		UtilityHelper.writeStringAsFile("12|||", TiviConfig.urlFolderApp + TiviConfig.nameFileFavorite);
		launch();
		// Ids 1 and 2 both occur inside "12|||", yet only channel 12 gets a star and only one
		// favourite is loaded.
		assertEquals(Arrays.asList("# A", "One", "Two", "* Twelve"), rows(channelList()));
		assertEquals(1, TiviConfig.arrFavorite.size());
	}

	@Test
	public void reportReachesTheServerAndItsAnswerShows() throws Exception {
		launch();
		button(7, R.id.btn_error_station).performClick();
		// The report is sent in the background, and its toast appears once the answer arrives.
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("Cảm ơn bạn đã báo lỗi kênh Bóng Đá TV", ShadowToast.getTextOfLatestToast());
		assertEquals(Arrays.asList("5 Bóng Đá TV"), server.reports());
	}

	@Test
	public void offlineNoReportIsSent() throws Exception {
		launch();
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// No active network is what an offline device reports.
		shadowOf(cm).setActiveNetworkInfo(null);
		button(7, R.id.btn_error_station).performClick();
		// This gives any background send time to finish and post a toast, so the empty checks
		// below mean that nothing was sent.
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, ShadowToast.shownToastCount());
		assertEquals(Collections.emptyList(), server.reports());
	}

	@Test
	public void noiseCallsAndLeavingPausePlayback() throws Exception {
		ActivityController<DetailActivy> controller = watch(1);
		DetailActivy detail = controller.get();
		waitForPlaying();
		Context app = RuntimeEnvironment.getApplication();
		// The noisy-audio broadcast pauses playback and turns the button to its play image.
		app.sendBroadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(TiviConfig.videoView.isPlaying());
		assertTrue(shows(detail.getBtnPlay(), R.drawable.play));

		detail.getBtnPlay().performClick();
		app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
		shadowOf(Looper.getMainLooper()).idle();
		TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		// A ringing call pauses playback, and a return to idle leaves it paused; the off-hook
		// state below pauses it as well.
		shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(TiviConfig.videoView.isPlaying());
		shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(TiviConfig.videoView.isPlaying());

		detail.getBtnPlay().performClick();
		shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(TiviConfig.videoView.isPlaying());

		detail.getBtnPlay().performClick();
		// Leaving the screen also pauses playback.
		controller.pause();
		assertFalse(TiviConfig.videoView.isPlaying());
	}

	/**
	 * The qualifiers give a 400 x 700 dp portrait screen, where the second bottom banner stays
	 * hidden until the switch to landscape.
	 */
	@Test
	@Config(qualifiers = "w400dp-h700dp")
	public void adsFollowTheScreenAndTheSecondBannerTheWidth() throws Exception {
		MainActivity main = launch();
		View ads = AdsHelper.getInstance().getViewContainAD();
		// There is one ad view, and it is placed in the inner ad layout of whichever screen is
		// current.
		assertSame(main.getLayoutInnerAD(), ads.getParent());
		assertEquals(View.VISIBLE, main.getViewBottom().getVisibility());
		assertEquals(View.GONE, AdsHelper.getInstance().getViewAdBottom2().getVisibility());

		row(channelList(), 1).performClick();
		// Main is paused and stopped before the player is built, as a real switch of screens does.
		mainController.pause().stop();
		ActivityController<DetailActivy> detail = Robolectric
				.buildActivity(DetailActivy.class, shadowOf(main).getNextStartedActivity()).setup();
		waitFor(() -> !TiviConfig.isGettingURL);
		assertSame(detail.get().getLayoutInnerAD(), ads.getParent());
		assertEquals(View.VISIBLE, detail.get().getViewBottom().getVisibility());

		detail.get().getBtnLeft().performClick();
		detail.pause().stop();
		// Back on main after the player's left button, main takes the ad view back.
		mainController.restart().resume();
		assertSame(main.getLayoutInnerAD(), ads.getParent());

		RuntimeEnvironment.setQualifiers("+land");
		mainController.configurationChange();
		assertEquals(View.VISIBLE, AdsHelper.getInstance().getViewAdBottom2().getVisibility());
	}
}
