/* Stand-in for the AMap 3D map SDK (com.amap.api.maps): a camera change, made by
 * CameraUpdateFactory: a new centre (target) or a zoom step (zoomBy). */
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;

public class CameraUpdate {

    final LatLng target;
    final float zoomBy;

    CameraUpdate(LatLng target, float zoomBy) {
        this.target = target;
        this.zoomBy = zoomBy;
    }
}
