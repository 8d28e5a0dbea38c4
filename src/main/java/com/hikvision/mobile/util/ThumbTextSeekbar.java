/*
 * Pairs a SeekBar with a ThumbTextView label inflated from one layout and stacks them vertically,
 * keeping the label's left edge over the thumb. The inner seek listener forwards each event to the
 * optional outside listener and moves the label on every progress change. The first layout pass
 * and setProgress also move the label.
 */
package com.hikvision.mobile.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import app.resources.LayoutIds;
import app.resources.ViewIds;

public class ThumbTextSeekbar extends LinearLayout {
    public SeekBar seekBar;
    public ThumbTextView thumbText;

    protected SeekBar.OnSeekBarChangeListener changeListener;

    /**
     * 根据AttributeSet初始化View。
     */
    public ThumbTextSeekbar(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initViews();
    }

    protected void initViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(LayoutIds.thumb_text_seekbar, this);

        setOrientation(LinearLayout.VERTICAL);

        thumbText = (ThumbTextView) findViewById(ViewIds.thumb_text);

        seekBar = (SeekBar) findViewById(ViewIds.seek_bar);
        // Progress therefore runs from 0 to 90, and the label position is computed as a fraction
        // of 90.
        seekBar.setMax(90);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if(changeListener != null) {
                    changeListener.onProgressChanged(seekBar, progress, fromUser);
                }
                thumbText.updateThumbPosition(seekBar);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if(changeListener != null) {
                    changeListener.onStartTrackingTouch(seekBar);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if(changeListener != null) {
                    changeListener.onStopTrackingTouch(seekBar);
                }
            }
        });

        // Widths are zero before the first layout, so the label is placed once layout is done; the
        // listener removes itself so it runs only once.
        thumbText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                thumbText.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                thumbText.updateThumbPosition(seekBar);
            }
        });
    }

    public void setOnSeekBarChangeListener(SeekBar.OnSeekBarChangeListener listener) {
        changeListener = listener;
    }

    /**
     * Setting 0 when progress is already 0 fires no change, so the bar is stepped to 1 and back to
     * 0 with the outside listener detached. The inner listener still repositions the label, and
     * the caller never sees the intermediate 1.
     */
    public void setProgress(int progress) {
        // 直接设置一样的值，进度条没有变化，所以thumbText不动，下面对这个BUG作下简单修复
        if (progress == seekBar.getProgress() && progress == 0) {
            SeekBar.OnSeekBarChangeListener listener = changeListener;
            changeListener = null;
            seekBar.setProgress(1);
            seekBar.setProgress(0);
            changeListener = listener;
        } else {
            seekBar.setProgress(progress);
        }

        thumbText.updateThumbPosition(seekBar);
    }

    public void setThumbText(String text) {
        thumbText.setText(text);
    }
}
