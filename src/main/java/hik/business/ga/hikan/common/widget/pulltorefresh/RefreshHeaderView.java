package hik.business.ga.hikan.common.widget.pulltorefresh;

import android.content.Context;

/** The pull header under this name. */
public class RefreshHeaderView extends HeaderLayout {

    public RefreshHeaderView(Context context) {
        super(context);
    }
}
