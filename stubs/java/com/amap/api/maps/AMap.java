/* Stand-in for the AMap 3D map SDK (com.amap.api.maps), whose served jar is a native renderer that
 * draws nothing and fires no events under Robolectric. This map keeps its overlays in lists, has a
 * camera (centre and zoom) that a drag on the MapView or moveCamera/animateCamera moves, and draws
 * the overlays plainly in MapView.onDraw. There is no location device: the camera stays where it is
 * and is reported once when the map first shows. */
package com.amap.api.maps;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.maps.model.Text;
import com.amap.api.maps.model.TextOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap {

    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;

    private static final float MIN_ZOOM = 3;
    private static final float MAX_ZOOM = 20;
    private static final float TAP_RADIUS_DP = 24;

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition cameraPosition);

        void onCameraChangeFinish(CameraPosition cameraPosition);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnPolylineClickListener {
        void onPolylineClick(Polyline polyline);
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    private final MapView view;
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    private final List<Text> texts = new ArrayList<>();
    private final List<OnPolylineClickListener> polylineClickListeners = new ArrayList<>();
    private int mapType = MAP_TYPE_NORMAL;
    private MyLocationStyle myLocationStyle;
    private boolean myLocationEnabled;
    private boolean located;
    private OnCameraChangeListener cameraChangeListener;
    private OnMarkerClickListener markerClickListener;
    private LatLng target = new LatLng(39.909, 116.397);
    private float zoom = 17;
    private int nextId = 1;

    AMap(MapView view) {
        this.view = view;
    }

    public void setMapType(int type) {
        mapType = type;
        view.invalidate();
    }

    public int getMapType() {
        return mapType;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setMyLocationStyle(MyLocationStyle style) {
        myLocationStyle = style;
    }

    /**
     * No device: the camera stays where it is, and the first time this is enabled the camera is
     * reported once through onCameraChangeFinish when the map shows (is attached).
     */
    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        if (enabled && !located) {
            located = true;
            view.post(new Runnable() {
                @Override
                public void run() {
                    cameraChangeFinished();
                }
            });
        }
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraChangeListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    /**
     * Listeners are only stored and a tap never reaches a polyline here, whereas the SDK calls
     * them when a polyline is clicked.
     */
    public void addOnPolylineClickListener(OnPolylineClickListener listener) {
        polylineClickListeners.add(listener);
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker("Marker" + nextId++, options, markers, view);
        markers.add(marker);
        view.invalidate();
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        PolylineOptions copy = new PolylineOptions().addAll(options.getPoints()).width(options.getWidth())
                .color(options.getColor()).setDottedLine(options.isDottedLine());
        Polyline polyline = new Polyline("Polyline" + nextId++, copy, polylines, view);
        polylines.add(polyline);
        view.invalidate();
        return polyline;
    }

    public Text addText(TextOptions options) {
        Text text = new Text(options, texts, view);
        texts.add(text);
        view.invalidate();
        return text;
    }

    /**
     * Removes every marker, polyline and text.
     */
    public void clear() {
        markers.clear();
        polylines.clear();
        texts.clear();
        view.invalidate();
    }

    public CameraPosition getCameraPosition() {
        return new CameraPosition(target, zoom);
    }

    public Projection getProjection() {
        return new Projection(this);
    }

    /**
     * Applies the change at once and reports onCameraChangeFinish.
     */
    public void moveCamera(CameraUpdate update) {
        apply(update);
        cameraChangeFinished();
    }

    /**
     * Applies the change at once (no animation), reports onCameraChangeFinish, then the callback.
     */
    public void animateCamera(CameraUpdate update, long durationMs, CancelableCallback callback) {
        moveCamera(update);
        if (callback != null) {
            callback.onFinish();
        }
    }

    private void apply(CameraUpdate update) {
        if (update.target != null) {
            target = update.target;
        }
        zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom + update.zoomBy));
        view.invalidate();
    }

    private void cameraChangeFinished() {
        if (cameraChangeListener != null) {
            cameraChangeListener.onCameraChangeFinish(getCameraPosition());
        }
    }

    /**
     * Degrees per pixel at the current zoom: 256dp tiles, 2^zoom tiles round the world.
     */
    private double degreesPerPixel() {
        // Latitude uses the same linear scale as longitude, unlike the SDK's Mercator projection,
        // so points away from the centre land on other pixels than on a real map.
        return 360.0 / (256.0 * Math.pow(2, zoom) * view.getResources().getDisplayMetrics().density);
    }

    float screenX(LatLng latLng) {
        return (float) (view.getWidth() / 2.0 + (latLng.longitude - target.longitude) / degreesPerPixel());
    }

    float screenY(LatLng latLng) {
        return (float) (view.getHeight() / 2.0 - (latLng.latitude - target.latitude) / degreesPerPixel());
    }

    /**
     * A drag of the map content by (dx, dy) pixels: the camera moves the other way.
     */
    void dragBy(float dx, float dy) {
        double scale = degreesPerPixel();
        target = new LatLng(target.latitude + dy * scale, target.longitude - dx * scale);
        view.invalidate();
        if (cameraChangeListener != null) {
            cameraChangeListener.onCameraChange(getCameraPosition());
        }
    }

    void dragEnd() {
        cameraChangeFinished();
    }

    /**
     * A tap: the topmost clickable marker within 24dp of its point gets the click.
     */
    void tap(float x, float y) {
        float radius = TAP_RADIUS_DP * view.getResources().getDisplayMetrics().density;
        for (int i = markers.size() - 1; i >= 0; i--) {
            Marker marker = markers.get(i);
            if (marker.isClickable()
                    && Math.hypot(screenX(marker.getPosition()) - x, screenY(marker.getPosition()) - y) <= radius) {
                if (markerClickListener != null) {
                    markerClickListener.onMarkerClick(marker);
                }
                return;
            }
        }
    }

    void draw(Canvas canvas) {
        // Both map types are a flat colour fill here, where the SDK draws street or satellite
        // tiles.
        canvas.drawColor(mapType == MAP_TYPE_SATELLITE ? 0xFF3B4A3A : 0xFFF2EFE9);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        for (Polyline polyline : polylines) {
            List<LatLng> points = polyline.getPoints();
            if (points.size() < 2) {
                continue;
            }
            Path path = new Path();
            path.moveTo(screenX(points.get(0)), screenY(points.get(0)));
            for (int i = 1; i < points.size(); i++) {
                path.lineTo(screenX(points.get(i)), screenY(points.get(i)));
            }
            paint.setColor(polyline.getOptions().getColor());
            paint.setStrokeWidth(polyline.getOptions().getWidth());
            paint.setPathEffect(polyline.getOptions().isDottedLine() ? new DashPathEffect(new float[]{20, 10}, 0) : null);
            canvas.drawPath(path, paint);
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setPathEffect(null);
        paint.setTextAlign(Paint.Align.CENTER);
        for (Text text : texts) {
            paint.setColor(text.getFontColor());
            paint.setTextSize(text.getFontSize());
            canvas.drawText(text.getText() == null ? "" : text.getText(), screenX(text.getPosition()),
                    screenY(text.getPosition()) + text.getFontSize() / 3f, paint);
        }
        for (Marker marker : markers) {
            MarkerOptions options = marker.getOptions();
            // A marker with no icon is not drawn and so only answers taps, whereas the SDK shows
            // its default pin for it.
            if (options.getIcon() == null || options.getIcon().getBitmap() == null) {
                continue;
            }
            float left = screenX(marker.getPosition()) - options.getAnchorU() * options.getIcon().getBitmap().getWidth();
            float top = screenY(marker.getPosition()) - options.getAnchorV() * options.getIcon().getBitmap().getHeight();
            canvas.drawBitmap(options.getIcon().getBitmap(), left, top, null);
        }
    }
}
