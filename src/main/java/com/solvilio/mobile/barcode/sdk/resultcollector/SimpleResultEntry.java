/*
 * Wraps one SimpleResult with the id sets the collector fills while parsing a response: the result
 * and image ids it holds, the ids it points to, and the other simple results it still expects. It
 * also keeps a count of completed events raised for it. The sets ignore duplicate ids.
 */
package com.solvilio.mobile.barcode.sdk.resultcollector;

import com.solvilio.dataman.sdk.ResultType;

import java.util.Date;
import java.util.HashSet;

/**
 * Wraps a SimpleResult together with the ids it contains, refers to and expects.
 *
 */
public class SimpleResultEntry {

    /**
     * The wrapped simple result
     */
    private SimpleResult result;

    /**
     * Filled by the collector's parser: string, quality, statistics and training results hold
     * their own response id here, and read XML holds the ids parsed from its content.
     */
    public HashSet<Integer> containedResultIds = new HashSet<Integer>();
    public HashSet<Integer> containedImageIds = new HashSet<Integer>();
    public HashSet<Integer> referredResultIds = new HashSet<Integer>();
    public HashSet<Integer> referredImageIds = new HashSet<Integer>();

    /**
     * For read XML, holds one IMAGE and/or IMAGE_GRAPHICS id per referred image, depending on
     * which of those types are collected.
     */
    public HashSet<SimpleResultId> expectedSimpleResults = new HashSet<SimpleResultId>();

    /**
     * The collector resets this to 0 when storing the entry, and reports the entry as dropped if
     * it is still below 1 when removed or overwritten.
     */
    private int numRaisedCompletedEvents = 0;


    /**
     * Leaves result null, so getResult returns null until another constructor is used.
     */
    public SimpleResultEntry() {
    }

    public SimpleResultEntry(ResultType resultType, int responseId) {
        this(new SimpleResultId(resultType, responseId));
    }

    /**
     * With null data the result is marked not arrived and its time is set to the epoch instead of
     * arrivedAtUtc.
     */
    public SimpleResultEntry(ResultType resultType, int responseId, Object data, Date arrivedAtUtc) {
        this(new SimpleResult(new SimpleResultId(resultType, responseId), data, arrivedAtUtc));
    }

    public SimpleResultEntry(SimpleResult result) {
        this();
        this.result = result;
    }

    public SimpleResultEntry(SimpleResultId resultId) {
        this(new SimpleResult(resultId));
    }

    public SimpleResultEntry(SimpleResultId resultId, Object data, Date arrivedAtUtc) {
        this(new SimpleResult(resultId, data, arrivedAtUtc));
    }


    public void addContainedImageId(int imageId) {
        containedImageIds.add(imageId);
    }

    public void addContainedResultId(int resultId) {
        containedResultIds.add(resultId);
    }

    public void addContainedResultIds(Iterable<Integer> resultIds) {
        for (int resultId : resultIds) {
            containedResultIds.add(resultId);
        }
    }

    public void addExpectedSimpleResult(SimpleResultId resultId) {
        expectedSimpleResults.add(resultId);
    }

    public void addReferredImageId(int imageId) {
        referredImageIds.add(imageId);
    }

    public void addReferredImageIds(Iterable<Integer> imageIds) {
        for (int imageId : imageIds) {
            referredImageIds.add(imageId);
        }
    }

    public void addReferredResultId(int resultId) {
        referredResultIds.add(resultId);
    }

    public void addReferredResultIds(Iterable<Integer> resultIds) {
        for (int resultId : resultIds) {
            referredResultIds.add(resultId);
        }
    }

    public int getNumRaisedCompletedEvents() {
        return numRaisedCompletedEvents;
    }

    public SimpleResult getResult() {
        return result;
    }

    public void setNumRaisedCompletedEvents(int numRaisedCompletedEvents) {
        this.numRaisedCompletedEvents = numRaisedCompletedEvents;
    }
}
