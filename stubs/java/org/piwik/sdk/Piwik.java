// Stand-in for the Piwik SDK's entry point (not served): makes trackers for a server URL and site;
// the URL is checked as the SDK does, nothing leaves the machine.
package org.piwik.sdk;

import android.content.Context;

import java.net.MalformedURLException;
import java.net.URL;

public class Piwik {

    private static final Piwik INSTANCE = new Piwik();

    public static Piwik getInstance(Context context) {
        return INSTANCE;
    }

    public Tracker newTracker(String url, int siteId) throws MalformedURLException {
        new URL(url);
        return new Tracker();
    }
}
