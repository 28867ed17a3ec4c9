/*
 * Persists one category in Realm, with code, name, type and ordering fields whose accessors only
 * read or assign them. The int id is the primary key, so two categories stored in Realm cannot
 * share an id.
 */
package com.selriria.shopforce.databases;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class CategoryRealm extends RealmObject {

    private String code;

    @PrimaryKey
    private int id;

    private String name;

    /**
     * Held as a plain int rather than a Realm object reference.
     */
    private int parent_id;

    private int sequence;

    private String type;

    public String getCode() {
        return code;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getParent_id() {
        return parent_id;
    }

    public int getSequence() {
        return sequence;
    }

    public String getType() {
        return type;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setParent_id(int parent_id) {
        this.parent_id = parent_id;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public void setType(String type) {
        this.type = type;
    }
}
