/* Stand-in for the AMap 3D map SDK (com.amap.api.maps): a text label drawn by the MapView stand-in.
 * Made by AMap.addText. */
package com.amap.api.maps.model;

import android.view.View;

import java.util.List;

public class Text {

    private final TextOptions options;
    private final List<Text> owner;
    private final View view;

    public Text(TextOptions options, List<Text> owner, View view) {
        this.options = options;
        this.owner = owner;
        this.view = view;
    }

    public LatLng getPosition() {
        return options.getPosition();
    }

    public String getText() {
        return options.getText();
    }

    public int getFontColor() {
        return options.getFontColor();
    }

    public int getFontSize() {
        return options.getFontSize();
    }

    public void remove() {
        owner.remove(this);
        view.invalidate();
    }
}
