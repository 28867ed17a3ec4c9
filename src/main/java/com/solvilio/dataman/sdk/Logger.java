package com.solvilio.dataman.sdk;

/**
 * Receives the SDK's log lines and connection traffic, set through DataManSystem.setLogger.
 */
public interface Logger {
    boolean isEnabled();

    void log(String tag, String message);

    void logTraffic(int sessionId, boolean isInput, byte[] data, int offset, int length);

    int getNextUniqueSessionId();
}
