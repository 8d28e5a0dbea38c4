/*
 * A ListView that measures itself tall enough for all of its rows instead of limiting its height
 * to what the parent offers.
 */
package hik.business.ga.hikan.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class ScrollListView extends ListView {
    public ScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 以最大高度测量，显示全部条目
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE>>2, MeasureSpec.AT_MOST);
        // Integer.MAX_VALUE >> 2 fits in the size bits of a measure spec without touching the mode
        // bits; AT_MOST with it lets the list report the summed height of its rows.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
