/*
 * Holds one barcode decode result from the BarcodeScanner library together with a numeric ID and a
 * symbology group, as a mutable value object whose fields are read and replaced through paired
 * getters and setters.
 */
package com.solvilio.dataman.sdk;

import com.manateeworks.BarcodeScanner;

class ScanResult {
    private int id;
    private BarcodeScanner.MWResult result;
    private CommonData.SymbologyGroup symbologyGroup;

    /**
     * Starts with ID 0 and a freshly created empty result, so getResult returns a non-null object;
     * the symbology group stays null.
     */
    ScanResult() {
        this.id = 0;
        this.result = new BarcodeScanner.MWResult();
    }

    /**
     * Leaves the symbology group null until setSymbologyGroup assigns one.
     */
    ScanResult(int id, BarcodeScanner.MWResult result) {
        this.id = id;
        this.result = result;
    }

    ScanResult(int id, BarcodeScanner.MWResult result, CommonData.SymbologyGroup symbologyGroup) {
        this.id = id;
        this.result = result;
        this.symbologyGroup = symbologyGroup;
    }

    public int getID() {
        return id;
    }

    public BarcodeScanner.MWResult getResult() {
        return result;
    }

    public CommonData.SymbologyGroup getSymbologyGroup() {
        return symbologyGroup;
    }

    public void setID(int id) {
        this.id = id;
    }

    public void setResult(BarcodeScanner.MWResult result) {
        this.result = result;
    }

    public void setSymbologyGroup(CommonData.SymbologyGroup symbologyGroup) {
        this.symbologyGroup = symbologyGroup;
    }
}
