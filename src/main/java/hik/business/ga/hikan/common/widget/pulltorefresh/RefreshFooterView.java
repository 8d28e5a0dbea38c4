package hik.business.ga.hikan.common.widget.pulltorefresh;

import android.content.Context;

/** The load-more footer under this name. */
public class RefreshFooterView extends DefaultLoadingLayout {

    public enum State { SHOW_NO_MORE, EMPTY_NO_MORE }

    public RefreshFooterView(Context context, State state) {
        // Maps each State onto the FooterMode of the same name, so both constants select the
        // matching footer behaviour.
        super(context, FooterMode.valueOf(state.name()));
    }
}
