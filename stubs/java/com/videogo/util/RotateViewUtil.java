// Stand-in for the camera cloud SDK's RotateViewUtil (com.videogo.util): flips a frame from one button to
// the other (record start and stop): the first is hidden and the second shown at once, and the frame
// turns back from the end angle to the start angle.
package com.videogo.util;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

public class RotateViewUtil {
    private static final long DURATION_MS = 150;

    public void applyRotation(FrameLayout frame, ImageButton from, ImageButton to, float start, float end) {
        from.setVisibility(View.GONE);
        to.setVisibility(View.VISIBLE);
        frame.setRotationY(end);
        frame.animate().rotationY(start).setDuration(DURATION_MS).start();
    }
}
