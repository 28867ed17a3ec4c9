package com.manateeworks;

/**
 * Stand-in for the closed Manatee Works result parser (GS1, AAMVA, ...). It parses only for a
 * registered application id, and its licence check stays in force: it accepts none, so every call
 * is refused with null, which the caller reports as an unsupported parser.
 */
public class MWParser {
    public static String MWPgetJSON(int parserMask, byte[] encryptedData) {
        return null;
    }

    public static String MWPgetFormattedText(int parserMask, byte[] encryptedData) {
        return null;
    }
}
