/*
 * Realm-stored record holding a name, a list of values, an order number and a parent id. Two
 * public lookups search the values list by integer id, one for a single id and one for the first
 * match among several ids.
 */
package com.selriria.shopforce.databases;

import io.realm.RealmList;
import io.realm.RealmObject;

public class VariantRealm extends RealmObject {

    private String name;
    private RealmList<ValuesRealm> values;
    private int order;
    private int parent_id;


    /**
     * Scans values in list order and returns the first one with a matching id, or null. It expects
     * values to be non-null, so both public callers check that first.
     */
    private ValuesRealm getPropertyById(int id) {
        for (ValuesRealm valuesRealm : getValues()) {
            if (valuesRealm.getId() == id) return valuesRealm;
        }
        return null;
    }


    public ValuesRealm findPropertyById(int id) {
        if (this.getValues() == null) return null;
        return getPropertyById(id);
    }


    /**
     * Walks propertyIds in their own order, not in the order of values. With ids [5, 3] and both
     * present, the value with id 5 is returned. Returns null if either list is null or nothing
     * matches.
     */
    public ValuesRealm contains(RealmList<RealmInt> propertyIds) {
        if (this.getValues() != null && propertyIds != null) {
            for (RealmInt realmInt : propertyIds) {
                ValuesRealm valuesRealm = getPropertyById(realmInt.getVal());
                if (valuesRealm != null) return valuesRealm;
            }
        }
        return null;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public RealmList<ValuesRealm> getValues() {
        return values;
    }

    public void setValues(RealmList<ValuesRealm> values) {
        this.values = values;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public int getParent_id() {
        return parent_id;
    }

    public void setParent_id(int parent_id) {
        this.parent_id = parent_id;
    }
}
