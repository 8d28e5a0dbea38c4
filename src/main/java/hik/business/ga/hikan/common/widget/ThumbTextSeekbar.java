/*
 * Combines a text label with a SeekBar in a vertical layout inflated from resources. Every
 * progress change, whether from the user or from setProgress, moves the label so it follows the
 * thumb. The first global layout places the label once sizes are known. Seek bar callbacks are
 * passed on to one optional client listener set with setOnSeekBarChangeListener.
 */
package hik.business.ga.hikan.common.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.app.module.common.base.LayoutIds;
import com.app.module.common.base.ViewIds;

public class ThumbTextSeekbar extends LinearLayout {
    public ThumbTextView thumbText;

    public SeekBar seekBar;

    private SeekBar.OnSeekBarChangeListener changeListener;

    public ThumbTextSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupViews();
    }

    private void setupViews() {
        LayoutInflater.from(getContext()).inflate(LayoutIds.thumb_text_seekbar, this);
        setOrientation(LinearLayout.VERTICAL);

        thumbText = (ThumbTextView) findViewById(ViewIds.thumb_text);
        seekBar = (SeekBar) findViewById(ViewIds.seek_bar);
        // Progress runs from 0 to 90.
        seekBar.setMax(90);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The client listener is optional and is called before the label moves.
                if (changeListener != null) {
                    changeListener.onProgressChanged(seekBar, progress, fromUser);
                }
                
                thumbText.updateThumbPosition(seekBar);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (changeListener != null) {
                    changeListener.onStartTrackingTouch(seekBar);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (changeListener != null) {
                    changeListener.onStopTrackingTouch(seekBar);
                }
            }
        });
    
        
        // Runs once: on the first layout pass, when the label has been measured, the listener
        // removes itself and then places the label.
        thumbText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() { 
            @Override 
            public void onGlobalLayout() { 
                thumbText.getViewTreeObserver().removeGlobalOnLayoutListener(this);  
                thumbText.updateThumbPosition(seekBar);
            }
        });
    }
    
    public void setTextBlack(){
        thumbText.setTextColor(Color.BLACK);
    }

    public void setOnSeekBarChangeListener(SeekBar.OnSeekBarChangeListener l) {
        changeListener = l;
    }

    public void setProgress(int progress) {
        // Setting the bar to its current value does not fire onProgressChanged, so to report a
        // reset when progress is already 0 the bar steps to 1 and back; a client listener
        // therefore sees both changes.
        if (progress == seekBar.getProgress() && progress == 0) {
            seekBar.setProgress(1);
            seekBar.setProgress(0);
        } else {
            seekBar.setProgress(progress);
        }
        // Called here as well, covering a value that did not change the bar.
        thumbText.updateThumbPosition(seekBar);
    }

    public void setThumbText(String text) {
        thumbText.setText(text);
    }

}
