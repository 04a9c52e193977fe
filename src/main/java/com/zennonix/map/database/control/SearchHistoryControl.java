/*
 * Static helpers over LitePal that store search texts with at most one row per distinct text when
 * rows are added through insertHistory. Insertion skips text already stored, and deletion removes
 * one matching row.
 */
package com.zennonix.map.database.control;

import com.zennonix.map.database.bean.SearchHistoryBean;

import java.util.List;

import org.litepal.LitePal;

public class SearchHistoryControl {

    public static List<SearchHistoryBean> queryAllHistory() {

        return LitePal.findAll(SearchHistoryBean.class);
    }

    public static void insertHistory(String history) {
        // Exact-match lookup; if the text already exists nothing is written, so repeating a search
        // does not add a duplicate.
        List<SearchHistoryBean> list = LitePal.where("history=?", history).find(SearchHistoryBean.class);
        if (list.isEmpty()) {
            SearchHistoryBean bean = new SearchHistoryBean();
            bean.setHistory(history);
            bean.save();
        }
    }

    public static void deleteHistory(String history) {
        List<SearchHistoryBean> list = LitePal.where("history=?", history).find(SearchHistoryBean.class);
        if (!list.isEmpty()) {
            // Only the first match is deleted, which removes the text entirely when rows came from
            // insertHistory.
            list.get(0).delete();
        }

    }

    public static void deleteAll() {
        LitePal.deleteAll(SearchHistoryBean.class);
    }


}
