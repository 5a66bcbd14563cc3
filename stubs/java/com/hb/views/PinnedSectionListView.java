/*
 * Stand-in for the PinnedSectionListView that the app names under com.hb.views. It hands on to the
 * served library de.halfbit:pinned-section-listview, which holds the same view under
 * de.halfbit.pinnedsection.
 */
package com.hb.views;

import android.content.Context;
import android.util.AttributeSet;

public class PinnedSectionListView extends de.halfbit.pinnedsection.PinnedSectionListView {

    public interface PinnedSectionListAdapter
            extends de.halfbit.pinnedsection.PinnedSectionListView.PinnedSectionListAdapter {
    }

    public PinnedSectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PinnedSectionListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
