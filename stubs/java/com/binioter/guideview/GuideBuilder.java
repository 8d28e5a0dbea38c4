// Stand-in for the GuideView library's GuideBuilder (com.binioter.guideview), which no registry
// serves: collects the target view, the look and the components of a guide, and makes the Guide.
package com.binioter.guideview;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class GuideBuilder {
    View target;
    int alpha = 255;
    int corner;
    int padding;
    final List<Component> components = new ArrayList<>();
    OnVisibilityChangedListener listener;

    public interface OnVisibilityChangedListener {
        void onShown();

        void onDismiss();
    }

    public GuideBuilder setTargetView(View view) {
        target = view;
        return this;
    }

    /** The mask's alpha, 0 to 255. */
    public GuideBuilder c(int alpha) {
        this.alpha = alpha;
        return this;
    }

    /** The highlight's corner radius in dp. */
    public GuideBuilder d(int corner) {
        this.corner = corner;
        return this;
    }

    /** The highlight's padding around the target in dp. */
    public GuideBuilder e(int padding) {
        this.padding = padding;
        return this;
    }

    public GuideBuilder addComponent(Component component) {
        components.add(component);
        return this;
    }

    public GuideBuilder setOnVisibilityChangedListener(OnVisibilityChangedListener listener) {
        this.listener = listener;
        return this;
    }

    public Guide createGuide() {
        return new Guide(this);
    }
}
