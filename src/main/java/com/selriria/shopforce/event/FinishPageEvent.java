/*
 * Holds one string tag, set through the constructor or setter; the no-argument constructor leaves
 * it null.
 */
package com.selriria.shopforce.event;

public class FinishPageEvent {

    private String sendPageTag;

    public FinishPageEvent() {
    }

    public FinishPageEvent(String sendPageTag) {
        this.sendPageTag = sendPageTag;
    }

    public String getSendPageTag() {
        return sendPageTag;
    }

    public void setSendPageTag(String sendPageTag) {
        this.sendPageTag = sendPageTag;
    }
}
