package hik.business.ga.hikan.common.widget.pulltorefresh;

import android.content.Context;

/** The loading layout under this name. */
public abstract class RefreshLoadingView extends PullLoadingLayout {

    public RefreshLoadingView(Context context) {
        super(context);
    }
}
