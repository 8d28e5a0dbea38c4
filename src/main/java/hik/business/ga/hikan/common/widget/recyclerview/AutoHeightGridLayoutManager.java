package hik.business.ga.hikan.common.widget.recyclerview;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/** A grid that grows to the height of all its rows, for grids inside popups and scroll views. */
public class AutoHeightGridLayoutManager extends GridLayoutManager {

    public AutoHeightGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
        setAutoMeasureEnabled(true);
    }
}
