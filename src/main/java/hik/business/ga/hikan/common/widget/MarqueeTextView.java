package hik.business.ga.hikan.common.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * 跑马灯文字展示。
 */
public class MarqueeTextView extends AppCompatTextView {
    /**
     * MarqueeTextView.
     * @param context 上下文.
     * @param attrs 属性.
     * @param defStyleAttr  defStyle.
     */
    public MarqueeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        // Marquee scrolling also needs single-line and marquee ellipsize set on the view. This
        // class only supplies the focus state.
        super(context, attrs, defStyleAttr);
    }

    /**
     * MarqueeTextView.
     * @param context 上下文.
     * @param attrs 属性.
     */
    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // 始终视为已获得焦点，使跑马灯持续滚动
    @Override
    public boolean isFocused() {
        return true;
    }
}
