/* Stand-in for the AMap 3D map SDK (com.amap.api.maps): where a point is drawn on the MapView. */
package com.amap.api.maps;

import android.graphics.Point;

import com.amap.api.maps.model.LatLng;

public class Projection {

    private final AMap map;

    Projection(AMap map) {
        this.map = map;
    }

    public Point toScreenLocation(LatLng latLng) {
        // Linear in latitude here, not Mercator as in the SDK.
        return new Point(Math.round(map.screenX(latLng)), Math.round(map.screenY(latLng)));
    }
}
