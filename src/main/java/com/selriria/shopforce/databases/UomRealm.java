package com.selriria.shopforce.databases;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A unit of measure from the log-in data.
 */
public class UomRealm extends RealmObject {
    @PrimaryKey
    private int id;
    private String name;
    private boolean active;
    private double factor;
    private double rounding;
    private String category;

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setFactor(double factor) {
        this.factor = factor;
    }

    public void setRounding(double rounding) {
        this.rounding = rounding;
    }

    public void setCategory(String category) {
        this.category = category;
    }
}
