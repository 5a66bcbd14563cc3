/*
 * Drives the main screen on the sample data: the splash delay and what happens when the splash is
 * rotated or left, the channel and menu lists, paging between all channels and favourites, delayed
 * search that ignores marks, the left menu's category, radio and exit items, and sharing. Menu
 * rows are addressed by list index: 0 and 5 are headers, 1 is all channels, 2 to 4 are the
 * categories, 6 is radio and 7 is exit.
 */
package com.pritator.xemtivitructuyen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;

import com.lansatro.fragment.FragmentAllChannel;
import com.lansatro.fragment.FragmentFavorite;
import com.pritator.model.MenuLeftConfig;
import com.pritator.model.TiviConfig;

import java.security.Permission;
import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import vn.dalremex.xemtivi.R;

public class MainScreenTest extends AppTestBase {

	private static ListView channelList() {
		return FragmentAllChannel.getInstance().getLst();
	}

	@Test
	public void splashOpensMainScreenAfterTwoSeconds() {
		LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
		// 1900 ms is just short of the splash delay, so nothing has started yet; the next 100 ms
		// reach 2 s.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
		assertEquals(null, shadowOf(launcher).peekNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		Intent next = shadowOf(launcher).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(launcher.isFinishing());
	}

	@Test
	public void splashLeftOrRotatedOpensTheMainScreenOnlyWhenStaying() {
		ActivityController<LauncherActivity> rotated = Robolectric.buildActivity(LauncherActivity.class).setup();
		rotated.recreate();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		// Exactly one start follows a recreate: the first read finds an intent and the second
		// finds none.
		assertTrue(shadowOf(rotated.get()).getNextStartedActivity() != null);
		assertEquals(null, shadowOf(rotated.get()).getNextStartedActivity());

		ActivityController<LauncherActivity> left = Robolectric.buildActivity(LauncherActivity.class).setup();
		left.get().onBackPressed();
		// A splash closed with back and destroyed starts nothing when its time comes.
		left.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(null, shadowOf(left.get()).getNextStartedActivity());
	}

	@Test
	public void mainScreenListsChannelsByCategoryAndTheMenu() throws Exception {
		MainActivity main = launch();
		assertEquals("Danh Sách Kênh", main.getTitleHead().getText().toString());
		assertEquals(Arrays.asList("# Kênh Thời Sự", "VTV1", "VTV3 Giải Trí", "# Kênh Địa Phương",
				"Thời Sự Hà Nội", "Đà Nẵng TV", "# Kênh Thể Thao", "Bóng Đá TV"), rows(channelList()));
		// Row 1 carries the check because the all-channels choice is the default pick.
		assertEquals(Arrays.asList("# CHỌN KÊNH TIVI", "[x] Tất Cả Các Kênh", "Kênh Thời Sự",
				"Kênh Địa Phương", "Kênh Thể Thao", "# CÁC TÍNH NĂNG KHÁC", "Ứng Dụng Nghe Radio FM", "Thoát"),
				rows(MenuLeftConfig.lstView));
	}

	@Test
	public void withoutNetworkTheListOffersRefresh() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The active network is saved so that the test can restore it for the refresh.
		NetworkInfo network = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		launch();
		assertEquals(Arrays.asList("Không có dữ liệu"), rows(channelList()));
		View refresh = row(channelList(), 0).findViewById(R.id.btn_refresh);
		assertEquals(View.VISIBLE, refresh.getVisibility());

		shadowOf(cm).setActiveNetworkInfo(network);
		refresh.performClick();
		// 8 rows: three category headers and five channels.
		waitFor(() -> channelList().getAdapter().getCount() == 8);
		assertEquals("# Kênh Thời Sự", rows(channelList()).get(0));
	}

	@Test
	public void pagesSwitchBetweenAllAndFavourites() throws Exception {
		MainActivity main = launch();
		main.getViewPager().setCurrentItem(1);
		assertEquals("Kênh Yêu Thích", main.getTitleHead().getText().toString());
		// Switching pages also records the page in indexTypeFragment, which search reads.
		assertEquals(1, TiviConfig.indexTypeFragment);
		assertEquals(Arrays.asList("Không có dữ liệu"), rows(FragmentFavorite.getInstance().getLst()));
		main.getViewPager().setCurrentItem(0);
		assertEquals("Danh Sách Kênh", main.getTitleHead().getText().toString());
	}

	@Test
	public void searchFiltersAfterTypingStopsIgnoringMarks() throws Exception {
		MainActivity main = launch();
		main.getTxtSearch().setText("THOI su");
		// 400 ms after the last change the list is still unchanged, and by 500 ms the filter has
		// run, so the delay lies between the two.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
		assertEquals(8, channelList().getAdapter().getCount());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		// "THOI su" matches "Thời Sự Hà Nội" despite case and marks, while the category "Kênh Thời
		// Sự" does not appear as a result.
		assertEquals(Arrays.asList("# Danh Sách Tìm Kiếm", "Thời Sự Hà Nội"), rows(channelList()));

		main.getTxtSearch().setText("");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		// Clearing the text brings back the full 8-row list.
		assertEquals(8, channelList().getAdapter().getCount());

		InputMethodManager imm = (InputMethodManager) main.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(main.getTxtSearch(), 0);
		// Enter in the search box hides the soft keyboard shown just before.
		main.getTxtSearch().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		assertFalse(shadowOf(imm).isSoftInputVisible());
	}

	@Test
	public void leftMenuPicksACategoryAndBack() throws Exception {
		MainActivity main = launch();
		main.getBtnLeft().performClick();
		assertTrue(MenuLeftConfig.slidingmenu.isMenuShowing());

		// Row 3 is the second category; picking it closes the menu, filters the list and moves the
		// check mark off row 1.
		row(MenuLeftConfig.lstView, 3).performClick();
		assertFalse(MenuLeftConfig.slidingmenu.isMenuShowing());
		assertEquals(Arrays.asList("# Kênh Địa Phương", "Thời Sự Hà Nội", "Đà Nẵng TV"), rows(channelList()));
		assertEquals("[x] Kênh Địa Phương", rows(MenuLeftConfig.lstView).get(3));
		assertEquals("Tất Cả Các Kênh", rows(MenuLeftConfig.lstView).get(1));

		main.getBtnLeft().performClick();
		row(MenuLeftConfig.lstView, 1).performClick();
		assertEquals(8, channelList().getAdapter().getCount());
		assertEquals("[x] Tất Cả Các Kênh", rows(MenuLeftConfig.lstView).get(1));
	}

	@Test
	public void radioItemOpensTheStorePageOnTheWebWithoutAStore() throws Exception {
		MainActivity main = launch();
		Intent web = new Intent(Intent.ACTION_VIEW,
				Uri.parse("https://play.google.com/store/apps/details?id=vn.dalremex.radiofm"));
		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new ActivityInfo();
		browser.activityInfo.packageName = "browser";
		browser.activityInfo.name = "Browser";
		shadowOf(main.getPackageManager()).addResolveInfoForIntent(web, browser);
		// With activity checking on, a start that no registered activity resolves throws; only the
		// web address resolves here, so the radio item has to fall back to it.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);

		row(MenuLeftConfig.lstView, 6).performClick();
		assertEquals(web.getData(), shadowOf(main).getNextStartedActivity().getData());
	}

	@Test
	public void exitItemEndsTheAppAfterTheRewardedVideo() throws Exception {
		MainActivity main = launch();
		// checkExit turns System.exit into a SecurityException that carries the status, while the
		// empty checkPermission lets everything else through.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			row(MenuLeftConfig.lstView, 7).performClick();
			fail("the app did not exit");
		} catch (SecurityException exit) {
			assertEquals("exit 1", exit.getMessage());
		} finally {
			// Removed in finally so that later tests run without it.
			System.setSecurityManager(null);
		}
		assertTrue(main.isFinishing());
	}

	@Test
	public void shareOffersTheAppAddressOrSaysItCannot() throws Exception {
		MainActivity main = launch();
		main.getBtnRight().performClick();
		Intent chooser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		// Sharing wraps a text intent carrying urlAPP in a chooser.
		assertEquals(TiviConfig.urlAPP, share.getStringExtra(Intent.EXTRA_TEXT));

		String urlApp = TiviConfig.urlAPP;
		// urlAPP is restored in finally because resetApp never resets it.
		TiviConfig.urlAPP = "";
		try {
			main.getBtnRight().performClick();
		} finally {
			TiviConfig.urlAPP = urlApp;
		}
		assertEquals("Không thể thực hiện thao tác này", ShadowToast.getTextOfLatestToast());
		// With no address, no chooser is started and only a toast is shown.
		assertEquals(null, shadowOf(main).getNextStartedActivity());
	}
}
