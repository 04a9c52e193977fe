/*
 * Here data is a bare string rather than a nested object, unlike most sibling response models.
 */
package com.zennonix.map.model;

/**
 * Response body of the upload/index request. data is the url of the uploaded file.
 */
public class UploadFileModel extends BaseModel {

    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
