/*
 * Places the visible child buttons of a panel in centred rows of two or three columns. onMeasure
 * measures every child, rebuilds the list of visible children and computes a vertical offset that
 * centres one or two rows. onLayout then reads that list, the stored layout width and that offset,
 * so it depends on onMeasure having run first. Every button is positioned using the size of the
 * first visible child. Each one takes its own width plus itemMargin on both sides, and rows are
 * separated by itemSpacing.
 */
package hik.business.ga.hikan.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import app.device.info.DensityUtil;

import java.util.ArrayList;

public class PlayFuncControlLayout extends ViewGroup {
    // 按钮水平边距
    private int itemMargin = 20;

    // 按钮垂直间隔
    private int itemSpacing = 20;

    // 垂直方向偏移
    private int topOffset = 20;

    /**
     * Sizes taken from the measure specs in onMeasure: layoutWidth drives horizontal centring and
     * layoutHeight drives the vertical offset.
     */
    private int layoutWidth, layoutHeight;

    // 最小列数
    private static int minColumns = 2;

    // 最大列数
    private static int maxColumns = 3;

    /**
     * Filled in onMeasure with the children whose visibility is VISIBLE, in child order; onLayout
     * positions only these, so hidden children are never placed.
     */
    private ArrayList<View> visibleChildren = new ArrayList<View>();

    public PlayFuncControlLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayFuncControlLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // convert to pixels

        itemSpacing = DensityUtil.dip2px(context, itemSpacing);
        // Both spacings start in dp and become pixels here; topOffset keeps its initial value only
        // until onMeasure finds a visible child.
        itemMargin = DensityUtil.dip2px(context, itemMargin);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childNum = getChildCount();
        // Fallback sizes, used only when no child is visible, in which case every loop below runs
        // zero times.
        int itemHeight = 10, itmeWidth = 10;

        if (visibleChildren.size() > 0) {
            itemHeight = visibleChildren.get(0).getMeasuredHeight();
            itmeWidth = visibleChildren.get(0).getMeasuredWidth();
        }

        int visibleNum = visibleChildren.size();
        // One or two buttons go in a single row, centred for their own count. Example: layoutWidth
        // 1080, button width 200, itemMargin 60 and two buttons give an offset of (1080 -
        // 2*(200+120))/2 = 220, so the first left edge is 220+60 = 280 and the second is
        // 220+200+180 = 600.
        if (visibleNum <= 2) {// 按钮按最小行数列数来摆放
            // 行偏移居中
            int horizontalOffset = computeHorizontalOffset(visibleNum, itmeWidth);
            for (int i = 0; i < visibleNum; i++) {
                View child = visibleChildren.get(i);
                int rowItemIndex = i % minColumns;
                child.layout(horizontalOffset + itmeWidth * (i % minColumns) + (rowItemIndex * 2 + 1) * itemMargin,
                        topOffset + i / minColumns * (itemHeight + itemSpacing),
                        horizontalOffset + itmeWidth * (i % minColumns) + (rowItemIndex * 2 + 1) * itemMargin + itmeWidth,
                        topOffset + i / minColumns * (itemHeight + itemSpacing) + itemHeight);
            }

        } else if (visibleChildren.size() == 4) {// 水平2个两行摆放
            // 行偏移居中
            int horizontalOffset = computeHorizontalOffset(minColumns, itmeWidth);
            // Four buttons form a 2x2 grid: i / minColumns gives the row and i % minColumns the
            // column, and both rows share the same offset.
            for (int i = 0; i < visibleNum; i++) {
                View child = visibleChildren.get(i);
                int rowItemIndex = i % minColumns;
                child.layout(horizontalOffset + itmeWidth * (i % minColumns) + (rowItemIndex * 2 + 1) * itemMargin,
                        topOffset + i / minColumns * (itemHeight + itemSpacing),
                        horizontalOffset + itmeWidth * (i % minColumns) + (rowItemIndex * 2 + 1) * itemMargin + itmeWidth,
                        topOffset + i / minColumns * (itemHeight + itemSpacing) + itemHeight);
            }
        } else if (visibleChildren.size() == 5) { // 3个一行，两个一行

            // 行偏移居中
            int horizontalOffset = computeHorizontalOffset(maxColumns, itmeWidth);

            // With five buttons, indices 0 to 2 form a top row centred for three columns; each has
            // i / maxColumns = 0, so all sit at topOffset.
            for (int i = 0; i < maxColumns; i++) {
                View child = visibleChildren.get(i);
                int rowItemIndex = i % maxColumns;
                child.layout(horizontalOffset + itmeWidth * (i % maxColumns) + (rowItemIndex * 2 + 1) * itemMargin,
                        topOffset + i / maxColumns * (itemHeight + itemSpacing),
                        horizontalOffset + itmeWidth * (i % maxColumns) + (rowItemIndex * 2 + 1) * itemMargin + itmeWidth,
                        topOffset + i / maxColumns * (itemHeight + itemSpacing) + itemHeight);
            }

            // The last two buttons are recentred for two columns. Their column is i - maxColumns
            // and i / maxColumns is 1, so they sit one button height plus itemSpacing lower.
            horizontalOffset = computeHorizontalOffset(minColumns, itmeWidth);
            for (int i = maxColumns; i < visibleNum; i++) {
                View child = visibleChildren.get(i);
                int rowItemIndex = i - maxColumns;
                child.layout(horizontalOffset + itmeWidth * (i - maxColumns) + (rowItemIndex * 2 + 1) * itemMargin,
                        topOffset + i / maxColumns * (itemHeight + itemSpacing),
                        horizontalOffset + itmeWidth * (i - maxColumns) + (rowItemIndex * 2 + 1) * itemMargin + itmeWidth,
                        topOffset + i / maxColumns * (itemHeight + itemSpacing) + itemHeight);
            }
        } else {    // 按钮按最大列数来摆放
            //行偏移居中
            int horizontalOffset = computeHorizontalOffset(maxColumns, itmeWidth);
            // Three buttons, or six and more, are laid out three per row; topOffset itself only
            // centres one or two rows.
            for (int i = 0; i < visibleNum; i++) {
                View child = visibleChildren.get(i);
                int rowItemIndex = i % maxColumns;
                child.layout(horizontalOffset + itmeWidth * (i % maxColumns) + (rowItemIndex * 2 + 1) * itemMargin,
                        topOffset + i / maxColumns * (itemHeight + itemSpacing),
                        horizontalOffset + itmeWidth * (i % maxColumns) + (rowItemIndex * 2 + 1) * itemMargin + itmeWidth,
                        topOffset + i / maxColumns * (itemHeight + itemSpacing) + itemHeight);
            }
        }
    }

    /**
     * 计算行居中时的水平偏移
     * @param columns
     *            当前布局列数，需要计算的一行个数
     * @param cowWidth
     *            按钮宽度
     * @return 水平偏移
     */
    private int computeHorizontalOffset(int columns, int cowWidth) {
        // Half of the width left over after `columns` buttons, each with a margin on both sides;
        // the result is negative when the row is wider than the layout.
        return (layoutWidth - columns * (cowWidth + itemMargin * 2)) / 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // The spec sizes are stored whatever the mode and read later by onLayout.
        layoutWidth = MeasureSpec.getSize(widthMeasureSpec);
        layoutHeight = MeasureSpec.getSize(heightMeasureSpec);

        // measure each child
        measureChildren(widthMeasureSpec, heightMeasureSpec);

        int childNum = getChildCount();

        // Rebuilt on every measure pass, so visibility changes take effect in the next layout.
        visibleChildren.clear();
        for (int i = 0; i < childNum; i++) {
            if (getChildAt(i).getVisibility() == View.VISIBLE) {
                visibleChildren.add(getChildAt(i));
            }
        }

        int childWidth = 50;
        int childHeight = 50;
        if (visibleChildren.size() > 0) {
            childWidth = visibleChildren.get(0).getMeasuredHeight();
            childHeight = visibleChildren.get(0).getMeasuredWidth();
            // 计算垂直方向offset
            int rowHeight = 0;
            // Four or more visible buttons take two rows, whose height is two button heights plus
            // itemSpacing; fewer take one row. topOffset is half the space left over, e.g.
            // layoutHeight 400, button 120, spacing 40 gives (400 - 280)/2 = 60.
            if (visibleChildren.size() >= 4) {
                rowHeight = childWidth * 2 + itemSpacing;
            } else {
                rowHeight = childWidth;
            }
            topOffset = (layoutHeight - rowHeight) / 2;
        }

    }

}
