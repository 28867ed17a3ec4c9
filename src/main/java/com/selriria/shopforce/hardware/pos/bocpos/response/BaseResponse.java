/*
 * Holds a response code and description and decides success from the code alone.
 */
package com.selriria.shopforce.hardware.pos.bocpos.response;

import com.selriria.shopforce.hardware.pos.IPosResponse;

public class BaseResponse implements IPosResponse {
    /**
     * Negative codes set locally by BocPosManager: -2 when the result is RESULT_CANCELED, -1 when
     * no result extras came back.
     */
    public static final String CANCEL_RESPONSE = "-2";
    public static final String NO_RESPONSE = "-1";
    private String sResponseCode;// 响应码
    private String sResponseDesc;// 响应描述

    public String getsResponseCode() {
        return sResponseCode;
    }

    public String getsResponseDesc() {
        return sResponseDesc;
    }

    /**
     * Calling equals on the literals makes a null code simply false; the local -1 and -2 codes
     * also fail.
     */
    public boolean isSuccessful() {
        return "SS00".equals(sResponseCode) || "00".equals(sResponseCode) || "0000".equals(sResponseCode);
    }

    public void setsResponseCode(String sResponseCode) {
        this.sResponseCode = sResponseCode;
    }

    public void setsResponseDesc(String sResponseDesc) {
        this.sResponseDesc = sResponseDesc;
    }
}
