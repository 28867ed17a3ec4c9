/*
 * Crash record: the shared device, app and user fields are filled by LogInfo's constructor, and
 * this subclass adds the formatted stack trace and a position string.
 */
package com.selriria.shopforce.tools.crash;

public class CrashInfo extends LogInfo {
    ///////////////////////////////////////////////////////////
    //以下为崩溃的日志

    private String pos;
    /**
     * 崩溃信息(exception.stacktrace)
     */
    private String crashCause;

    public String getCrashCause() {
        return crashCause;
    }

    public String getPos() {
        return pos;
    }

    public void setCrashCause(String crashCause) {
        this.crashCause = crashCause;
    }

    public void setPos(String pos) {
        this.pos = pos;
    }

    /**
     * Prints only the two crash fields and leaves out the inherited LogInfo fields, unlike the
     * Gson form used for logging and upload.
     */
    @Override
    public String toString() {
        return "CrashInfo{" +
                "pos='" + pos + '\'' +
                ", crashCause='" + crashCause + '\'' +
                '}';
    }

}
