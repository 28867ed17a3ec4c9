package com.solvilio.mobile.barcode.sdk.resultcollector;

import com.solvilio.dataman.sdk.ResultType;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;

/**
 * Simple results being gathered into one complex result. Two entries belong together when one
 * carries a result or image id that the other carries or refers to, or when one holds only
 * results without ids (statistics, code quality, training); they never hold the same kind of
 * result twice, except images and graphics of different ids.
 */
class ComplexResultEntry {
    private final HashMap<SimpleResultId, SimpleResultEntry> simpleResults = new HashMap<SimpleResultId, SimpleResultEntry>();

    static boolean isImageCollected(EnumSet<ResultType> collectedResultTypes) {
        return collectedResultTypes.contains(ResultType.IMAGE);
    }

    static boolean isImageGraphicsCollected(EnumSet<ResultType> collectedResultTypes) {
        return collectedResultTypes.contains(ResultType.IMAGE_GRAPHICS);
    }

    /** Copies the results out; with markRaised false their raised-event counts are left as they are. */
    static ComplexResult convertToComplexResult(ComplexResultEntry entry, boolean markRaised) {
        ComplexResult complexResult = new ComplexResult();
        for (SimpleResultEntry simpleEntry : entry.simpleResults.values()) {
            complexResult.getSimpleResults().add(simpleEntry.getResult());
            if (markRaised)
                simpleEntry.setNumRaisedCompletedEvents(simpleEntry.getNumRaisedCompletedEvents() + 1);
        }
        return complexResult;
    }

    void addSimpleResult(SimpleResultEntry simpleResultEntry) {
        simpleResults.put(simpleResultEntry.getResult().getResultId(), simpleResultEntry);
    }

    HashMap<SimpleResultId, SimpleResultEntry> getSimpleResults() {
        return simpleResults;
    }

    /** Moves this entry's results into the other one if they belong together; returns whether it did. */
    boolean joinInto(ComplexResultEntry other) {
        if (!canJoin(other))
            return false;
        other.simpleResults.putAll(simpleResults);
        return true;
    }

    private boolean canJoin(ComplexResultEntry other) {
        for (SimpleResultId id : simpleResults.keySet()) {
            for (SimpleResultId otherId : other.simpleResults.keySet()) {
                if (id.getType() == otherId.getType()
                        && (id.getResultId() == otherId.getResultId() || !isImageType(id.getType())))
                    return false;
            }
        }
        if (hasOnlyIdlessResults() || other.hasOnlyIdlessResults())
            return true;
        HashSet<Integer> results = new HashSet<Integer>(), images = new HashSet<Integer>();
        collectIds(results, images);
        HashSet<Integer> otherResults = new HashSet<Integer>(), otherImages = new HashSet<Integer>();
        other.collectIds(otherResults, otherImages);
        results.retainAll(otherResults);
        images.retainAll(otherImages);
        return !results.isEmpty() || !images.isEmpty();
    }

    private static boolean isImageType(ResultType type) {
        return type == ResultType.IMAGE || type == ResultType.IMAGE_GRAPHICS;
    }

    private static boolean isIdless(ResultType type) {
        return type == ResultType.XML_STATISTICS || type == ResultType.CODE_QUALITY_DATA || type == ResultType.TRAINING_RESULTS;
    }

    private boolean hasOnlyIdlessResults() {
        for (SimpleResultId id : simpleResults.keySet()) {
            if (!isIdless(id.getType()))
                return false;
        }
        return true;
    }

    /** All result ids and image ids the results with ids carry or refer to. */
    private void collectIds(HashSet<Integer> results, HashSet<Integer> images) {
        for (SimpleResultEntry entry : simpleResults.values()) {
            if (isIdless(entry.getResult().getResultId().getType()))
                continue;
            results.addAll(entry.containedResultIds);
            results.addAll(entry.referredResultIds);
            images.addAll(entry.containedImageIds);
            images.addAll(entry.referredImageIds);
        }
    }

    /** Complete when every collected type is there and every expected image or graphics has come. */
    boolean isComplete(EnumSet<ResultType> collectedResultTypes) {
        HashSet<ResultType> types = new HashSet<ResultType>();
        HashSet<SimpleResultId> expected = new HashSet<SimpleResultId>();
        for (SimpleResultEntry entry : simpleResults.values()) {
            types.add(entry.getResult().getResultId().getType());
            expected.addAll(entry.expectedSimpleResults);
        }
        return types.containsAll(collectedResultTypes) && simpleResults.keySet().containsAll(expected);
    }

    String getSimpleResultsAsString() {
        StringBuilder s = new StringBuilder();
        for (SimpleResultId id : simpleResults.keySet()) {
            if (s.length() > 0) s.append(", ");
            s.append(id.getType()).append('[').append(id.getResultId()).append(']');
        }
        return s.toString();
    }

    @Override
    public String toString() {
        return "ComplexResultEntry{" + getSimpleResultsAsString() + "}";
    }
}
