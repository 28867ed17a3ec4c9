/*
 * Parses DMCC text frames one byte at a time with a state machine, then optionally collects a
 * trailing block of binary data. parseByte and parseBytes feed the input. The header passes
 * through the HEADER_* and STATUS_* states into fields of mLastDmccMessage, and storePayloadByte
 * unescapes the body until CR LF, after which the parser waits in FOOTER_LF. The caller then calls
 * setExpectedBinaryDataSize, which either ends the message or enters BINARY_DATA, fed by parseByte
 * or storeBinaryDataBytes until AT_MESSAGE_END. The next input after AT_MESSAGE_END or ERROR
 * resets all per-message state first.
 */
package com.solvilio.dataman.sdk;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class DmccParser {
    /**
     * Binary bytes still expected, set by setExpectedBinaryDataSize and counted down; reaching
     * zero ends the message.
     */
    private int mBinaryDataLeft;
    private Charset mCharset = Charset.forName("US-ASCII");
    /**
     * Checksum byte cut from the end of the payload when the header chose the XOR footer checksum;
     * zero after reset.
     */
    private byte mChecksumByteInCommand;
    private DmccMessageChecksumType mChecksumType;
    /**
     * True after a lone backslash in the payload, so the next byte is read as an escape letter.
     */
    private Boolean mInPayloadEscape;
    private Logger mLogger;
    /**
     * Message under construction; reset() replaces it with a new object, so a reference obtained
     * earlier keeps the previous message's fields.
     */
    private DmccMessage mLastDmccMessage = new DmccMessage();
    /**
     * Digit buffer reused in turn for the checksum type, command id, response id and status code;
     * states that start a new number clear it first.
     */
    private StringBuilder mHdrNum = new StringBuilder();
    /**
     * Payload bytes already unescaped, turned into a string only when the footer line feed
     * arrives.
     */
    private List<Byte> mPayload = new ArrayList<>();
    private DmccParserState mState;
    /**
     * Kept for callers through getTotalBinaryDataSize; parsing itself never reads it.
     */
    private int mTotalBinaryDataSize;

    /**
     * reset() sets the starting state EMPTY and the defaults; it never logs, so the logger can be
     * assigned after it.
     */
    DmccParser(Logger logger) {
        reset();
        mLogger = logger;
    }

    /**
     * Reports a byte that is not one of the two leading '|' bars and moves to ERROR. Bytes below
     * 32, which as a signed byte includes every value above 127, are printed as a number; others
     * are decoded with the current charset.
     */
    private void emitOffProtocolByteError(Boolean isFirstByte, byte b) {
        String valueRep;
        if (b < 32) {
            valueRep = String.format("<0x%02d>", b);
        } else {
            valueRep = new String(new byte[]{b}, mCharset);
        }
        parseError(String.format("unexpected byte: %s (%s | is expected)", valueRep, isFirstByte ? "first" : "second"));
    }

    /**
     * Accepts only the exact strings "0" (no checksum) and "1" (XOR checksum byte before the
     * footer), so "||1:" picks XOR; anything else, such as "2" or "01", logs an error, sets ERROR
     * and returns false.
     */
    private Boolean evalChecksumTypeString(String value) {
        if (value.equals("0")) {
            mChecksumType = DmccMessageChecksumType.NoChecksum;
        } else if (value.equals("1")) {
            mChecksumType = DmccMessageChecksumType.XorAtFooter;
        } else {
            parseError(String.format("invalid checksum type: %s", new Object[]{value}));
            return false;
        }
        return true;
    }

    /**
     * The buffer holds only characters that passed Character.isDigit, so parseInt fails on a value
     * beyond the int range such as "2147483648"; then ERROR is set and false tells the caller to
     * stop.
     */
    private Boolean evalCommandIdString(String value) {
        try {
            mLastDmccMessage.setCommandId(Integer.parseInt(value));
            return true;
        } catch (NumberFormatException e) {
            parseError(String.format("invalid command id: %s", new Object[]{value}));
            return false;
        }
    }

    /**
     * Same rule as evalCommandIdString, for the digits after a second colon.
     */
    private Boolean evalResponseIdString(String value) {
        try {
            mLastDmccMessage.setResponseId(Integer.parseInt(value));
            return true;
        } catch (NumberFormatException e) {
            parseError(String.format("invalid response id: %s", new Object[]{value}));
            return false;
        }
    }

    /**
     * Same rule, for the digits between '[' and ']'; for example "[0]" stores status code 0.
     */
    private Boolean evalStatusCodeString(String value) {
        try {
            mLastDmccMessage.setResponseStatusCode(Integer.parseInt(value));
            return true;
        } catch (NumberFormatException e) {
            parseError(String.format("invalid status code: %s", new Object[]{value}));
            return false;
        }
    }

    /**
     * Logs only when a logger is present and enabled; with a null logger messages are dropped.
     */
    private void log(String tag, String message) {
        Logger logger = mLogger;
        if (logger != null && logger.isEnabled()) {
            mLogger.log(tag, message);
        }
    }

    /**
     * Every syntax error goes through here; ERROR makes parseBytes stop, and the next input call
     * resets the parser before reading.
     */
    private void parseError(String message) {
        log("DMCC parser", String.format("parse error: %s", new Object[]{message}));
        stateChange(DmccParserState.ERROR);
    }

    /**
     * Runs at the start of each input call: in the initial state, after a finished message or
     * after an error it clears all per-message data so the byte begins a new frame. FOOTER_LF is
     * not reset, so bytes are ignored there until setExpectedBinaryDataSize moves on.
     */
    private void resetStateOnInput() {
        if (mState == DmccParserState.EMPTY || mState == DmccParserState.AT_MESSAGE_END) {
            reset();
        }
        if (mState == DmccParserState.ERROR) {
            reset();
        }
    }

    /**
     * Expects the stream created by setExpectedBinaryDataSize; the count reaching zero ends the
     * message.
     */
    private void storeBinaryDataByte(byte b) {
        mLastDmccMessage.getBinaryData().write(b);
        mBinaryDataLeft--;
        if (mBinaryDataLeft == 0) {
            stateChange(DmccParserState.AT_MESSAGE_END);
        }
    }

    /**
     * Unescapes one payload byte and detects the CR LF footer. A CR outside FOOTER_CR is not
     * stored, and the LF after it completes the payload. \n, \r and \t become LF, CR and TAB, \"
     * and \| become the quote and the bar, \\ becomes one backslash, and any other escaped byte
     * keeps both bytes and is logged. Example: a, backslash, t, b, CR, LF give the payload
     * "a<TAB>b".
     */
    private void storePayloadByte(byte b) {
        DmccParserState dmccParserState = mState;
        if (b == '\n' && dmccParserState == DmccParserState.FOOTER_CR) {
            stateChange(DmccParserState.FOOTER_LF);
            // With an XOR checksum the last payload byte is the checksum itself
            if (mChecksumType == DmccMessageChecksumType.XorAtFooter) {
                // An XOR footer with nothing before CR LF has no checksum byte, so the frame
                // fails.
                if (mPayload.size() < 1) {
                    parseError("missing checksum byte");
                } else {
                    mChecksumByteInCommand = mPayload.get(mPayload.size() - 1).byteValue();
                    mPayload.remove(mPayload.size() - 1);
                }
            }
            // The string is built only when no error was raised above; clearing the buffer keeps
            // it from carrying into the next message.
            if (mState != DmccParserState.ERROR) {
                mLastDmccMessage.setPayLoad(new String(toByteArray(mPayload), mCharset));
                mPayload.clear();
            }
        } else if (b == '\r' && dmccParserState != DmccParserState.FOOTER_CR) {
            // A backslash right before the CR has no escape letter, so it is kept as a literal
            // backslash.
            if (mInPayloadEscape) {
                mPayload.add(Byte.valueOf((byte) 92));
                mInPayloadEscape = false;
            }
            stateChange(DmccParserState.FOOTER_CR);
        } else if (b == '\n' || b == '\r') {
            // Line breaks outside the footer sequence are stored unchanged
            mPayload.add(Byte.valueOf(b));
        } else if (b == '\\') {
            // A first backslash opens an escape; a second one while it is open stores one literal
            // backslash and closes it.
            Boolean inEscape = Boolean.valueOf(false);
            if (mInPayloadEscape) {
                mPayload.add(Byte.valueOf((byte) 92));
            } else {
                inEscape = Boolean.valueOf(true);
            }
            mInPayloadEscape = inEscape;
        } else if (mInPayloadEscape) {
            mInPayloadEscape = false;
            switch (b) {
                case 110:
                    mPayload.add(Byte.valueOf((byte) 10));
                    break;
                case 114:
                    mPayload.add(Byte.valueOf((byte) 13));
                    break;
                default:
                    switch (b) {
                        case 34:
                            mPayload.add(Byte.valueOf((byte) 34));
                            break;
                        case 116:
                            mPayload.add(Byte.valueOf((byte) 9));
                            break;
                        case 124:
                            mPayload.add(Byte.valueOf((byte) 124));
                            break;
                        default:
                            // Unknown escape: the backslash and the byte are both kept, so
                            // backslash x stays as those two bytes.
                            mPayload.add(Byte.valueOf((byte) 92));
                            mPayload.add(Byte.valueOf(b));
                            log("DMCC parser", String.format("invalid escaped character: '%d', accepted as '\\%d'", new Object[]{Byte.valueOf(b), Byte.valueOf(b)}));
                            break;
                    }
            }
        } else {
            mPayload.add(Byte.valueOf(b));
        }
    }

    /**
     * Unboxes the list into an array of the same length and order.
     */
    private byte[] toByteArray(List<Byte> list) {
        byte[] bytes = new byte[list.size()];
        Iterator<Byte> it = list.iterator();
        int i = 0;
        while (it.hasNext()) {
            bytes[i] = it.next().byteValue();
            i++;
        }
        return bytes;
    }

    Charset getCharset() {
        return mCharset;
    }

    DmccMessage getLastDmccMessage() {
        return mLastDmccMessage;
    }

    DmccParserState getState() {
        return mState;
    }

    int getTotalBinaryDataSize() {
        return mTotalBinaryDataSize;
    }

    /**
     * Feeds one byte and returns the resulting state. Each case either breaks with the next state,
     * which the end of the method commits, or returns after setting or keeping the state itself.
     * Examples: "||1:12>" is a command with XOR checksum and id 12, "||:5;1>" a command with id 5
     * that asks for a status code, "||[0]" a response with status 0.
     */
    DmccParserState parseByte(byte b) {
        resetStateOnInput();
        // The byte is decoded alone with the current charset so header tests can compare chars;
        // payload bytes are stored raw and decoded together later.
        char charAt = new String(new byte[]{b}, mCharset).charAt(0);
        Boolean isFirstByte = Boolean.valueOf(true);
        DmccParserState dmccParserState;
        switch (mState) {
            case EMPTY:
                if (b == (byte) 124) {
                    dmccParserState = DmccParserState.HEADER_BAR1;
                    break;
                }
                emitOffProtocolByteError(isFirstByte, b);
                return mState;
            case HEADER_BAR1:
                if (b == (byte) 124) {
                    dmccParserState = DmccParserState.HEADER_BAR2;
                    break;
                }
                emitOffProtocolByteError(Boolean.valueOf(false), b);
                return mState;
            case HEADER_BAR2:
                // A digit here starts the checksum type; mHdrNum is empty after reset, so it needs
                // no clearing.
                if (Character.isDigit(charAt)) {
                    mHdrNum.append(charAt);
                    dmccParserState = DmccParserState.HEADER_FIRST_NUM;
                    break;
                } else if (charAt == ':') {
                    dmccParserState = DmccParserState.HEADER_COLON1;
                    break;
                } else if (charAt == ';') {
                    dmccParserState = DmccParserState.HEADER_SEMICOLON;
                    break;
                } else if (charAt == '>') {
                    dmccParserState = DmccParserState.HEADER_COMMAND_END;
                    break;
                } else if (charAt == '[') {
                    mLastDmccMessage.setType(DmccMessageType.Response);
                    dmccParserState = DmccParserState.STATUS_OPEN_BRACKET;
                    break;
                } else {
                    parseError(String.format("invalid character after second bar: 0x%02X", new Object[]{Byte.valueOf(b)}));
                    return mState;
                }
            case HEADER_FIRST_NUM:
                // Further digits stay in this state through the return below; the first non-digit
                // closes the number, and if that number is invalid evalChecksumTypeString has
                // already set ERROR.
                if (Character.isDigit(charAt)) {
                    mHdrNum.append(charAt);
                } else if (evalChecksumTypeString(mHdrNum.toString()).booleanValue()) {
                    if (charAt == ':') {
                        dmccParserState = DmccParserState.HEADER_COLON1;
                        break;
                    } else if (charAt == ';') {
                        dmccParserState = DmccParserState.HEADER_SEMICOLON;
                        break;
                    } else if (charAt == '>') {
                        mLastDmccMessage.setType(DmccMessageType.Command);
                        dmccParserState = DmccParserState.HEADER_COMMAND_END;
                        break;
                    } else if (charAt == '[') {
                        mLastDmccMessage.setType(DmccMessageType.Response);
                        dmccParserState = DmccParserState.STATUS_OPEN_BRACKET;
                        break;
                    } else {
                        parseError(String.format("invalid character after header number: 0x%02X", new Object[]{Byte.valueOf(b)}));
                    }
                }
                return mState;
            case HEADER_COLON1:
                if (Character.isDigit(charAt)) {
                    // mHdrNum may still hold the checksum digits, so it is cleared before the
                    // command id starts.
                    mHdrNum.setLength(0);
                    mHdrNum.append(charAt);
                    dmccParserState = DmccParserState.HEADER_COMMAND_ID;
                    break;
                } else if (charAt == ':') {
                    dmccParserState = DmccParserState.HEADER_COLON2;
                    break;
                } else if (charAt == ';') {
                    dmccParserState = DmccParserState.HEADER_SEMICOLON;
                    break;
                } else if (charAt == '>') {
                    mLastDmccMessage.setType(DmccMessageType.Command);
                    dmccParserState = DmccParserState.HEADER_COMMAND_END;
                    break;
                } else if (charAt == '[') {
                    mLastDmccMessage.setType(DmccMessageType.Response);
                    dmccParserState = DmccParserState.STATUS_OPEN_BRACKET;
                    break;
                } else {
                    parseError(String.format("invalid character after header colon: 0x%02X", new Object[]{Byte.valueOf(b)}));
                    return mState;
                }
            case HEADER_COMMAND_ID:
                // Same pattern as HEADER_FIRST_NUM, but ':' is no longer accepted after the
                // number.
                if (Character.isDigit(charAt)) {
                    mHdrNum.append(charAt);
                } else if (evalCommandIdString(mHdrNum.toString()).booleanValue()) {
                    if (charAt == ';') {
                        dmccParserState = DmccParserState.HEADER_SEMICOLON;
                        break;
                    } else if (charAt == '>') {
                        mLastDmccMessage.setType(DmccMessageType.Command);
                        dmccParserState = DmccParserState.HEADER_COMMAND_END;
                        break;
                    } else if (charAt == '[') {
                        mLastDmccMessage.setType(DmccMessageType.Response);
                        dmccParserState = DmccParserState.STATUS_OPEN_BRACKET;
                        break;
                    } else {
                        parseError(String.format("invalid character after command id: 0x%02X", new Object[]{Byte.valueOf(b)}));
                    }
                }
                return mState;
            case HEADER_COLON2:
                if (Character.isDigit(charAt)) {
                    mHdrNum.setLength(0);
                    mHdrNum.append(charAt);
                    dmccParserState = DmccParserState.HEADER_RESPONSE_ID;
                    break;
                } else if (charAt == ';') {
                    dmccParserState = DmccParserState.HEADER_SEMICOLON;
                    break;
                } else if (charAt == '>') {
                    mLastDmccMessage.setType(DmccMessageType.Command);
                    dmccParserState = DmccParserState.HEADER_COMMAND_END;
                    break;
                } else if (charAt == '[') {
                    mLastDmccMessage.setType(DmccMessageType.Response);
                    dmccParserState = DmccParserState.STATUS_OPEN_BRACKET;
                    break;
                } else {
                    parseError(String.format("invalid character after header colon: 0x%02X", new Object[]{Byte.valueOf(b)}));
                    return mState;
                }
            case HEADER_RESPONSE_ID:
                if (Character.isDigit(charAt)) {
                    mHdrNum.append(charAt);
                } else if (evalResponseIdString(mHdrNum.toString()).booleanValue()) {
                    if (charAt == ';') {
                        dmccParserState = DmccParserState.HEADER_SEMICOLON;
                        break;
                    } else if (charAt == '>') {
                        mLastDmccMessage.setType(DmccMessageType.Command);
                        dmccParserState = DmccParserState.HEADER_COMMAND_END;
                        break;
                    } else if (charAt == '[') {
                        mLastDmccMessage.setType(DmccMessageType.Response);
                        dmccParserState = DmccParserState.STATUS_OPEN_BRACKET;
                        break;
                    } else {
                        parseError(String.format("invalid character after response id: 0x%02X", new Object[]{Byte.valueOf(b)}));
                    }
                }
                return mState;
            case HEADER_SEMICOLON:
                // Only a single '0' or '1' is accepted, and the header must then end with '>'.
                if (charAt == '1') {
                    mLastDmccMessage.setStatusCodeRequestType(DmccMessageStatusCodeRequestType.Send);
                } else if (charAt == '0') {
                    mLastDmccMessage.setStatusCodeRequestType(DmccMessageStatusCodeRequestType.DoNotSend);
                } else {
                    parseError(String.format("invalid character after command id: 0x%02X", new Object[]{Byte.valueOf(b)}));
                    return mState;
                }
                dmccParserState = DmccParserState.HEADER_RESP_MODE_FLAG;
                break;
            case HEADER_RESP_MODE_FLAG:
                if (charAt == '>') {
                    mLastDmccMessage.setType(DmccMessageType.Command);
                    dmccParserState = DmccParserState.HEADER_COMMAND_END;
                    break;
                }
                parseError(String.format("invalid character after response mode flag: 0x%02X", new Object[]{Byte.valueOf(b)}));
                return mState;
            case HEADER_COMMAND_END:
            case STATUS_CLOSE_BRACKET:
                // The byte after '>' or ']' is already payload; if it is CR the payload is empty,
                // as in "||>" followed by CR LF.
                stateChange(DmccParserState.PAYLOAD);
                // first payload byte is handled like the rest of the payload
            case PAYLOAD:
            case FOOTER_CR:
                storePayloadByte(b);
                return mState;
            case STATUS_OPEN_BRACKET:
                if (Character.isDigit(charAt)) {
                    mHdrNum.setLength(0);
                    mHdrNum.append(charAt);
                    dmccParserState = DmccParserState.STATUS_CODE;
                    break;
                }
                parseError(String.format("invalid character after opening bracket: 0x%02X", new Object[]{Byte.valueOf(b)}));
                return mState;
            case STATUS_CODE:
                if (Character.isDigit(charAt)) {
                    mHdrNum.append(charAt);
                } else if (evalStatusCodeString(mHdrNum.toString()).booleanValue()) {
                    if (charAt == ']') {
                        dmccParserState = DmccParserState.STATUS_CLOSE_BRACKET;
                        break;
                    }
                    parseError(String.format("invalid character in status code: 0x%02X", new Object[]{Byte.valueOf(b)}));
                }
                return mState;
            // After the footer, bytes are ignored until setExpectedBinaryDataSize or reset moves
            // the state on.
            case FOOTER_LF:
            case AT_MESSAGE_END:
                return mState;
            case BINARY_DATA:
                storeBinaryDataByte(b);
                return mState;
            // States with no case above, such as CHECKSUM or AT_HEADER_END, are reported as
            // errors.
            default:
                parseError(String.format("invalid parser state: %s", new Object[]{mState.toString()}));
                return mState;
        }
        stateChange(dmccParserState);
        return mState;
    }

    /**
     * Feeds the bytes in order and returns the final state; it stops at the first byte that leads
     * to ERROR or AT_HEADER_END and leaves the rest unread.
     */
    DmccParserState parseBytes(byte[] bytes) {
        resetStateOnInput();
        for (byte b : bytes) {
            parseByte(b);
            if (mState == DmccParserState.ERROR || mState == DmccParserState.AT_HEADER_END) {
                break;
            }
        }
        return mState;
    }

    /**
     * Clears all per-message state and returns to EMPTY; the charset and logger are kept.
     */
    void reset() {
        mChecksumType = DmccMessageChecksumType.NoChecksum;
        mLastDmccMessage = new DmccMessage();
        stateChange(DmccParserState.EMPTY);
        mHdrNum.setLength(0);
        mInPayloadEscape = Boolean.valueOf(false);
        mPayload.clear();
        mChecksumByteInCommand = (byte) 0;
        mBinaryDataLeft = 0;
        mTotalBinaryDataSize = 0;
    }

    /**
     * Takes effect from the next byte on, for both header characters and the payload string.
     */
    void setCharset(Charset charset) {
        mCharset = charset;
    }

    /**
     * Moves on from whatever the current state is: a positive size allocates a stream of that
     * capacity and enters BINARY_DATA, while zero or a negative size ends the message at once.
     * With size 3, the message ends after three more bytes.
     */
    void setExpectedBinaryDataSize(int binaryDataSize) {
        DmccParserState dmccParserState;
        if (binaryDataSize > 0) {
            mBinaryDataLeft = binaryDataSize;
            mLastDmccMessage.setBinaryData(new ByteArrayOutputStream(mBinaryDataLeft));
            dmccParserState = DmccParserState.BINARY_DATA;
        } else {
            dmccParserState = DmccParserState.AT_MESSAGE_END;
        }
        stateChange(dmccParserState);
    }

    void setTotalBinaryDataSize(int totalBinaryDataSize) {
        mTotalBinaryDataSize = totalBinaryDataSize;
    }

    /**
     * Sets the state directly without checks; other classes in the package can use it to force a
     * state.
     */
    void stateChange(DmccParserState dmccParserState) {
        mState = dmccParserState;
    }

    /**
     * Bulk form of storeBinaryDataByte. If length exceeds the bytes still expected, nothing is
     * written and the state becomes ERROR: with 4 left, length 5 fails, while length 4 writes all
     * and ends the message.
     */
    void storeBinaryDataBytes(byte[] bytes, int offset, int length) {
        if (mBinaryDataLeft < length) {
            stateChange(DmccParserState.ERROR);
            return;
        }
        mLastDmccMessage.getBinaryData().write(bytes, offset, length);
        mBinaryDataLeft -= length;
        if (mBinaryDataLeft == 0) {
            stateChange(DmccParserState.AT_MESSAGE_END);
        }
    }

    /**
     * Parser states: the header states follow the frame text, PAYLOAD and FOOTER_CR cover the body
     * up to CR, and FOOTER_LF, BINARY_DATA and AT_MESSAGE_END come after it.
     */
    enum DmccParserState {
        EMPTY,
        ERROR,
        AT_HEADER_END,
        AT_MESSAGE_END,
        HEADER_BAR1,
        HEADER_BAR2,
        HEADER_CHECKSUM_TYPE,
        HEADER_COLON1,
        HEADER_COMMAND_ID,
        HEADER_SEMICOLON,
        HEADER_RESP_MODE_FLAG,
        HEADER_COMMAND_END,
        PAYLOAD,
        CHECKSUM,
        FOOTER_CR,
        FOOTER_LF,
        HEADER_COLON2,
        HEADER_RESPONSE_ID,
        STATUS_OPEN_BRACKET,
        STATUS_CODE,
        STATUS_CLOSE_BRACKET,
        BINARY_DATA,
        HEADER_FIRST_NUM
    }
}
