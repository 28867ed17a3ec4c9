// Stand-in for the track data of a U-POS magnetic read (closed com.dorsaza.upos.uapi library).
package com.dorsaza.upos.uapi.device.reader.mag;

public class a {
    private final String track2;

    public a(String track2) {
        this.track2 = track2;
    }

    /** Track 2. */
    public String a() {
        return track2;
    }
}
