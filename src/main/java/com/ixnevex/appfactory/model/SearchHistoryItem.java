/*
 * Holds one keyword, set in the constructor and read through getData.
 */
package com.ixnevex.appfactory.model;

/**
 * One saved search keyword.
 */
public class SearchHistoryItem {
    protected String data;

    public SearchHistoryItem(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }
}
