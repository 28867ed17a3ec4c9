package com.solvilio.mobile.barcode.sdk;

import java.util.List;

/**
 * The codes of one read, with the reader's result XML when it sent one.
 */
public class ReadResults {
    private final List<ReadResult> results;
    private final String xml;

    ReadResults(List<ReadResult> results, String xml) {
        this.results = results;
        this.xml = xml;
    }

    public ReadResult getResultAt(int index) {
        return results.get(index);
    }
}
