package com.selriria.shopforce.databases;

import io.realm.PubCategroyRealmRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A public (tenant-wide) product category from the product package.
 */
public class PubCategroyRealm extends RealmObject implements PubCategroyRealmRealmProxyInterface {
    @PrimaryKey
    private int id;
    private String name;
    private int parent_id;
    private String code;
    private String type;
    private int sequence;

    public void setId(int id) {
        realmSet$id(id);
    }

    public void setName(String name) {
        realmSet$name(name);
    }

    public void setParent_id(int parent_id) {
        realmSet$parent_id(parent_id);
    }

    public void setCode(String code) {
        realmSet$code(code);
    }

    public void setType(String type) {
        realmSet$type(type);
    }

    public void setSequence(int sequence) {
        realmSet$sequence(sequence);
    }

    @Override
    public int realmGet$id() {
        return id;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public int realmGet$parent_id() {
        return parent_id;
    }

    @Override
    public String realmGet$code() {
        return code;
    }

    @Override
    public String realmGet$type() {
        return type;
    }

    @Override
    public int realmGet$sequence() {
        return sequence;
    }

    @Override
    public void realmSet$id(int value) {
        id = value;
    }

    @Override
    public void realmSet$name(String value) {
        name = value;
    }

    @Override
    public void realmSet$parent_id(int value) {
        parent_id = value;
    }

    @Override
    public void realmSet$code(String value) {
        code = value;
    }

    @Override
    public void realmSet$type(String value) {
        type = value;
    }

    @Override
    public void realmSet$sequence(int value) {
        sequence = value;
    }
}
