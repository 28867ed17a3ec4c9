/*
 * Pairs a pick type code with a description; the constructor sets both and the setters can change
 * either later. The fields are package-private, so classes in this package can also read them
 * directly.
 */
package com.selriria.shopforce.bean;

import java.io.Serializable;

public class PickItem implements Serializable {
    public PickItem(String pickType, String description){
        this.pickType = pickType;
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPickType() {
        return pickType;
    }

    public void setPickType(String pickType) {
        this.pickType = pickType;
    }

    String description;
    String pickType;
}
