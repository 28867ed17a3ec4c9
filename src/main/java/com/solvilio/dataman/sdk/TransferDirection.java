package com.solvilio.dataman.sdk;

public enum TransferDirection {
    Incoming,
    Outgoing
}
