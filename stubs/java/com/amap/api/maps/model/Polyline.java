/* Stand-in for the AMap 3D map SDK (com.amap.api.maps): a line drawn by the MapView stand-in.
 * Made by AMap.addPolyline with its own copy of the options; its points stay readable after remove(). */
package com.amap.api.maps.model;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class Polyline {

    private final String id;
    private final PolylineOptions options;
    private final List<Polyline> owner;
    private final View view;

    public Polyline(String id, PolylineOptions options, List<Polyline> owner, View view) {
        this.id = id;
        this.options = options;
        this.owner = owner;
        this.view = view;
    }

    public String getId() {
        return id;
    }

    public List<LatLng> getPoints() {
        return new ArrayList<>(options.getPoints());
    }

    public void setPoints(List<LatLng> points) {
        options.setPoints(points);
        view.invalidate();
    }

    public PolylineOptions getOptions() {
        return options;
    }

    public void remove() {
        owner.remove(this);
        view.invalidate();
    }
}
