/*
 * A LitePal record for one search keyword: the inherited LitePalSupport methods save and query it,
 * and the empty constructor lets the library rebuild rows into beans.
 */
package com.zennonix.map.database.bean;

import org.litepal.crud.LitePalSupport;

/**
 * One saved search keyword, stored in the history column.
 */
public class SearchHistoryBean extends LitePalSupport {

    private String history;

    public SearchHistoryBean() {
    }

    public String getHistory() {
        return history;
    }

    public void setHistory(String history) {
        this.history = history;
    }
}
