/*
 * Draws a light circle, then redraws the same circle in a darker grey. The second circle is
 * clipped to a band that rises from the bottom by progressValue percent of the diameter. The title
 * is drawn twice, filled and then outlined. Every setter calls invalidate, so changes show on the
 * next frame.
 */
package hik.business.ga.hikan.common.widget.waveloadingview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A round gauge filled from the bottom to the progress value (0 to 100), with a title in its
 * centre drawn in the title colour and outlined in the stroke colour.
 */
public class WaveLoadingView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int progressValue;
    private String centerTitle = "";
    private int centerTitleColor = Color.BLACK;
    private int centerTitleStrokeColor = Color.WHITE;

    public WaveLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgressValue(int progressValue) {
        // Clamped to 0..100. For example, 150 becomes 100 and −5 becomes 0.
        this.progressValue = Math.max(0, Math.min(100, progressValue));
        invalidate();
    }

    public void setCenterTitle(String centerTitle) {
        this.centerTitle = centerTitle;
        invalidate();
    }

    public void setCenterTitleColor(int color) {
        this.centerTitleColor = color;
        invalidate();
    }

    public void setCenterTitleStrokeColor(int color) {
        this.centerTitleStrokeColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Set on every draw because the previous draw left the paint in stroke style.
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.LTGRAY);
        canvas.drawCircle(cx, cy, radius, paint);
        canvas.save();
        // The clip top equals cy + r − 2r·p/100. With r = 100 and cy = 100, p = 0 puts the top at
        // 200 (nothing is filled), p = 50 puts it at 100 (half is filled) and p = 100 puts it at 0
        // (the whole circle is filled).
        canvas.clipRect(0, cy + radius - 2 * radius * progressValue / 100f, getWidth(), getHeight());
        paint.setColor(Color.GRAY);
        canvas.drawCircle(cx, cy, radius, paint);
        canvas.restore();
        paint.setTextSize(radius / 2.5f);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(centerTitleColor);
        // ascent is negative, so subtracting half of descent + ascent moves the baseline down
        // until the text is centred vertically on cy.
        canvas.drawText(centerTitle, cx, cy - (paint.descent() + paint.ascent()) / 2, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(centerTitleStrokeColor);
        // This second pass over the same text draws only its outline, on top of the fill.
        canvas.drawText(centerTitle, cx, cy - (paint.descent() + paint.ascent()) / 2, paint);
    }
}
