package com.solvilio.dataman.sdk;

import static org.junit.Assert.assertEquals;

import java.nio.charset.StandardCharsets;

import org.junit.Test;

/** DMCC frames: ids, status, escapes, and recovery after bytes off the protocol. */
public class DmccParserTest {

    private static DmccParser.DmccParserState feed(DmccParser parser, String s) {
        DmccParser.DmccParserState state = null;
        for (byte b : s.getBytes(StandardCharsets.US_ASCII)) state = parser.parseByte(b);
        return state;
    }

    @Test
    public void parsesResponsesAndRecoversFromErrors() {
        DmccParser parser = new DmccParser(null);
        assertEquals(DmccParser.DmccParserState.FOOTER_LF, feed(parser, "||0:12[100]a\\tb\\\\c\r\n"));
        DmccMessage message = parser.getLastDmccMessage();
        assertEquals(12, message.getCommandId());
        assertEquals(DmccResponseStatusCode.INVALID_COMMAND, message.getResponseStatusCode());
        assertEquals("a\tb\\c", message.getPayLoad());

        parser.reset();
        assertEquals(DmccParser.DmccParserState.ERROR, feed(parser, "x"));
        feed(parser, "||::7[1]4711\r\n");
        message = parser.getLastDmccMessage();
        assertEquals(-1, message.getCommandId());
        assertEquals(7, message.getResponseId());
        assertEquals(DmccResponseStatusCode.READ_STRING, message.getResponseStatusCode());
        assertEquals("4711", message.getPayLoad());
    }
}
