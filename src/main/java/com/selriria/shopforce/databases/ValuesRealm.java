package com.selriria.shopforce.databases;

import io.realm.RealmObject;

/**
 * One value of a product's variant attribute (a colour, a size), stored under the parent product's
 * id and the attribute's order.
 */
public class ValuesRealm extends RealmObject {
    private int id;
    private String name;
    private int order;
    private int parent_id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setParent_id(int parent_id) {
        this.parent_id = parent_id;
    }
}
