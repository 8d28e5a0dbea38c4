/*
 * Callbacks for top, bottom and center clicks and for progress changes.
 */
package app.playback.control;

import android.view.View;

public interface ControlListener {
    void onClickTop(View v);

    void onClickBottom(View v);
    
    void onProgress(int progress);
	
    void onClickCenter(View v);
}
