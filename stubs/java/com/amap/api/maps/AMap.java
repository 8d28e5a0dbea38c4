// Stand-in for the AMap 3D map SDK's AMap (its renderer needs native libraries that don't load here):
// the camera (centre and zoom 3-19, moved at once; the listener set at the move told on the main thread), the overlays
// kept (markers, circles, polygons), the projection between points and the view's pixels as plain Web
// Mercator arithmetic, a tap on the view going to the marker under it or to the map, and info windows
// shown as the adapter's view over the map. Nothing is drawn but the overlays' state.
package com.amap.api.maps;

import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AMap {
    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnMapLongClickListener {
        void onMapLongClick(LatLng latLng);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    static final float MIN_ZOOM = 3;
    static final float MAX_ZOOM = 19;

    private final FrameLayout view;
    private final UiSettings uiSettings = new UiSettings();
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<Object> overlays = new CopyOnWriteArrayList<>();
    private volatile LatLng target = new LatLng(39.90923, 116.397428);
    private volatile float zoom = 10;
    private boolean loaded;
    private Marker infoMarker;
    private View infoWindow;
    private OnMapClickListener mapClickListener;
    private OnMarkerClickListener markerClickListener;
    private OnCameraChangeListener cameraChangeListener;
    private InfoWindowAdapter infoWindowAdapter;

    AMap(FrameLayout view) {
        this.view = view;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public CameraPosition getCameraPosition() {
        return new CameraPosition(target, zoom, 0, 0);
    }

    public Projection getProjection() {
        int width = view.getWidth() > 0 ? view.getWidth() : view.getResources().getDisplayMetrics().widthPixels;
        int height = view.getHeight() > 0 ? view.getHeight() : view.getResources().getDisplayMetrics().heightPixels;
        return new Projection(target, zoom, width, height);
    }

    /** Metres one pixel spans at the centre. */
    public float getScalePerPixel() {
        return (float) (Math.cos(Math.toRadians(target.latitude)) * 2 * Math.PI * 6378137 / Projection.worldSize(zoom));
    }

    void setCamera(LatLng target, float zoom) {
        this.target = target;
        this.zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
    }

    public void moveCamera(CameraUpdate update) {
        update.apply(this);
        final CameraPosition position = getCameraPosition();
        final OnCameraChangeListener listener = cameraChangeListener;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onCameraChange(position);
                    listener.onCameraChangeFinish(position);
                }
            }
        });
    }

    public void animateCamera(CameraUpdate update) {
        animateCamera(update, 0, null);
    }

    public void animateCamera(CameraUpdate update, long durationMs, CancelableCallback callback) {
        moveCamera(update);
        if (callback != null) {
            callback.onFinish();
        }
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, options);
        overlays.add(marker);
        return marker;
    }

    public Circle addCircle(CircleOptions options) {
        Circle circle = new Circle(this, options);
        overlays.add(circle);
        return circle;
    }

    public Polygon addPolygon(PolygonOptions options) {
        Polygon polygon = new Polygon(this, options);
        overlays.add(polygon);
        return polygon;
    }

    /** Removes every overlay. */
    public void clear() {
        for (Object overlay : overlays) {
            if (overlay instanceof Marker) {
                ((Marker) overlay).remove();
            }
        }
        overlays.clear();
    }

    /** Called by an overlay's remove(). */
    public void removeOverlay(Object overlay) {
        overlays.remove(overlay);
        if (overlay == infoMarker) {
            hideInfoWindow(infoMarker);
        }
    }

    /** The markers on the map inside the view. */
    public List<Marker> getMapScreenMarkers() {
        List<Marker> list = new ArrayList<>();
        Projection projection = getProjection();
        for (Object overlay : overlays) {
            if (overlay instanceof Marker && projection.getVisibleRegion().latLngBounds.contains(((Marker) overlay).getPosition())) {
                list.add((Marker) overlay);
            }
        }
        return list;
    }

    /** The map is "loaded" once the main thread runs after the listener is set. */
    public void setOnMapLoadedListener(final OnMapLoadedListener listener) {
        if (!loaded) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    if (!loaded && listener != null) {
                        loaded = true;
                        listener.onMapLoaded();
                    }
                }
            });
        }
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraChangeListener = listener;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public void setMyLocationStyle(MyLocationStyle style) {
    }

    public void setMyLocationEnabled(boolean enabled) {
    }

    /**
     * A tap at view pixel (x, y): the last added marker whose icon (at least 40 px square, centred on its
     * point) holds the pixel goes to the marker listener, and shows its info window when no listener
     * takes it; elsewhere the map listener gets the point tapped.
     */
    void tap(float x, float y) {
        Projection projection = getProjection();
        for (int i = overlays.size() - 1; i >= 0; i--) {
            Object overlay = overlays.get(i);
            if (overlay instanceof Marker) {
                Marker marker = (Marker) overlay;
                Point point = projection.toScreenLocation(marker.getPosition());
                int halfWidth = 20;
                int halfHeight = 20;
                if (marker.getIcon() != null && marker.getIcon().getBitmap() != null) {
                    halfWidth = Math.max(halfWidth, marker.getIcon().getBitmap().getWidth() / 2);
                    halfHeight = Math.max(halfHeight, marker.getIcon().getBitmap().getHeight() / 2);
                }
                if (Math.abs(point.x - x) <= halfWidth && Math.abs(point.y - y) <= halfHeight) {
                    if (markerClickListener == null || !markerClickListener.onMarkerClick(marker)) {
                        marker.showInfoWindow();
                    }
                    return;
                }
            }
        }
        if (mapClickListener != null) {
            mapClickListener.onMapClick(projection.fromScreenLocation(new Point((int) x, (int) y)));
        }
    }

    /** Called by Marker.showInfoWindow: one info window at a time, placed at the marker's pixel. */
    public void showInfoWindow(Marker marker) {
        hideInfoWindow(infoMarker);
        if (infoWindowAdapter == null) {
            return;
        }
        View window = infoWindowAdapter.getInfoWindow(marker);
        if (window == null) {
            window = infoWindowAdapter.getInfoContents(marker);
        }
        if (window != null) {
            Point point = getProjection().toScreenLocation(marker.getPosition());
            window.setTranslationX(point.x);
            window.setTranslationY(point.y);
            view.addView(window);
            infoMarker = marker;
            infoWindow = window;
        }
    }

    /** Called by Marker.hideInfoWindow. */
    public void hideInfoWindow(Marker marker) {
        if (marker != null && marker == infoMarker) {
            view.removeView(infoWindow);
            infoMarker = null;
            infoWindow = null;
        }
    }
}
