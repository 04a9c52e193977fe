/* Stand-in for the AMap 3D map SDK (com.amap.api.maps): a marker drawn by the MapView stand-in.
 * Made by AMap.addMarker, which passes the list that holds it on the map and the view to redraw. */
package com.amap.api.maps.model;

import android.view.View;

import java.util.List;

public class Marker {

    private final String id;
    private final List<Marker> owner;
    private final View view;
    private MarkerOptions options;
    private Object object;
    private boolean clickable = true;

    public Marker(String id, MarkerOptions options, List<Marker> owner, View view) {
        this.id = id;
        this.options = options;
        this.owner = owner;
        this.view = view;
    }

    public String getId() {
        return id;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public Object getObject() {
        return object;
    }

    public LatLng getPosition() {
        return options.getPosition();
    }

    public void setPosition(LatLng position) {
        options.position(position);
        view.invalidate();
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public boolean isClickable() {
        return clickable;
    }

    public MarkerOptions getOptions() {
        return options;
    }

    public void setMarkerOptions(MarkerOptions options) {
        this.options = options;
        view.invalidate();
    }

    public void remove() {
        owner.remove(this);
        view.invalidate();
    }

    public void destroy() {
        remove();
    }
}
