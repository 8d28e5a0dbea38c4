// Stand-in for the GuideView library's Component (com.binioter.guideview), which no registry serves:
// a view shown beside the highlighted target, placed by anchor, fit position and offsets.
package com.binioter.guideview;

import android.view.LayoutInflater;
import android.view.View;

public interface Component {
    View getView(LayoutInflater inflater);

    /** Anchor side of the target the view is placed at. */
    int a();

    /** Fit position along that side. */
    int b();

    /** Horizontal offset in dp. */
    int c();

    /** Vertical offset in dp. */
    int e();
}
