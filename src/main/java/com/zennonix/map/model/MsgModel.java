/*
 * Holds one page of the notice list: a Msg with the page count and the rows of that page, where
 * each MsgDetail carries an id, a title and a read flag.
 */
package com.zennonix.map.model;

import java.util.List;

/**
 * Response body of the notice/list request. total is the page count.
 */
public class MsgModel extends BaseModel {

    private Msg data;

    public Msg getData() {
        return data;
    }

    public void setData(Msg data) {
        this.data = data;
    }

    /**
     * Msg is an inner class tied to its MsgModel, while MsgDetail is static and can be built on
     * its own. Either list field stays null until it is set.
     */
    public class Msg {

        private int total;//总页数
        private List<MsgDetail> pageData;

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public List<MsgDetail> getPageData() {
            return pageData;
        }

        public void setPageData(List<MsgDetail> pageData) {
            this.pageData = pageData;
        }
    }

    /**
     * One message row. flag 1 means read.
     */
    public static class MsgDetail {

        /**
         * Any int is accepted for the id and the flag; nothing here limits flag to 0 or 1.
         */
        private int id;
        private String title;
        private int flag;//1已读

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getFlag() {
            return flag;
        }

        public void setFlag(int flag) {
            this.flag = flag;
        }
    }
}
