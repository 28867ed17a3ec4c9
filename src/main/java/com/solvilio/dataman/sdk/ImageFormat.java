package com.solvilio.dataman.sdk;

/**
 * Live image format, the second argument of "LIVEIMG.SEND".
 */
public enum ImageFormat {
    BITMAP(0),
    JPEG(1);

    private final int value;

    ImageFormat(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
