/*
 * A seek bar for slide-to-unlock that draws a fixed white prompt centred over its track and
 * refuses drags that start far from the left end. A touch whose down point lies more than 20
 * pixels beyond unlockThreshold is consumed. The moves that follow it are consumed too, until the
 * next down resets the flag.
 */
package hik.business.ga.hikan.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatSeekBar;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class VerificationSeekBar extends AppCompatSeekBar {
    private Paint textPaint;

    // 解锁按钮的阈值
    private int unlockThreshold = 150;

    // 当点击到解锁按钮的时候，touchAllowed = true
    private boolean touchAllowed = true;

    public VerificationSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public VerificationSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaint();
    }

    private void initPaint() {
        textPaint = new Paint();
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(50);
        textPaint.setAntiAlias(true);
        textPaint.setColor(Color.WHITE);
        textPaint.setStrokeWidth(5);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int currentX = (int) event.getX();
        // Example: with a threshold of 150, a down at x 171 gives 21 > 20 and is blocked, while a
        // down at x 170 reaches the bar.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchAllowed = true;
            if (currentX - unlockThreshold > 20) {
                touchAllowed = false;
                return true;
            }
        }

        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            if (!touchAllowed) {
                return true;
            }
        }

        // Up and cancel events always reach the bar, even after a blocked down.
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        float top;
        float bottom;
        top = metrics.top;
        bottom = metrics.bottom;
        // Shifts the centre by half of top plus bottom, so that the text's glyph box, not its
        // baseline, is centred vertically.
        int baseLineY = (int) (getHeight() / 2 - top / 2 - bottom / 2);
        canvas.drawText("\u8bf7\u6ed1\u52a8\u89e3\u9501", getWidth() / 2, baseLineY, textPaint);
    }
}
