// Stand-in for the AMap 3D map SDK's marker Animation: markers here end their animation as soon as the thread that started it is free.
package com.amap.api.maps.model.animation;

public abstract class Animation {
    public interface AnimationListener {
        void onAnimationStart();

        void onAnimationEnd();
    }
}
