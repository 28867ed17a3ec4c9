package com.selriria.shopforce.databases;

import io.realm.RealmObject;

/**
 * One int in a stored list (variant value ids, public categories, flavour and ingredient ids).
 */
public class RealmInt extends RealmObject {
    private int val;

    public RealmInt() {
    }

    public RealmInt(int val) {
        this.val = val;
    }

    public int getVal() {
        return val;
    }
}
