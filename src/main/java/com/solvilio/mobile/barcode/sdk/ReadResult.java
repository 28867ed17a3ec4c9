package com.solvilio.mobile.barcode.sdk;

import android.graphics.Bitmap;

/**
 * One decoded code as a reader reports it.
 */
public class ReadResult {
    private String readString;
    private ReaderDevice.Symbology symbology;
    private boolean goodRead;
    private String xml;
    private Bitmap image;
    private String imageGraphics;
    private String parsedText;
    private String parsedJSON;
    private boolean isGS1;
    private int resultID;

    public String getReadString() {
        return readString;
    }

    public int getID() {
        return resultID;
    }

    void setReadString(String readString) {
        this.readString = readString;
    }

    void setSymbology(ReaderDevice.Symbology symbology) {
        this.symbology = symbology;
    }

    void setGoodRead(boolean goodRead) {
        this.goodRead = goodRead;
    }

    void setXml(String xml) {
        this.xml = xml;
    }

    void setImage(Bitmap image) {
        this.image = image;
    }

    void setImageGraphics(String imageGraphics) {
        this.imageGraphics = imageGraphics;
    }

    void setParsedText(String parsedText) {
        this.parsedText = parsedText;
    }

    void setParsedJSON(String parsedJSON) {
        this.parsedJSON = parsedJSON;
    }

    void setIsGS1(boolean isGS1) {
        this.isGS1 = isGS1;
    }

    void setResultID(int resultID) {
        this.resultID = resultID;
    }
}
