package com.selriria.shopforce.databases;

import io.realm.RealmObject;

/**
 * A search key that was entered on a screen; from names the screen.
 */
public class SearchListRealm extends RealmObject {
    private String search_key;
    private String from;

    public String getSearch_key() {
        return search_key;
    }

    public void setSearch_key(String search_key) {
        this.search_key = search_key;
    }

    public void setFrom(String from) {
        this.from = from;
    }
}
