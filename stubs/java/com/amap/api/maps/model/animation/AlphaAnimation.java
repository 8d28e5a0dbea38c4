// Stand-in for the AMap 3D map SDK's AlphaAnimation (a marker fading from one alpha to another).
package com.amap.api.maps.model.animation;

public class AlphaAnimation extends Animation {
    public AlphaAnimation(float fromAlpha, float toAlpha) {
    }
}
