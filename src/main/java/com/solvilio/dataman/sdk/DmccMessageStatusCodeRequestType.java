package com.solvilio.dataman.sdk;

/**
 * The ';' flag of a command header: 1 asks for a status reply, 0 asks for none.
 */
enum DmccMessageStatusCodeRequestType {
    Unknown,
    Send,
    DoNotSend
}
