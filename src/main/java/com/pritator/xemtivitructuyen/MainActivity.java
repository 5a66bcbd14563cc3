/*
 * Hosts the app's main screen: a two-page pager for all channels and favorites, a sliding left
 * menu, a search box and ad banners. onCreate fixes the order: the static activity is set before
 * the menu and ad builders read it, the layout is inflated before renderButton looks up views, and
 * the later render steps dereference the fields renderButton fills. State is shared through static
 * fields: TiviConfig.indexTypeFragment, set on page change, chooses which fragment receives search
 * results, and MenuLeftConfig holds the menu widgets.
 */
package com.pritator.xemtivitructuyen;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pritator.adapter.AdapterMenuLeft;
import com.pritator.adapter.AdapterViewMain;
import com.pritator.helper.AdsHelper;
import com.pritator.helper.PlayVideoHelper;
import com.pritator.helper.UtilityHelper;
import com.pritator.model.MenuLeftConfig;
import com.pritator.model.TiviChannel;
import com.pritator.model.TiviConfig;
import com.pritator.model.TiviHelper;
import com.lansatro.fragment.FragmentAllChannel;
import com.lansatro.fragment.FragmentFavorite;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;
import com.startapp.android.publish.banner.banner3d.Banner3D;
import com.viewpagerindicator.CirclePageIndicator;

import io.vov.vitamio.Vitamio;

import java.io.File;
import java.util.ArrayList;

import vn.dalremex.xemtivi.R;

public class MainActivity extends FragmentActivity {
	private ViewPager viewPager;
	private CirclePageIndicator tapPage;
	private ArrayList<Fragment> listFragment = new ArrayList<Fragment>();
	private ArrayList<String> listName = new ArrayList<String>();
	/**
	 * Static reference to the current instance, set in onCreate; getActivity and getInstance both
	 * return it.
	 */
	private static MainActivity activity;
	private AdapterViewMain adapter;
	private RelativeLayout viewBottom;
	private RelativeLayout statusCon;
	private EditText txtSearch;
	private ImageButton btnLeft, btnRight;
	private Handler handler;
	private TextView titleHead;
	private RelativeLayout layoutInnerAD;
	/**
	 * Built during field initialization with this activity; its onPause, onResume and
	 * onBackPressed are forwarded from the matching lifecycle methods.
	 */
	private StartAppAd startAppAD = new StartAppAd(this);
	/**
	 * Becomes true only as the last step of onCreate, so onDestroy exits the process only after
	 * creation has completed.
	 */
	private Boolean isInApp = false;

	public StartAppAd getStartAppAD() {
		return startAppAD;
	}

	public void setStartAppAD(StartAppAd startAppAD) {
		this.startAppAD = startAppAD;
	}

	public RelativeLayout getLayoutInnerAD() {
		return layoutInnerAD;
	}

	public void setLayoutInnerAD(RelativeLayout layoutInnerAD) {
		this.layoutInnerAD = layoutInnerAD;
	}

	public ArrayList<Fragment> getListFragment() {
		return listFragment;
	}

	public void setListFragment(ArrayList<Fragment> listFragment) {
		this.listFragment = listFragment;
	}

	public ArrayList<String> getListName() {
		return listName;
	}

	public void setListName(ArrayList<String> listName) {
		this.listName = listName;
	}

	public ViewPager getViewPager() {
		return viewPager;
	}

	public void setViewPager(ViewPager viewPager) {
		this.viewPager = viewPager;
	}

	public CirclePageIndicator getTapPage() {
		return tapPage;
	}

	public void setTapPage(CirclePageIndicator tapPage) {
		this.tapPage = tapPage;
	}

	public EditText getTxtSearch() {
		return txtSearch;
	}

	public void setTxtSearch(EditText txtSearch) {
		this.txtSearch = txtSearch;
	}

	public static MainActivity getActivity() {
		return activity;
	}

	public static void setActivity(MainActivity activity) {
		MainActivity.activity = activity;
	}

	public AdapterViewMain getAdapter() {
		return adapter;
	}

	public void setAdapter(AdapterViewMain adapter) {
		this.adapter = adapter;
	}

	public RelativeLayout getViewBottom() {
		return viewBottom;
	}

	public void setViewBottom(RelativeLayout viewBottom) {
		this.viewBottom = viewBottom;
	}

	public RelativeLayout getStatusCon() {
		return statusCon;
	}

	public void setStatusCon(RelativeLayout statusCon) {
		this.statusCon = statusCon;
	}

	public ImageButton getBtnLeft() {
		return btnLeft;
	}

	public void setBtnLeft(ImageButton btnLeft) {
		this.btnLeft = btnLeft;
	}

	public ImageButton getBtnRight() {
		return btnRight;
	}

	public void setBtnRight(ImageButton btnRight) {
		this.btnRight = btnRight;
	}

	public TextView getTitleHead() {
		return titleHead;
	}

	public void setTitleHead(TextView titleHead) {
		this.titleHead = titleHead;
	}

	@Override
	protected void onPause() {
		// Pauses video playback whenever the screen leaves the foreground, before the ad object is
		// paused.
		PlayVideoHelper.getInstance().pause();
		startAppAD.onPause();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		if (isInApp) {
			// System.exit does not return, so super.onDestroy is reached only when isInApp is
			// false.
			System.exit(1);
		}
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		startAppAD.onResume();
	}

	@Override
	protected void onStart() {
		// Clears the detail flag each time this screen becomes visible again.
		TiviConfig.isInDetail = false;
		// Skips the ad refresh if the layout lookup in renderButton produced no ad container.
		if (viewBottom != null) {
			AdsHelper.getInstance().setShowAds(viewBottom, layoutInnerAD);
		}
		super.onStart();
	}

	@Override
	public void onBackPressed() {
		startAppAD.onBackPressed();
		super.onBackPressed();
	}

	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// The boolean result of this check is discarded.
		Vitamio.isInitialized(getApplicationContext());
		StartAppSDK.init(this, "YOUR_DEVELOPER_ID", "YOUR_APP_ID", true);

		this.createDirectory();

		// Android requires requestFeature before content is added, so this must stay above
		// setContentView.
		getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		getActionBar().hide();

		// Must be assigned before renderMenuLeft and renderViewAD, which read the static field
		// rather than this.
		activity = this;
		handler = new Handler();

		setContentView(R.layout.activity_main);

		UtilityHelper.printKeyHash(activity);

		renderMenuLeft();

		renderButton();

		renderData();

		renderTextChangeEditText();

		renderViewPagerChangePageListener();

		this.renderViewAD();
		
		// Runs once at startup; onConfigurationChanged repeats it after a screen-width change.
		AdsHelper.getInstance().setShowHideADView2ByWidthScreen();
		
		isInApp = true;

	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		AdsHelper.getInstance().setShowHideADView2ByWidthScreen();
	}

	private void createDirectory() {
		// mkdirs also creates missing parent folders; its boolean result is ignored.
		File folder = new File(TiviConfig.urlFolderApp);
		if (!folder.exists()) {
			folder.mkdirs();
		}
	}

	public static MainActivity getInstance() {
		return activity;
	}

	/**
	 * One listener class serves both header buttons and tells them apart by comparing the clicked
	 * view to the btnLeft and btnRight fields.
	 */
	class Button_Clicker implements View.OnClickListener {

		@Override
		public void onClick(View v) {

			if (v == btnLeft) {
				MenuLeftConfig.slidingmenu.toggle();
			} else if (v == btnRight) {

				// An empty share URL shows the cannot-perform toast instead of sharing.
				if (TiviConfig.urlAPP.length() > 0) {
					UtilityHelper.shareUrl(TiviConfig.urlAPP,
							MainActivity.getInstance());
				} else {

					Toast.makeText(
							getApplicationContext(),
							getApplicationContext().getResources().getString(
									R.string.actioncannotperform),
							Toast.LENGTH_LONG).show();
				}

			}
		}

	};


	/**
	 * Binds every header, pager and ad view and attaches a separate Button_Clicker instance to
	 * each button.
	 */
	private void renderButton() {
		txtSearch = (EditText) findViewById(R.id.txtSearch);
		viewPager = (ViewPager) findViewById(R.id.pager);
		tapPage = (CirclePageIndicator) findViewById(R.id.indicator);
		btnLeft = (ImageButton) findViewById(R.id.btnLeft);
		btnRight = (ImageButton) findViewById(R.id.btnRight);
		titleHead = (TextView) findViewById(R.id.titleHead);
		viewBottom = (RelativeLayout) findViewById(R.id.layoutAD);
		layoutInnerAD = (RelativeLayout) findViewById(R.id.layoutInnerAD);
		btnLeft.setOnClickListener(new Button_Clicker());
		btnRight.setOnClickListener(new Button_Clicker());
	}

	/**
	 * Index 0 is all channels and index 1 is favorites in both lists, matching the page positions
	 * the search runnable checks. Entries are appended, so calling this again would duplicate the
	 * pages.
	 */
	public void renderData() {
		listFragment.add(FragmentAllChannel.getInstance());
		listFragment.add(FragmentFavorite.getInstance());

		listName.add(getResources().getString(R.string.listchannel));
		listName.add(getResources().getString(R.string.favorite));

		adapter = new AdapterViewMain(this.getSupportFragmentManager(),
				listFragment, listName);

		viewPager.setAdapter(adapter);
		// Once the indicator is bound to the pager, page-change callbacks are registered on the
		// indicator, as renderViewPagerChangePageListener does.
		tapPage.setViewPager(viewPager);
	}

	public void renderMenuLeft() {
		MenuLeftConfig.slidingmenu = new SlidingMenu(activity);
		MenuLeftConfig.slidingmenu
				.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		MenuLeftConfig.slidingmenu.setShadowWidthRes(R.dimen.shadow_width);
		MenuLeftConfig.slidingmenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		MenuLeftConfig.slidingmenu.setFadeDegree(0.5f);
		// With sliding disabled, the menu opens only through btnLeft's toggle.
		MenuLeftConfig.slidingmenu.setSlidingEnabled(false);
		MenuLeftConfig.slidingmenu.attachToActivity(activity, SlidingMenu.SLIDING_CONTENT);

		View inflaterView = activity.getLayoutInflater().inflate(
				R.layout.layout_menuleft, null);
		MenuLeftConfig.lstView = (ListView) inflaterView
				.findViewById(R.id.listview);
		MenuLeftConfig.slidingmenu.setMenu(inflaterView);
	}

	/**
	 * Depends on renderMenuLeft having set MenuLeftConfig.lstView and on MenuLeftConfig.arrMenu
	 * being filled; onCreate does not call it.
	 */
	public void renderDataForMenuLeft() {
		MenuLeftConfig.adapter = new AdapterMenuLeft(activity,
				MenuLeftConfig.arrMenu);
		MenuLeftConfig.lstView.setAdapter(MenuLeftConfig.adapter);
	}

	private void renderViewPagerChangePageListener() {
		final ViewPager.OnPageChangeListener changeListener = new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Position 0 shows the channel-list title and stores 0, which routes later
				// searches to FragmentAllChannel.
				titleHead.setText(listName.get(position));
				TiviConfig.indexTypeFragment = position;
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}

		};

		tapPage.setOnPageChangeListener(changeListener);
	}

	private void renderTextChangeEditText() {
		txtSearch.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Debounce: run the search only after typing pauses
				handler.removeCallbacks(searchTiviChannel);
				// Each keystroke cancels the pending search and reschedules it 500 ms out; typing
				// three letters 200 ms apart runs the search once, 500 ms after the third.
				handler.postDelayed(searchTiviChannel, 500);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		txtSearch.setOnKeyListener(new View.OnKeyListener() {
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Returning false leaves the Enter key to the EditText's normal handling. The
				// listener sees both the down and up events, so the keyboard-hide call can run
				// twice.
				if (keyCode == KeyEvent.KEYCODE_ENTER) {
					UtilityHelper.hide_keyboard(MainActivity.getInstance());
				}
				return false;
			}
		});
	}

	/**
	 * Posted through a Handler created in onCreate on the main thread, so it runs on the UI thread
	 * and may update the fragment lists directly.
	 */
	private Runnable searchTiviChannel = new Runnable() {
		public void run() {

			// The query is trimmed and lowercased before removeUnicode, so " VTV1 " enters
			// removeUnicode as "vtv1".
			final String strSearch = UtilityHelper.removeUnicode(txtSearch
					.getText().toString().trim().toLowerCase());

			// Both branches run the same TiviHelper search; only the fragment that displays the
			// results differs, based on the current page.
			if (TiviConfig.indexTypeFragment == 0) {
				final ArrayList<TiviChannel> arrResult = TiviHelper
						.searchTiviChannel(strSearch);
				FragmentAllChannel.getInstance().renderDataListView(arrResult);
			} else {
				final ArrayList<TiviChannel> arrResult = TiviHelper
						.searchTiviChannel(strSearch);
				FragmentFavorite.getInstance().renderDataListView(arrResult);
			}

			runOnUiThread(new Runnable() {
				public void run() {
				}
			});
		}
	};

	
	/**
	 * Inflates the ad layout with no parent and registers it and its two Banner3D views with
	 * AdsHelper before the ad listener and interstitial are set up.
	 */
	public void renderViewAD() {
		View view = activity.getLayoutInflater().inflate(
                R.layout.layout_ad, null);
        AdsHelper.getInstance().setViewContainAD(view);
        
        Banner3D viewBanner1 = (Banner3D) view.findViewById(R.id.adView1);
        Banner3D viewBanner2 = (Banner3D) view.findViewById(R.id.adView2);
        AdsHelper.getInstance().setViewAdBottom(viewBanner1);
        AdsHelper.getInstance().setViewAdBottom2(viewBanner2);
        AdsHelper.getInstance().setListenerAD();
        AdsHelper.getInstance().setIndestialAD(activity);
	}

	/**
	 * Public entry point to the same ad refresh that onStart performs.
	 */
	public void setShowAds() {
		AdsHelper.getInstance().setShowAds(viewBottom, layoutInnerAD);
	}
}
