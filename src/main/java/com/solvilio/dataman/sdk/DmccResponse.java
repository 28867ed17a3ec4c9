/*
 * Holds the result of one command exchange: command and response ids, status code, text payload,
 * optional binary data and round-trip time, or an exception. Values are set through
 * package-private setters; outside the package only the binary data, error, payload and response
 * id can be read.
 */
package com.solvilio.dataman.sdk;

public class DmccResponse {
    private byte[] mBinaryData;
    private int mCommandId;
    private long mCommandRoundtripTime;
    private Exception mError;
    private String mPayLoad;
    private int mResponseId;
    private DmccResponseStatusCode mStatus;

    DmccResponse() {
    }

    /**
     * Only the error is set; every other field keeps its default of null or zero.
     */
    DmccResponse(Exception exception) {
        mError = exception;
    }

    public byte[] getBinaryData() {
        return mBinaryData;
    }

    int getCommandId() {
        return mCommandId;
    }

    long getCommandRoundtripTime() {
        return mCommandRoundtripTime;
    }

    public Exception getError() {
        return mError;
    }

    public String getPayLoad() {
        return mPayLoad;
    }

    public int getResponseId() {
        return mResponseId;
    }

    DmccResponseStatusCode getStatus() {
        return mStatus;
    }

    /**
     * Stores the array reference as given, without copying.
     */
    void setBinaryData(byte[] binaryData) {
        mBinaryData = binaryData;
    }

    void setCommandId(int commandId) {
        mCommandId = commandId;
    }

    void setCommandRoundtripTime(long commandRoundtripTime) {
        mCommandRoundtripTime = commandRoundtripTime;
    }

    void setError(Exception exception) {
        mError = exception;
    }

    void setPayLoad(String payLoad) {
        mPayLoad = payLoad;
    }

    void setResponseId(int responseId) {
        mResponseId = responseId;
    }

    void setStatus(DmccResponseStatusCode status) {
        mStatus = status;
    }
}
