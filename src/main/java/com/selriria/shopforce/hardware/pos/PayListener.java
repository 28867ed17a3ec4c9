/*
 * Callback for a POS call, given either the typed response or an error.
 */
package com.selriria.shopforce.hardware.pos;

public interface PayListener<R extends IPosResponse> {

    void onFinished(R result);

    void onError(Throwable ex);
}
