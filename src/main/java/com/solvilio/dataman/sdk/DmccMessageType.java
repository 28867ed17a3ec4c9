package com.solvilio.dataman.sdk;

enum DmccMessageType {
    Unknown,
    Command,
    Response
}
