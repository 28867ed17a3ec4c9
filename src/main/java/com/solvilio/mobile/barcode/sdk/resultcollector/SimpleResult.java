package com.solvilio.mobile.barcode.sdk.resultcollector;

import com.solvilio.dataman.sdk.ResultType;

import java.util.Date;

/**
 * The result of mobile Solvilio DataMan SDK is an XML or a CodeQuality string or an image. A DataMan
 * session either reports several responses as an XML or several images or single CodeQuality string.<br/>
 * SimpleResult is the basic structure of the DataMan session result.</br>
 * SimpleResult is consumed by ResultCollector and the user application.
 *
 */
public class SimpleResult {

    /**
     * Stores arrival time of the data in UTC time zone
     */
    private Date arrivedAtUtc;

    /**
     * Stores result data produced by DataMan (ex. XmlResult)
     */
    private Object data;
    /**
     * Cached string form of the data.
     */
    private String dataString;

    /**
     * Stores unique identification of SimpleResult
     */
    private SimpleResultId resultId;

    /**
     * Without data, arrived is false and arrivedAtUtc stays null until setData is called.
     */
    public SimpleResult(ResultType resultType, int responseId) {
        this(new SimpleResultId(resultType, responseId));
    }

    public SimpleResult(SimpleResultId resultId) {
        this.resultId = resultId;
    }

    /**
     * Constructor provides all properties assignments
     * @param resultId Unique ID of simple result
     * @param data Data produced by DataMan session
     * @param arrivedAtUtc Arrival time of DataMan results as an <b>UTC time</b>
     */
    public SimpleResult(SimpleResultId resultId, Object data, Date arrivedAtUtc)
    {
        this.resultId = resultId;
        setData(data, arrivedAtUtc);
    }

    /**
     * Gets arrival time of DataMan results as an <b>UTC time</b>
     * @return Arrival time of the data
     */
    public Date getArrivedAtUtc() {
        return arrivedAtUtc;
    }

    /**
     * Gets data produced by DataMan session
     * @return Data produced by DataMan session
     */
    public Object getData() { return data; }

    /**
     * Gets data produced by DataMan session as a string
     * @return Data produced by DataMan session as a string, or an empty string if there is none
     */
    public String getDataAsString() {
        // The string form is computed once. setData clears it so it is rebuilt for the new data.
        if (dataString != null)
            return dataString;

        // Null data gives an empty string, never null.
        dataString =  data != null? data.toString() : "";
        return dataString;
    }

    /**
     * Gets unique ID of SimpleResult object
     * @return Unique ID of SimpleResult object
     */
    public SimpleResultId getResultId() {
        return resultId;
    }

    public boolean isArrived() {
        return arrived;
    }

    /**
     * Reports whether any data was set on this object.
     */
    private boolean arrived;

    /**
     * Null data marks the result as not arrived and sets arrivedAtUtc to the epoch, ignoring the
     * given date. Its time of 0 then falls before any purge cutoff.
     */
    public void setData(Object data, Date arrivedAtUtc)
    {
        this.data = data;
        dataString = null;
        if (data != null) {
            arrived = true;
            this.arrivedAtUtc = arrivedAtUtc;
        } else {
            arrived = false;
            this.arrivedAtUtc = new Date(0);
        }
    }
}
