/*
 * Models one project's map. MapValues pairs a Map, which holds the centre, version, project number
 * and up to three layers, with a table of saved attributes keyed by pile. Each layer, a
 * MapContains, keeps its loose piles as PointEntity items and its links as lists of PointEntity.
 * Every nested type except PointEntity has setters, while PointEntity is filled only through its
 * constructor.
 */
package com.zennonix.map.model;

import java.util.HashMap;
import java.util.List;

/**
 * Response body of the map/data request. Its Map is also the body sent by map/index. Inside this
 * file Map means the inner class, not java.util.Map.
 */
public class NewMapValuesModel extends BaseModel {

    private MapValues data;

    public MapValues getData() {
        return data;
    }

    public void setData(MapValues data) {
        this.data = data;
    }

    /**
     * MapValues and the other nested types here are non-static inner classes, so each instance
     * needs an enclosing NewMapValuesModel before it can be created with new.
     */
    public class MapValues {

        private Map map;
        /**
         * HashMap is imported by its own name, which leaves the simple name Map free for the inner
         * class; looking up a pile with no saved attributes returns null.
         */
        private HashMap<String, MapDataValue> mapData;//桩号 -> 属性

        public Map getMap() {
            return map;
        }

        public void setMap(Map map) {
            this.map = map;
        }

        public HashMap<String, MapDataValue> getMapData() {
            return mapData;
        }

        public void setMapData(HashMap<String, MapDataValue> mapData) {
            this.mapData = mapData;
        }
    }

    /**
     * Saved attributes of one pile; name is its label.
     */
    public class MapDataValue {

        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * The whole map of a project: one MapContains per layer, a layer may be null.
     */
    public class Map {

        /**
         * The centre is kept as a raw double array; nothing here checks its length or the order of
         * its values.
         */
        private double[] center;
        private String version;
        private String project_no;
        private MapContains overhead;//架空层
        private MapContains cable;//电缆层
        private MapContains building;//建筑层

        public Map() {
        }

        public double[] getCenter() {
            return center;
        }

        public void setCenter(double[] center) {
            this.center = center;
        }

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public String getProject_no() {
            return project_no;
        }

        public void setProject_no(String project_no) {
            this.project_no = project_no;
        }

        public MapContains getOverhead() {
            return overhead;
        }

        public void setOverhead(MapContains overhead) {
            this.overhead = overhead;
        }

        public MapContains getCable() {
            return cable;
        }

        public void setCable(MapContains cable) {
            this.cable = cable;
        }

        public MapContains getBuilding() {
            return building;
        }

        public void setBuilding(MapContains building) {
            this.building = building;
        }
    }

    /**
     * One layer: maxId is the highest pile number as text, point the unconnected piles, line the
     * links as two-point segments.
     */
    public class MapContains {

        /**
         * The maximum id is held as a String, so comparing two such values as text would put "10"
         * before "9"; getting numeric order requires parsing them.
         */
        private String maxId;
        private List<PointEntity> point;
        /**
         * Each inner list is one link; the class note describes two points per link, but the type
         * itself does not enforce that size.
         */
        private List<List<PointEntity>> line;

        public MapContains() {
        }

        public String getMaxId() {
            return maxId;
        }

        public void setMaxId(String maxId) {
            this.maxId = maxId;
        }

        public List<PointEntity> getPoint() {
            return point;
        }

        public void setPoint(List<PointEntity> point) {
            this.point = point;
        }

        public List<List<PointEntity>> getLine() {
            return line;
        }

        public void setLine(List<List<PointEntity>> line) {
            this.line = line;
        }
    }

    /**
     * One pile: position, id such as "J12" and accumulated distance in metres.
     */
    public class PointEntity {

        /**
         * Coordinates are stored as given, and the constructor does no range check on longitude or
         * latitude.
         */
        private double lng;
        private double lat;
        private String id;
        /**
         * Whole metres in an int, so any fractional part of a distance is gone before it reaches
         * this object.
         */
        private int acc_distance;//累距

        /**
         * This is the only constructor and it takes every field, and there are no setters, so
         * changing a pile's position, id or distance means building a new PointEntity.
         */
        public PointEntity(double lng, double lat, String id, int acc_distance) {
            this.lng = lng;
            this.lat = lat;
            this.id = id;
            this.acc_distance = acc_distance;
        }

        public double getLng() {
            return lng;
        }

        public double getLat() {
            return lat;
        }

        public String getId() {
            return id;
        }

        public int getAcc_distance() {
            return acc_distance;
        }
    }
}
