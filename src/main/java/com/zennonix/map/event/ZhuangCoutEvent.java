/*
 * A plain event object carrying one layer id, which is set after construction because there is no
 * constructor that takes it.
 */
package com.zennonix.map.event;

/**
 * Posted when a pile is about to be dropped; id is the map layer (0 overhead, 1 cable, 2 building).
 */
public class ZhuangCoutEvent {

    private int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
