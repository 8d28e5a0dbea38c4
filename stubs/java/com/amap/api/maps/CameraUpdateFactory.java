// Stand-in for the AMap 3D map SDK's CameraUpdateFactory: the camera moves the map files make, worked
// out on the stand-in map's Web Mercator projection.
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

public final class CameraUpdateFactory {
    public static CameraUpdate changeLatLng(final LatLng target) {
        return new CameraUpdate(new CameraUpdate.Change() {
            @Override
            public void apply(AMap map) {
                map.setCamera(target, map.getCameraPosition().zoom);
            }
        });
    }

    public static CameraUpdate newLatLngZoom(final LatLng target, final float zoom) {
        return new CameraUpdate(new CameraUpdate.Change() {
            @Override
            public void apply(AMap map) {
                map.setCamera(target, zoom);
            }
        });
    }

    public static CameraUpdate zoomIn() {
        return zoomBy(1);
    }

    public static CameraUpdate zoomOut() {
        return zoomBy(-1);
    }

    private static CameraUpdate zoomBy(final float amount) {
        return new CameraUpdate(new CameraUpdate.Change() {
            @Override
            public void apply(AMap map) {
                map.setCamera(map.getCameraPosition().target, map.getCameraPosition().zoom + amount);
            }
        });
    }

    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        return newLatLngBoundsRect(bounds, padding, padding, padding, padding);
    }

    /**
     * The highest zoom at which the bounds fit the view less the paddings, their centre at the centre
     * of what the paddings leave.
     */
    public static CameraUpdate newLatLngBoundsRect(final LatLngBounds bounds, final int left, final int right,
                                                   final int top, final int bottom) {
        return new CameraUpdate(new CameraUpdate.Change() {
            @Override
            public void apply(AMap map) {
                Projection projection = map.getProjection();
                int width = projection.width;
                int height = projection.height;
                double west = Projection.x(bounds.southwest.longitude);
                double east = Projection.x(bounds.northeast.longitude);
                double north = Projection.y(bounds.northeast.latitude);
                double south = Projection.y(bounds.southwest.latitude);
                double spanX = Math.max(1, width - left - right) / (256 * Math.max(east - west, 1e-12));
                double spanY = Math.max(1, height - top - bottom) / (256 * Math.max(south - north, 1e-12));
                float zoom = (float) Math.max(AMap.MIN_ZOOM, Math.min(AMap.MAX_ZOOM,
                        Math.log(Math.min(spanX, spanY)) / Math.log(2)));
                double size = Projection.worldSize(zoom);
                double offsetX = (left + width - right) / 2.0 - width / 2.0;
                double offsetY = (top + height - bottom) / 2.0 - height / 2.0;
                map.setCamera(Projection.latLng((west + east) / 2 - offsetX / size, (north + south) / 2 - offsetY / size), zoom);
            }
        });
    }
}
