/*
 * Extends the shared status and message with a StartPic holding one picture URL; StartPic is
 * inner, so it needs an enclosing StartPicModel.
 */
package com.zennonix.map.model;

/**
 * Response body of the guide/start request.
 */
public class StartPicModel extends BaseModel {

    private StartPic data;

    public StartPic getData() {
        return data;
    }

    public void setData(StartPic data) {
        this.data = data;
    }

    public class StartPic {

        private String url;//启动图

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
