package com.solvilio.dataman.sdk;

/**
 * The number between the brackets of a DMCC response header. Below 100 the response carries data
 * (an automatic result when it has no command id); from 100 on the command failed.
 */
public enum DmccResponseStatusCode {
    NO_ERROR(0),
    READ_STRING(1),
    XML_RESULT(5),
    XML_STATISTICS(6),
    IMAGE(7),
    IMAGE_GRAPHICS(8),
    TRAINIG_RESULT(9),
    CODE_QUALITY_DATA(10),
    STATUS_EVENT(11),
    INVALID_COMMAND(100),
    INVALID_PARAM_OR_MISSING_FEATURE(101),
    INCORRECT_CHECKSUM(102),
    PARAMETER_REJECTED(103),
    READER_OFFLINE(110),
    INVALID_STATUS_CODE(-1);

    private final int value;

    DmccResponseStatusCode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
