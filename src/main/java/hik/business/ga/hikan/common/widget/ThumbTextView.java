/*
 * A label that slides sideways to sit above a SeekBar's thumb by setting its own left padding from
 * the bar's progress. It records its width on the first measure pass and uses that width as the
 * bar's full width, paddings included.
 */
package hik.business.ga.hikan.common.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.SeekBar;
import android.widget.TextView;

public class ThumbTextView extends TextView {

    private int viewWidth = 0;

    public ThumbTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void updateThumbPosition(SeekBar seekbar) {
        String text = getText().toString();
        if (TextUtils.isEmpty(text) || seekbar == null) {
            return;
        }
        float location = getPaint().measureText(text);
        // The track width is this view's width minus the bar's side paddings. Example: width 500,
        // paddings 20 each, max 90, progress 45 and text 60 wide give 460*0.5 - 30 + 20 = 220 as
        // the left padding.
        int progresssWidth = viewWidth - seekbar.getPaddingLeft() - seekbar.getPaddingRight();
        int maxDx = (int) (viewWidth - location - seekbar.getPaddingRight());
        int progressDx = (int) ((float) progresssWidth * (float) (seekbar.getProgress() * 1.0 / seekbar.getMax()) - location / 2.0);
        progressDx += seekbar.getPaddingLeft();
        // Clamps the padding between the bar's left padding and the point where the text's right
        // edge meets the bar's right padding.
        if (progressDx <= seekbar.getPaddingLeft()) {
            maxDx = seekbar.getPaddingLeft();
        } else if (progressDx < maxDx) {
            maxDx = progressDx;
        }
        setPadding(maxDx, 0, 0, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Only the first measured width is kept; later size changes are not picked up.
        if (viewWidth == 0) {
            viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        }
    }
}
