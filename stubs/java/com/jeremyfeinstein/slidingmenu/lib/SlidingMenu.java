/*
 * Small working replacement for the SlidingMenu library, with only the members the app calls. It
 * takes the activity's content under it and shows the menu view over the left of the content,
 * leaving the behind offset of the content uncovered. Swiping and the shadow are not drawn.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

    public static final int TOUCHMODE_FULLSCREEN = 1;
    public static final int SLIDING_CONTENT = 1;

    private View menu;
    private int behindOffset;

    public SlidingMenu(Context context) {
        super(context);
    }

    /** No effect: the stand-in has no swiping. */
    public void setTouchModeAbove(int touchMode) {
    }

    /** No effect: the stand-in draws no shadow. */
    public void setShadowWidthRes(int resId) {
    }

    public void setBehindOffsetRes(int resId) {
        behindOffset = getResources().getDimensionPixelSize(resId);
    }

    /** No effect: the stand-in draws no fade. */
    public void setFadeDegree(float degree) {
    }

    /** No effect: the stand-in has no swiping, so the menu opens only through toggle. */
    public void setSlidingEnabled(boolean enabled) {
    }

    /** Moves the activity's content view into this menu and puts the menu in its place. */
    public void attachToActivity(Activity activity, int slideStyle) {
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        View above = content.getChildAt(0);
        content.removeView(above);
        addView(above, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        content.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setMenu(View view) {
        if (menu != null) {
            removeView(menu);
        }
        menu = view;
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // The offset is read only here, so setBehindOffsetRes must be called before setMenu; in
        // the library a later call still moves the menu.
        params.rightMargin = behindOffset;
        menu.setVisibility(View.GONE);
        addView(menu, params);
    }

    public void toggle() {
        menu.setVisibility(isMenuShowing() ? View.GONE : View.VISIBLE);
    }

    public boolean isMenuShowing() {
        return menu != null && menu.getVisibility() == View.VISIBLE;
    }
}
