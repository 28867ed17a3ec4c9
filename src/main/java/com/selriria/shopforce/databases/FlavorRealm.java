/*
 * Realm record for one flavor option with its id, type, ordering and default flag, and no primary
 * key. The accessors follow the field names literally, so the getter for is_default is
 * isIs_default.
 */
package com.selriria.shopforce.databases;

import io.realm.RealmObject;
import io.realm.annotations.Ignore;

/**
 * 属性
 */
public class FlavorRealm extends RealmObject {
    private int flavor_id;
    private boolean is_default;
    private String name;
    /**
     * Not stored by Realm, so it holds only what was set on this in-memory instance.
     */
    @Ignore
    private String option_name;
    private int sequence;
    private int type_id;
    private String type_name;

    public int getFlavor_id() {
        return flavor_id;
    }

    public String getName() {
        return name;
    }

    public String getOption_name() {
        return option_name;
    }

    public int getSequence() {
        return sequence;
    }

    public int getType_id() {
        return type_id;
    }

    public String getType_name() {
        return type_name;
    }

    public boolean isIs_default() {
        return is_default;
    }

    public void setFlavor_id(int flavor_id) {
        this.flavor_id = flavor_id;
    }

    public void setIs_default(boolean is_default) {
        this.is_default = is_default;
    }

    public void setName(String name) {
        this.name = name;
        // Keeps option_name equal to name on each call; calling setOption_name afterwards
        // overrides it, while calling setName again resets it to name.
        option_name = name;
    }

    public void setOption_name(String option_name) {
        this.option_name = option_name;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public void setType_id(int type_id) {
        this.type_id = type_id;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }
}
