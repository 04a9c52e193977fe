/*
 * Holds one page of the project list: a Project with the overall project count, the page count and
 * that page's rows, where each ProjectDetail carries a number, a name and an ownership flag.
 */
package com.zennonix.map.model;

import java.util.List;

/**
 * Response body of the project/list request. total is the project count, last_page the page
 * count.
 */
public class ProjectModel extends BaseModel {

    private Project data;

    public Project getData() {
        return data;
    }

    public void setData(Project data) {
        this.data = data;
    }

    /**
     * Project is an inner class bound to its ProjectModel. The two counts measure different
     * things: total counts projects and last_page counts pages, so a caller loading further pages
     * can stop once the page it asked for reaches last_page.
     */
    public class Project {

        private int total;//项目总数
        private int last_page;//总页数
        private List<ProjectDetail> pageData;

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public int getLast_page() {
            return last_page;
        }

        public void setLast_page(int last_page) {
            this.last_page = last_page;
        }

        public List<ProjectDetail> getPageData() {
            return pageData;
        }

        public void setPageData(List<ProjectDetail> pageData) {
            this.pageData = pageData;
        }
    }

    /**
     * One project row. is_owner 1 means the user's own project, 0 a shared one.
     */
    public static class ProjectDetail {

        /**
         * NewMapValuesModel.Map carries a field with the same name.
         */
        private String project_no;
        private String project_name;
        /**
         * This is an int, not a boolean: only the values 1 and 0 are described, and any other
         * value is stored unchanged.
         */
        private int is_owner;

        public String getProject_no() {
            return project_no;
        }

        public void setProject_no(String project_no) {
            this.project_no = project_no;
        }

        public String getProject_name() {
            return project_name;
        }

        public void setProject_name(String project_name) {
            this.project_name = project_name;
        }

        public int getIs_owner() {
            return is_owner;
        }

        public void setIs_owner(int is_owner) {
            this.is_owner = is_owner;
        }
    }
}
