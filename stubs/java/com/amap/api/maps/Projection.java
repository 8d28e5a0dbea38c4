// Stand-in for the AMap 3D map SDK's Projection: between points and the map view's pixels, plain Web
// Mercator arithmetic (a world 256 px square at zoom 0, twice as wide each zoom level up).
package com.amap.api.maps;

import android.graphics.Point;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.VisibleRegion;

public class Projection {
    private final double centreX;
    private final double centreY;
    private final double size;
    final int width;
    final int height;

    Projection(LatLng target, float zoom, int width, int height) {
        centreX = x(target.longitude);
        centreY = y(target.latitude);
        size = worldSize(zoom);
        this.width = width;
        this.height = height;
    }

    static double worldSize(float zoom) {
        return 256 * Math.pow(2, zoom);
    }

    /** Longitude to the world's x, 0 to 1 from west to east. */
    static double x(double longitude) {
        return (longitude + 180) / 360;
    }

    /** Latitude to the world's y, 0 to 1 from north to south. */
    static double y(double latitude) {
        double sin = Math.sin(Math.toRadians(Math.max(-85.05, Math.min(85.05, latitude))));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    static LatLng latLng(double x, double y) {
        return new LatLng(Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y)))), x * 360 - 180, false);
    }

    public Point toScreenLocation(LatLng point) {
        return new Point((int) Math.round((x(point.longitude) - centreX) * size + width / 2.0),
                (int) Math.round((y(point.latitude) - centreY) * size + height / 2.0));
    }

    public LatLng fromScreenLocation(Point point) {
        return latLng(centreX + (point.x - width / 2.0) / size, centreY + (point.y - height / 2.0) / size);
    }

    public VisibleRegion getVisibleRegion() {
        return new VisibleRegion(new LatLngBounds(fromScreenLocation(new Point(0, height)),
                fromScreenLocation(new Point(width, 0))));
    }
}
