/*
 * Runs the channel-watching screen, which holds a video player, a channel list, a server spinner,
 * a search box and ad areas. onCreate sets TiviConfig.isInDetail and takes the selected channel
 * list from TiviConfig. It then binds the views, fills the list and hands itself to
 * PlayVideoHelper as the player's holder. After that it starts AsynctaskGetURLTivi and wires up
 * search and ads. The instance is kept in a static field so other classes reach it through
 * getInstance, and its views are exposed through getters and setters. Playback is paused in
 * onPause and onDestroy, and the player holder is set again when the orientation changes to
 * landscape or portrait.
 */
package com.pritator.xemtivitructuyen;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.pritator.adapter.AdapterTiviChannel;
import com.pritator.asynctask.AsynctaskGetURLPlay;
import com.pritator.asynctask.AsynctaskGetURLTivi;
import com.pritator.helper.AdsHelper;
import com.pritator.helper.PlayVideoHelper;
import com.pritator.helper.UtilityHelper;
import com.pritator.model.TiviChannel;
import com.pritator.model.TiviConfig;
import com.pritator.model.TiviHelper;
import com.pritator.model.TiviSource;

import io.vov.vitamio.widget.VideoView;

import java.util.ArrayList;

import vn.dalremex.xemtivi.R;

public class DetailActivy extends Activity {

    private static final String TAG = "XemTivi";
    private Button btnLeft;
    private TextView titleHead, lblBuffer;
    /**
     * Set in onCreate to the latest created instance and returned by getInstance.
     */
    static DetailActivy activity;
    private RelativeLayout layoutViewVideo, layoutHeader, layoutEditText, layoutInnerAD, viewBottom;
    private ImageButton btnMaximize, btnPlay;
    private Spinner spinnerServer;
    private AdapterTiviChannel adapter;
    /**
     * Replaced in onCreate by TiviConfig.arrChannelSelect, so this empty list is only seen before
     * onCreate runs.
     */
    private ArrayList<TiviChannel> arr = new ArrayList<TiviChannel>();
    private ArrayList<TiviChannel> arrFilter = new ArrayList<TiviChannel>();
    private static final String MEDIA = "media";
    private EditText txtSearch;
    /**
     * Created in onCreate on the main thread, so the runnables it posts, such as the search, run
     * on the UI thread.
     */
    private Handler handler;

    public RelativeLayout getLayoutInnerAD() {
        return layoutInnerAD;
    }

    public void setLayoutInnerAD(RelativeLayout layoutInnerAD) {
        this.layoutInnerAD = layoutInnerAD;
    }

    public RelativeLayout getViewBottom() {
        return viewBottom;
    }

    public void setViewBottom(RelativeLayout viewBottom) {
        this.viewBottom = viewBottom;
    }

    public ArrayList<TiviChannel> getArr() {
        return arr;
    }

    public void setArr(ArrayList<TiviChannel> arr) {
        this.arr = arr;
    }

    public ArrayList<TiviChannel> getArrFilter() {
        return arrFilter;
    }

    public void setArrFilter(ArrayList<TiviChannel> arrFilter) {
        this.arrFilter = arrFilter;
    }

    public RelativeLayout getLayoutEditText() {
        return layoutEditText;
    }

    public void setLayoutEditText(RelativeLayout layoutEditText) {
        this.layoutEditText = layoutEditText;
    }

    public EditText getTxtSearch() {
        return txtSearch;
    }

    public void setTxtSearch(EditText txtSearch) {
        this.txtSearch = txtSearch;
    }

    public RelativeLayout getLayoutHeader() {
        return layoutHeader;
    }

    public void setLayoutHeader(RelativeLayout layoutHeader) {
        this.layoutHeader = layoutHeader;
    }

    public RelativeLayout getLayoutViewVideo() {
        return layoutViewVideo;
    }

    public void setLayoutViewVideo(RelativeLayout layoutViewVideo) {
        this.layoutViewVideo = layoutViewVideo;
    }

    public Button getBtnLeft() {
        return btnLeft;
    }

    public void setBtnLeft(Button btnLeft) {
        this.btnLeft = btnLeft;
    }

    public TextView getTitleHead() {
        return titleHead;
    }

    public void setTitleHead(TextView titleHead) {
        this.titleHead = titleHead;
    }

    public ListView getListview() {
        return listview;
    }

    public void setListview(ListView listview) {
        this.listview = listview;
    }

    public ImageButton getBtnMaximize() {
        return btnMaximize;
    }

    public void setBtnMaximize(ImageButton btnMaximize) {
        this.btnMaximize = btnMaximize;
    }

    public ImageButton getBtnPlay() {
        return btnPlay;
    }

    public void setBtnPlay(ImageButton btnPlay) {
        this.btnPlay = btnPlay;
    }

    public Spinner getSpinnerServer() {
        return spinnerServer;
    }

    public void setSpinnerServer(Spinner spinnerServer) {
        this.spinnerServer = spinnerServer;
    }

    public TextView getLblBuffer() {
        return lblBuffer;
    }

    public void setLblBuffer(TextView lblBuffer) {
        this.lblBuffer = lblBuffer;
    }

    /**
     * Bound in renderControl, so it is null before onCreate reaches that call.
     */
    private ListView listview;

    @Override
    protected void onPause() {
        // Pausing before super stops the stream whenever the screen leaves the foreground.
        PlayVideoHelper.getInstance().pause();
        super.onPause();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestFeature has to come before setContentView, because the window rejects feature
        // requests once content is set.
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
        getActionBar().hide();
        // Keeps the screen from sleeping while a channel plays.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Global flag that stays true until onDestroy sets it back to false.
        TiviConfig.isInDetail = true;
        // The list is shared by reference with TiviConfig, not copied.
        arr = TiviConfig.arrChannelSelect;

        handler = new Handler();

        setContentView(R.layout.layout_view_tivi);
        // Has to be set before renderDataListView and setHolderOfPlayer, because both pass the
        // static activity field and would otherwise get null or an older instance.
        activity = this;

        // Views must be bound first, because renderDataListView calls listview.setAdapter.
        this.renderControl();
        this.renderDataListView(arr);
        PlayVideoHelper.getInstance().setHolderOfPlayer(activity);
        // The URL fetch starts only after the player holder is in place.
        this.renderData();
        // channel search box
        renderTextChangeEditText();
        // set ads
        this.setShowAds();
        AdsHelper.getInstance().setShowHideADView2ByWidthScreen();
    }

    @Override
    protected void onDestroy() {
        TiviConfig.isInDetail = false;
        // TiviConfig.videoView is the static reference set in renderControl, so it points at this
        // screen's player.
        if (TiviConfig.videoView != null) {
            TiviConfig.videoView.pause();
        }
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        AdsHelper.getInstance().setShowHideADView2ByWidthScreen();
        // Both orientations rebind the player to this activity, while an undefined orientation
        // skips the rebind.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            PlayVideoHelper.getInstance().setHolderOfPlayer(activity);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            PlayVideoHelper.getInstance().setHolderOfPlayer(activity);
        }
    }

    /**
     * Returns null until some DetailActivy has run onCreate.
     */
    public static DetailActivy getInstance() {
        return activity;
    }

    /**
     * Looks up every view from layout_view_tivi, which must already be set as content. The
     * VideoView goes into the static TiviConfig.videoView instead of a field here. Each button
     * gets its own Button_Clicker, which tells the buttons apart by reference.
     */
    private void renderControl() {
        this.btnLeft = (Button) findViewById(R.id.btnLeft);
        this.titleHead = (TextView) findViewById(R.id.titleHead);
        TiviConfig.videoView = (VideoView) findViewById(R.id.myVideo);

        this.listview = (ListView) findViewById(R.id.listview);

        this.btnMaximize = (ImageButton) findViewById(R.id.btnMaximize);
        this.btnPlay = (ImageButton) findViewById(R.id.btnPlay);
        this.spinnerServer = (Spinner) findViewById(R.id.spinnerServer);
        this.lblBuffer = (TextView) findViewById(R.id.lblBuffer);
        this.layoutViewVideo = (RelativeLayout) findViewById(R.id.layoutViewVideo);
        this.layoutHeader = (RelativeLayout) findViewById(R.id.layoutHeader);
        this.layoutEditText = (RelativeLayout) findViewById(R.id.layoutEditText);
        this.txtSearch = (EditText) findViewById(R.id.txtSearch);
        this.layoutInnerAD = (RelativeLayout) findViewById(R.id.layoutInnerAD);
        this.viewBottom = (RelativeLayout) findViewById(R.id.layoutAD);
        this.btnLeft.setOnClickListener(new Button_Clicker());
        this.btnMaximize.setOnClickListener(new Button_Clicker());
        this.btnPlay.setOnClickListener(new Button_Clicker());
    }

    /**
     * A new task is built on every call, since an AsyncTask instance can be executed only once.
     */
    public void renderData() {
        AsynctaskGetURLTivi async = new AsynctaskGetURLTivi(this, TiviConfig.tiviSelected);
        async.execute();
    }

    /**
     * A null list leaves the current adapter in place. Otherwise a fresh adapter replaces the old
     * one instead of updating it.
     */
    public void renderDataListView(ArrayList<TiviChannel> arrSelect) {
        if (arrSelect != null) {

            adapter = new AdapterTiviChannel(activity, arrSelect);

            listview.setAdapter(adapter);
        }
    }

    /**
     * A Spinner calls onItemSelected once for its initial selection after an adapter is set. This
     * flag swallows that call, so only a later pick starts a new URL fetch.
     */
    private Boolean isFirstLoad = true;

    public void setDataSpinnerServer(ArrayList<TiviSource> arrItemSpinner) {
        // Spinner Drop down elements
        ArrayList<String> array = new ArrayList<String>();
        // Names are added in source order, so a spinner position equals the index in
        // arrItemSpinner. For example, with sources A, B and C, picking B gives position 1.
        for (int i = 0; i < arrItemSpinner.size(); i++) {
            array.add(arrItemSpinner.get(i).getName());
        }

        // Creating adapter for spinner
        final ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item,
                array);

        // Drop down layout style - list view with radio button
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // attaching data adapter to spinner
        this.spinnerServer.setAdapter(dataAdapter);
        // Reset on every refill, so repopulating the spinner does not fetch again.
        isFirstLoad = true;
        this.spinnerServer.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(final AdapterView<?> parent, final View view, final int position,
                                       final long id) {

                if (!isFirstLoad) {
                    // The chosen index is stored globally before AsynctaskGetURLPlay starts.
                    TiviConfig.indexChannel = position;
                    AsynctaskGetURLPlay async = new AsynctaskGetURLPlay(activity);
                    async.execute();

                } else {
                    isFirstLoad = false;
                }
            }

            @Override
            public void onNothingSelected(final AdapterView<?> parent) {

            }
        });

    }

    private void renderTextChangeEditText() {
        txtSearch.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

                // Debounce: each keystroke cancels the pending search and schedules it again 500
                // ms later. Typing "vtv" quickly therefore runs one search, 500 ms after the last
                // key.
                handler.removeCallbacks(searchTiviChannel);
                handler.postDelayed(searchTiviChannel, 500);
            }
        });

        txtSearch.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter only hides the keyboard, and returning false lets the EditText still
                // handle the key itself.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    UtilityHelper.hide_keyboard(activity);
                }
                return false;
            }
        });
    }

    private Runnable searchTiviChannel = new Runnable() {
        @Override
        public void run() {
            // The query is trimmed, lowercased, then passed through removeUnicode, so "  VTV1 "
            // becomes "vtv1" before that last step.
            String strSearch = UtilityHelper.removeUnicode(txtSearch.getText().toString().trim()
                            .toLowerCase()
            );
            // The results replace the list's adapter while arr stays untouched, so clearing the
            // box runs a search on the empty string rather than restoring arr directly.
            ArrayList<TiviChannel> arrResult = TiviHelper.searchTiviChannel(strSearch);
            renderDataListView(arrResult);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                }
            });
        }
    };


    public void setShowAds() {

        // Hands both ad containers to AdsHelper, which needs them bound by renderControl first.
        AdsHelper.getInstance().setShowAds(this.viewBottom, this.layoutInnerAD);
    }

    /**
     * One listener type serves all three buttons and picks the action by comparing the clicked
     * view with each field.
     */
    class Button_Clicker implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (v == DetailActivy.this.btnLeft) {
                finish();

            } else if (v == DetailActivy.this.btnMaximize) {
                Drawable current = btnMaximize.getDrawable();
                Drawable maximize = getResources().getDrawable(R.drawable.maximize);

                // The current icon decides the action. Matching ConstantState means the maximize
                // image is showing, so the screen goes landscape, and any other image sends it to
                // portrait. The icon itself is not changed here.
                if (current.getConstantState().equals(maximize.getConstantState())) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

                }
            } else if (v == DetailActivy.this.btnPlay) {
                Drawable current = btnPlay.getDrawable();
                Drawable play = getResources().getDrawable(R.drawable.play);
                // A visible play icon means playback is paused, so it resumes, and any other icon
                // pauses it.
                if (current.getConstantState().equals(play.getConstantState())) {
                    PlayVideoHelper.getInstance().resume();

                } else {
                    PlayVideoHelper.getInstance().pause();
                }
            }
        }
    }
}
