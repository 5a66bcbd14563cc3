/*
 * Stand-in for the StartApp ad service's banner, a view for layouts. It shows no ad: showBanner
 * and hideBanner only show and hide the view.
 */
package com.startapp.android.publish.banner.banner3d;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class Banner3D extends View {

    public Banner3D(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showBanner() {
        setVisibility(View.VISIBLE);
    }

    public void hideBanner() {
        setVisibility(View.GONE);
    }
}
