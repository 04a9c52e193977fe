/*
 * Extends the shared status and message with a list of MapForm rows for one pile; the list stays
 * null until setData is called, and an empty list means the pile has no rows.
 */
package com.zennonix.map.model;

import java.io.Serializable;
import java.util.List;

/**
 * Response body of the map/form request: the attribute rows of one pile.
 */
public class MapFormModel extends BaseModel {

    private List<MapForm> data;

    public List<MapForm> getData() {
        return data;
    }

    public void setData(List<MapForm> data) {
        this.data = data;
    }

    /**
     * One attribute row: title is shown and looked up, name is the key saved in map/save, value the
     * current value (for 图片 a comma list of urls), option the choices.
     */
    public static class MapForm implements Serializable {

        private String title;
        private String name;
        /**
         * The value is stored as one String even when it holds several picture URLs, so adding or
         * removing a picture means rewriting the whole comma list.
         */
        private String value;
        /**
         * MapForm is Serializable, so when an instance is serialized the runtime type of this list
         * must be serializable too, or writing fails with NotSerializableException.
         */
        private List<String> option;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public List<String> getOption() {
            return option;
        }

        public void setOption(List<String> option) {
            this.option = option;
        }
    }
}
