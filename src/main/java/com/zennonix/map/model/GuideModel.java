/*
 * Adds a list of picture URL strings to the shared status and message; the list stays null until
 * setData is called.
 */
package com.zennonix.map.model;

import java.util.List;

/**
 * Response body of the guide/index request: the urls of the guide pictures.
 */
public class GuideModel extends BaseModel {

    private List<String> data;

    public List<String> getData() {
        return data;
    }

    public void setData(List<String> data) {
        this.data = data;
    }
}
