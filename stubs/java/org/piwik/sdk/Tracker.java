// Stand-in for the Piwik analytics tracker (not served): a plain stand-in that keeps every event
// it is sent, in order, for a try or a test to read; nothing leaves the machine.
package org.piwik.sdk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {

    private final List<String> sent = new ArrayList<>();

    /** One line per event: category, action, name and value, separated by '|'. */
    public synchronized List<String> getSent() {
        return new ArrayList<>(sent);
    }

    /** The visit's custom variables by slot ("name=value") and the user id, as the log-in set them. */
    public final Map<Integer, String> visitVariables = new HashMap<>();
    public String userId;

    public void setVisitCustomVariable(int index, String name, String value) {
        visitVariables.put(index, name + "=" + value);
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    synchronized void send(String event) {
        sent.add(event);
    }
}
