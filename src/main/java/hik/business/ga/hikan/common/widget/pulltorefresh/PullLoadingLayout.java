package hik.business.ga.hikan.common.widget.pulltorefresh;

import android.content.Context;

/** The loading layout under this name. */
public abstract class PullLoadingLayout extends LoadingLayout {

    public PullLoadingLayout(Context context) {
        super(context);
    }
}
