/*
 * Identifies a simple result by its type and response id, so it can serve as a key in hash maps
 * and sets.
 */
package com.solvilio.mobile.barcode.sdk.resultcollector;

import com.solvilio.dataman.sdk.ResultType;

/**
 * SimpleResultId is like a key for Dictionary. Mix of response Id and result type.
 */
public class SimpleResultId {
    private ResultType type;
    private int resultId;
    private int hashCode;

    /**
     * The hash is computed once; Integer's hash is its value, so id 5 hashes to type.hashCode() ^
     * 5.
     */
    public SimpleResultId(ResultType type, Integer resultId) {
        this.type = type;
        this.resultId = resultId;
        this.hashCode = type.hashCode() ^ resultId.hashCode();
    }

    public int getResultId() {
        return resultId;
    }

    public ResultType getType() {
        return type;
    }

    public static boolean equals(SimpleResultId resultId0, SimpleResultId resultId1) {
        // Types match when their getValue() numbers are equal; a null argument throws.
        return resultId0.resultId == resultId1.resultId && resultId0.type.getValue() == resultId1.type.getValue();
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof SimpleResultId))
            return false;
        return equals((SimpleResultId)obj, this);
    }

    @Override
    public int hashCode() {
        return hashCode;
    }
}
