package com.hikvision.mobile.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;

/** The list with pinned sections under this package's name. */
public class PinnedSectionListView extends hik.business.ga.hikan.common.widget.pulltorefresh.PinnedSectionListView {

    /** The pinned-section callback under this name; isPinnedSection answers too. */
    public interface PinnedSectionAdapter extends PinnedSectionCallback {
        default boolean isPinnedSection(int viewType) {
            return false;
        }

        @Override
        default boolean isItemViewTypePinned(int viewType) {
            return isPinnedSection(viewType) || PinnedSectionCallback.super.isItemViewTypePinned(viewType);
        }
    }

    public PinnedSectionListView(Context context) {
        super(context);
    }

    public PinnedSectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
