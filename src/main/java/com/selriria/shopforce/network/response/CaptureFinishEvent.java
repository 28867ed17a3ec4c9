package com.selriria.shopforce.network.response;

/**
 * 扫码界面结束时发出的事件，result 为扫到的内容
 */
public class CaptureFinishEvent {

    private String result;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
