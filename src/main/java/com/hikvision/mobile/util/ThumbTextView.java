/*
 * A label that sits above a SeekBar and shifts itself with left padding so its text follows the
 * thumb.
 */
package com.hikvision.mobile.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.SeekBar;
import android.widget.TextView;

public class ThumbTextView extends TextView{

    // View宽度，该属性一旦确定永远不变
    protected int viewWidth = 0;

    /**
     * 根据AttributeSet初始化View。
     */
    public ThumbTextView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Only the first measured width is kept, and all position maths uses it.
        if(viewWidth == 0) {
            viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        }
    }

    public void updateThumbPosition(SeekBar seekBar) {
        String showText = getText().toString();
        if (TextUtils.isEmpty(showText) || seekBar == null) return;

        float textWidth = getPaint().measureText(showText);

        // seekBar的实际宽度
        int bw = viewWidth - seekBar.getPaddingLeft() - seekBar.getPaddingRight();

        int maxPL = (int) (viewWidth - textWidth - seekBar.getPaddingRight());
        int minPL = seekBar.getPaddingLeft();
        // Example: viewWidth 500, paddings 20 and 20, progress 45 of 90 and text 40 wide give bw
        // 460 and p = 20 + 230 - 20 = 230, which lies inside the clamp range 20 to 440.
        int p = minPL + (int)(bw * (float) (seekBar.getProgress()*1.0/seekBar.getMax()) - textWidth/2.0);

        setPadding(p <= minPL ? minPL : p < maxPL ? p : maxPL, 0, 0, 0);
    }

}
