/*
 * The response models in this package extend this status-and-message pair, so a caller can compare
 * getStatus with 10000 before trusting a subclass's data.
 */
package com.zennonix.map.model;

/**
 * Common part of every response body: status 10000 means success, otherwise message says why.
 */
public class BaseModel {

    private int status;
    private String message;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
