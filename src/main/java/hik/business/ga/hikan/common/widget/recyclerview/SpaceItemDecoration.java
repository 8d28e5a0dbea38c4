/*
 * Every item gets the same right and bottom offset. When the instance was built with a drawable
 * resource, onDraw paints that drawable into the offset strips of each visible child, which draws
 * the grid lines. Call setSpace before layout, because the offsets are read from it.
 */
package hik.business.ga.hikan.common.widget.recyclerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Space to the right of and below each grid item; with a divider drawable, the space is painted
 * with it, which draws the lines between the cells.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final Drawable divider;
    /**
     * Stays 0 until setSpace is called, so with no call there are no offsets and onDraw paints
     * zero-width strips.
     */
    private int space;

    public SpaceItemDecoration(Context context) {
        this.divider = null;
    }

    public SpaceItemDecoration(Context context, int dividerRes) {
        this.divider = ContextCompat.getDrawable(context, dividerRes);
    }

    public void setSpace(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, space, space);
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        if (divider == null) {
            return;
        }
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // The right strip runs down to bottom + space so that it also fills the corner square
            // where the right and bottom strips meet.
            divider.setBounds(child.getRight(), child.getTop(), child.getRight() + space, child.getBottom() + space);
            divider.draw(canvas);
            // Spans only the child's own width, because the corner square has already been painted
            // by the right strip.
            divider.setBounds(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + space);
            divider.draw(canvas);
        }
    }
}
