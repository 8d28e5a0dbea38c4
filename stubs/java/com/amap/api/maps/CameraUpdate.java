// Stand-in for the AMap 3D map SDK's CameraUpdate: a change of the map's camera, applied by the map.
package com.amap.api.maps;

public final class CameraUpdate {
    interface Change {
        void apply(AMap map);
    }

    private final Change change;

    CameraUpdate(Change change) {
        this.change = change;
    }

    void apply(AMap map) {
        change.apply(map);
    }
}
