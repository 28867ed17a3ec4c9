package com.solvilio.dataman.sdk;

/**
 * The kind of system a DataManSystem talks to, chosen by its connector.
 */
public enum DataManDeviceClass {
    MX,
    PhoneCamera,
    Network
}
