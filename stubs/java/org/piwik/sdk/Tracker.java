// Stand-in for the Piwik analytics tracker (not served): a plain stand-in that keeps every event
// it is sent, in order, for a try or a test to read; nothing leaves the machine.
package org.piwik.sdk;

import java.util.ArrayList;
import java.util.List;

public class Tracker {

    private final List<String> sent = new ArrayList<>();

    /** One line per event: category, action, name and value, separated by '|'. */
    public synchronized List<String> getSent() {
        return new ArrayList<>(sent);
    }

    synchronized void send(String event) {
        sent.add(event);
    }
}
