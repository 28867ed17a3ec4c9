package com.solvilio.mobile.barcode.sdk.resultcollector;

import java.util.ArrayList;
import java.util.List;

/**
 * The simple results that together make one read (result XML, read string, image, graphics ...).
 */
public class ComplexResult {
    private final List<SimpleResult> simpleResults = new ArrayList<SimpleResult>();

    public List<SimpleResult> getSimpleResults() {
        return simpleResults;
    }
}
