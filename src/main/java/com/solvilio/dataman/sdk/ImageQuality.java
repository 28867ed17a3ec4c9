package com.solvilio.dataman.sdk;

/**
 * Live image JPEG quality, the third argument of "LIVEIMG.SEND" (0..100).
 */
public enum ImageQuality {
    LOW(20),
    MEDIUM(50),
    HIGH(80);

    private final int value;

    ImageQuality(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
