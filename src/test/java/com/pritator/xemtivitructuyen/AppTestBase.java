/*
 * Prepares each Robolectric test: it serves the data, gives the app a fresh temporary folder and
 * clears its statics. launch and watch then drive the screens a user passes through, from splash
 * to main list to player, by building each next activity from the intent the previous one started.
 * Tests that need other data call serve again before launch, because the app fetches its data at
 * start. rows and row turn list items into strings and views. After each test the base waits for
 * all background work to finish before stopping the server.
 */
package com.pritator.xemtivitructuyen;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.lansatro.fragment.FragmentAllChannel;
import com.lansatro.fragment.FragmentFavorite;
import com.pritator.model.MenuLeftConfig;
import com.pritator.model.TiviConfig;

import dataserver.DataServer;

import io.vov.vitamio.widget.VideoView;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import vn.dalremex.xemtivi.R;

/**
 * Starts the data server on the sample data, points the app's HTTP at it through the JVM's proxy
 * setting, and resets the app's static state, which lives across tests in one sandbox.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected DataServer server;
	protected ActivityController<MainActivity> mainController;
	/**
	 * A new temporary folder per test, so each test starts with no favourites file.
	 */
	protected File folderApp;

	@Before
	public void startServer() throws Exception {
		serve(new File(System.getProperty("data", "stubs/server/sample/channels.tsv")));
		folderApp = Files.createTempDirectory("xemtivi").toFile();
		// The trailing slash matters, because the app's files are found by appending a file name
		// to this path.
		TiviConfig.urlFolderApp = folderApp.getPath() + "/";
		resetApp();
	}

	/** (Re)starts the data server on this data file. */
	protected void serve(File data) throws Exception {
		if (server != null) {
			server.stop();
		}
		// Port 0 is passed in, so the proxy port below is read back from port() rather than
		// assumed.
		server = new DataServer(data, 0);
		// http.proxyHost and http.proxyPort are JVM-wide settings that HttpURLConnection uses for
		// http addresses, so every app request reaches this server whatever host it names.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
	}

	/** Serves these channel lines and files, written to a folder of their own. */
	protected void serve(String channels, String... pathAndContent) throws Exception {
		File root = Files.createTempDirectory("data").toFile();
		// pathAndContent alternates path and content, so it needs an even length; an odd length
		// throws at i + 1.
		for (int i = 0; i < pathAndContent.length; i += 2) {
			File file = new File(root, pathAndContent[i]);
			file.getParentFile().mkdirs();
			Files.write(file.toPath(), pathAndContent[i + 1].getBytes("UTF-8"));
		}
		File data = new File(root, "channels.tsv");
		Files.write(data.toPath(), channels.getBytes("UTF-8"));
		serve(data);
	}

	/** The app's static state as a new process has it; the favourites file stays. */
	protected static void resetApp() {
		TiviConfig.arrCategory = new ArrayList<>();
		TiviConfig.arrChannel = new ArrayList<>();
		TiviConfig.arrChannelSelect = new ArrayList<>();
		TiviConfig.arrFavorite = new ArrayList<>();
		TiviConfig.arrSource.clear();
		TiviConfig.arrChannelCanPlay.clear();
		TiviConfig.indexTypeFragment = 0;
		// 1 is the menu position of the all-channels entry.
		TiviConfig.indexTypePickTivi = 1;
		TiviConfig.isGettingURL = false;
		// Starts true so that launch waits for the real load to clear it, instead of passing at
		// once.
		TiviConfig.isDownloading = true;
		TiviConfig.isInDetail = false;
		TiviConfig.tiviSelected = null;
		TiviConfig.videoView = null;
		MenuLeftConfig.arrMenu.clear();
		FragmentAllChannel.myFragment = null;
		FragmentFavorite.myFragment = null;
		MainActivity.setActivity(null);
		DetailActivy.activity = null;
	}

	/**
	 * Lets this test's background work (the app's tasks, the player's address check) finish and
	 * hand its results to the main looper here, so that none lands in the next test. A pool thread
	 * that has just taken a task can look idle for a moment, so quiet must hold twice.
	 */
	@After
	public void stopServer() throws InterruptedException {
		do {
			waitFor(() -> !backgroundWorking());
			Thread.sleep(20);
		} while (backgroundWorking());
		// The server stops only once everything is quiet, so no late request finds it gone.
		server.stop();
	}

	private static boolean backgroundWorking() {
		ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		// Busy means an AsyncTask is running or queued, the main looper has pending messages, or a
		// thread named VideoView.CHECK_THREAD is still alive; the cast is needed to reach the
		// count and the queue.
		return tasks.getActiveCount() > 0 || !tasks.getQueue().isEmpty()
				|| !shadowOf(Looper.getMainLooper()).isIdle()
				|| Thread.getAllStackTraces().keySet().stream()
						.anyMatch(thread -> thread.getName().equals(VideoView.CHECK_THREAD));
	}

	/** Runs the main looper until the condition holds, as background tasks finish. */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// A 15 s deadline, after which the assertion fails the test with "timed out" instead of
		// letting it hang.
		long end = System.currentTimeMillis() + 15000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			// Robolectric's main looper runs posted work only when told to, so results posted from
			// background threads are delivered here; the sleep lets those threads move on.
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The user's start: the splash, its 2 s, then the main screen with its list loaded. */
	protected MainActivity launch() throws InterruptedException {
		LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
		// The looper clock is advanced by hand, and 2 s is when the splash starts the main screen.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		// Robolectric only records the started intent, so the next activity is built from it by
		// hand.
		Intent next = shadowOf(launcher).getNextStartedActivity();
		mainController = Robolectric.buildActivity(MainActivity.class, next).setup();
		waitFor(() -> !TiviConfig.isDownloading);
		return mainController.get();
	}

	/** Taps the channel at this row of the main list and opens the player screen it asks for. */
	protected ActivityController<DetailActivy> watch(int rowIndex) throws Exception {
		MainActivity main = launch();
		// Clicking a freshly bound row view runs the listeners the adapter set on that view, not
		// the list's item click.
		row(FragmentAllChannel.getInstance().getLst(), rowIndex).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		ActivityController<DetailActivy> detail = Robolectric.buildActivity(DetailActivy.class, intent).setup();
		waitFor(() -> !TiviConfig.isGettingURL);
		return detail;
	}

	static void waitForPlaying() throws InterruptedException {
		// videoView is null after resetApp, so this throws unless a player screen has been opened
		// first.
		waitFor(() -> TiviConfig.videoView.isPlaying());
	}

	/** Whether the button shows this drawable, told apart as the app does. */
	static boolean shows(ImageButton button, int drawable) {
		Drawable icon = button.getContext().getResources().getDrawable(drawable);
		// Drawables loaded from one resource share a constant state, so this equality means the
		// same image even across separate Drawable objects.
		return button.getDrawable().getConstantState().equals(icon.getConstantState());
	}

	/** The rows of a list as the user reads them: "# " a header, "* " a star, "[x] " a check mark. */
	public static List<String> rows(ListView list) {
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View view = row(list, i);
			TextView title = (TextView) view.findViewById(R.id.lblTitle);
			ImageButton star = (ImageButton) view.findViewById(R.id.btn_favorite);
			View check = view.findViewById(R.id.imgChecked);
			// A header row is the title TextView itself. The tests run in order, so a row with
			// both a lit star and a check mark reads "* ".
			String mark = view == title ? "# "
					: star != null && shows(star, R.drawable.favoriteiconfocus) ? "* "
					: check != null && check.getVisibility() == View.VISIBLE ? "[x] " : "";
			rows.add(mark + title.getText());
		}
		return rows;
	}

	/** The row view of a list item, bound as the list binds it. */
	public static View row(ListView list, int position) {
		// A null convertView forces a fresh view, so recycling never affects the result; the view
		// is not attached to the list.
		return list.getAdapter().getView(position, null, list);
	}
}
