package hik.business.ga.hikan.common.widget.loading;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/** The spinning loading indicator shown over a player or a list item. */
public class LoadingAnim extends ProgressBar {

    public LoadingAnim(Context context) {
        super(context);
        setIndeterminate(true);
    }

    public LoadingAnim(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }
}
