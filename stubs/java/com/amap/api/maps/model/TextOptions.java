/* Stand-in for the AMap 3D map SDK (com.amap.api.maps): the settings of a text label. */
package com.amap.api.maps.model;

/**
 * Keeps only the position, text, font colour and size; AMap also sets background, alignment and
 * rotation.
 */
public class TextOptions {

    private LatLng position;
    private int fontColor = 0xFF000000;
    private int fontSize = 20;
    private String text;

    public TextOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public TextOptions fontColor(int fontColor) {
        this.fontColor = fontColor;
        return this;
    }

    public TextOptions fontSize(int fontSize) {
        this.fontSize = fontSize;
        return this;
    }

    public TextOptions text(String text) {
        this.text = text;
        return this;
    }

    public LatLng getPosition() {
        return position;
    }

    public int getFontColor() {
        return fontColor;
    }

    public int getFontSize() {
        return fontSize;
    }

    public String getText() {
        return text;
    }
}
