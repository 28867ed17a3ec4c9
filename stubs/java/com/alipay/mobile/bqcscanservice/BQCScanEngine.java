// Stand-in for the mPaaS scan engine types (closed library, not served).
package com.alipay.mobile.bqcscanservice;

public interface BQCScanEngine {

    /** Receives an engine's results; each engine defines its own methods. */
    interface EngineCallback {
    }
}
