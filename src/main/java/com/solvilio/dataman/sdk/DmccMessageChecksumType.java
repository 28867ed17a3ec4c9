package com.solvilio.dataman.sdk;

enum DmccMessageChecksumType {
    NoChecksum,
    XorAtFooter
}
