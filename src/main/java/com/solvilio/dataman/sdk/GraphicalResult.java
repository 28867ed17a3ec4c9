/*
 * Holds one graphical result: a numeric id, raw image bytes and a string of graphics data, which
 * default to 0, null and the empty string. The constructor and setters store arrays as given,
 * without copying.
 */
package com.solvilio.dataman.sdk;

class GraphicalResult {
    private int id = 0;
    private byte[] imageData = null;
    private String imageGraphicsData = "";

    GraphicalResult() {
    }

    GraphicalResult(int id, byte[] imageData, String imageGraphicsData) {
        this.id = id;
        this.imageData = imageData;
        this.imageGraphicsData = imageGraphicsData;
    }

    public int getID() {
        return this.id;
    }

    public byte[] getImageData() {
        return this.imageData;
    }

    public String getImageGraphicsData() {
        return this.imageGraphicsData;
    }

    /**
     * Returns the id it stores, so the call can be used as a value.
     */
    public int setID(int id) {
        this.id = id;
        return id;
    }

    public void setImageData(byte[] imageData) {
        this.imageData = imageData;
    }

    public void setImageGraphicsData(String imageGraphicsData) {
        this.imageGraphicsData = imageGraphicsData;
    }
}
