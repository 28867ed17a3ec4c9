/*
 * Wraps the single string engine_bundle with a getter and setter; it stays null until set.
 */
package com.selriria.shopforce.network.response;

public class EngineBundle {

    private String engine_bundle;

    public String getEngine_bundle() {
        return engine_bundle;
    }

    public void setEngine_bundle(String engine_bundle) {
        this.engine_bundle = engine_bundle;
    }

}
