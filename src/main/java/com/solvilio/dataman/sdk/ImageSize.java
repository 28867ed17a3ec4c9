package com.solvilio.dataman.sdk;

/**
 * Live image size, the first argument of "LIVEIMG.SEND": each step halves both sides.
 */
public enum ImageSize {
    FULL(0),
    HALF(1),
    QUARTER(2),
    EIGHTH(3);

    private final int value;

    ImageSize(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
