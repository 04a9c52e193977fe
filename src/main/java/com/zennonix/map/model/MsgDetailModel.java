/*
 * Extends the shared status and message with one notice's title, release time and body, held
 * together in the inner MsgInfo.
 */
package com.zennonix.map.model;

/**
 * Response body of the notice/info request.
 */
public class MsgDetailModel extends BaseModel {

    private MsgInfo data;

    public MsgInfo getData() {
        return data;
    }

    public void setData(MsgInfo data) {
        this.data = data;
    }

    /**
     * MsgInfo is a non-static inner class, so it only exists bound to a MsgDetailModel;
     * release_time is kept as plain text and is not parsed anywhere in this class.
     */
    public class MsgInfo {

        private String title;
        private String release_time;//发布时间
        private String content;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getRelease_time() {
            return release_time;
        }

        public void setRelease_time(String release_time) {
            this.release_time = release_time;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
