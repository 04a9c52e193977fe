/*
 * Groups map state for one marker: an id, a biaozhu string, a leiju count, a list of connected
 * markers, a list of Polyline objects and an isAlone flag. The two-argument constructor leaves
 * biaozhu and both lists null and leiju at 0. The four-argument constructor leaves isAlone false
 * and leiju 0. Callers must therefore check the lists for null.
 */
package com.zennonix.map.entity;

import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polyline;

import java.util.List;

public class MarkerObject {
    private String id;
    private String biaozhu;
    /**
     * The getters return these lists as stored, so the caller and this object share the same list.
     */
    private List<Marker> connectMarkers;

    public int getLeiju() {
        return leiju;
    }

    public void setLeiju(int leiju) {
        this.leiju = leiju;
    }

    private int leiju;

    public String getBiaozhu() {
        return biaozhu;
    }

    public void setBiaozhu(String biaozhu) {
        this.biaozhu = biaozhu;
    }

    private List<Polyline> polylineList;

    public List<Polyline> getPolylineList() {
        return polylineList;
    }

    public void setPolylineList(List<Polyline> polylineList) {
        this.polylineList = polylineList;
    }

    public List<Marker> getConnectMarkers() {
        return connectMarkers;
    }

    public void setConnectMarkers(List<Marker> connectMarkers) {
        this.connectMarkers = connectMarkers;
    }

    private boolean isAlone;

    public MarkerObject(boolean isAlone,String id) {
        this.isAlone = isAlone;
        this.id=id;
    }

    public MarkerObject(String id,String biaozhu, List<Marker> connectMarkers, List<Polyline> polylineList) {
        this.id=id;
        this.biaozhu = biaozhu;
        this.connectMarkers = connectMarkers;
        this.polylineList = polylineList;
    }

    public boolean isAlone() {
        return isAlone;
    }

    public void setAlone(boolean alone) {
        isAlone = alone;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
