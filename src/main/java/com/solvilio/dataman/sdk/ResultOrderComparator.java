package com.solvilio.dataman.sdk;

import com.manateeworks.BarcodeScanner;

import java.util.Comparator;

/**
 * Orders the codes of one frame as they are read: top to bottom, then left to right, by their
 * first corner. Codes without a location come last.
 */
class ResultOrderComparator implements Comparator<BarcodeScanner.MWResult> {
    @Override
    public int compare(BarcodeScanner.MWResult a, BarcodeScanner.MWResult b) {
        if (a.locationPoints == null || b.locationPoints == null)
            return Boolean.compare(a.locationPoints == null, b.locationPoints == null);
        int byRow = Float.compare(a.locationPoints.p1.y, b.locationPoints.p1.y);
        return byRow != 0 ? byRow : Float.compare(a.locationPoints.p1.x, b.locationPoints.p1.x);
    }
}
