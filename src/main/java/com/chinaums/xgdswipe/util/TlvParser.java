/*
 * Walks a hex-encoded TLV string from the start and collects, in order, the value hex of every
 * element whose tag matches the given tag, ignoring case. A value is skipped whole, so tags inside
 * it are never examined. Bad hex and fields that run past the end are rethrown as
 * RuntimeException.
 */
package com.chinaums.xgdswipe.util;

import java.util.ArrayList;
import java.util.List;

public class TlvParser {
    public static List<String> findTagValues(String tlv, String tag) {
        if (tlv == null || tlv.length() % 2 != 0) {
            throw new RuntimeException("Invalid tlv, null or odd length");
        }
        List<String> list = new ArrayList<String>();
        int i = 0;
        String foundTag;
        String tagValue;
        int len;
        while (i < tlv.length()) {
            try {
                foundTag = "";
                String tagT = tlv.substring(i, i + 2);
                i += 2;
                int t = Integer.parseInt(tagT, 16);
                foundTag = foundTag + tagT;
                // A first tag byte with its low five bits all set pulls in one more byte: 9F gives
                // tag 9F02 from 9F02, while 5A stays a one-byte tag.
                if ((t & 0x1F) == 0x1F) { // two-byte tag
                    foundTag += tlv.substring(i, i + 2);
                    i += 2;
                }

                String lenHex = tlv.substring(i, i + 2);
                len = Integer.parseInt(lenHex, 16);
                i += 2;

                // For example, length byte 81 means one further length byte follows, so 8120 gives
                // 32 value bytes.
                if (len > 128) { // long-form length: low bits give the number of length bytes
                    int lengthBytes = len - 128;
                    lenHex = tlv.substring(i, i + lengthBytes * 2);
                    len = Integer.parseInt(lenHex, 16);
                    i += (lengthBytes * 2);
                }
                // Length counts bytes, so the value spans twice as many hex characters.
                tagValue = tlv.substring(i, i + len * 2);
                i += (len * 2);
                if (tag.equalsIgnoreCase(foundTag)) {
                    list.add(tagValue);
                }
            } catch (NumberFormatException nfe) {
                throw new RuntimeException("Error parsing number", nfe);
            } catch (IndexOutOfBoundsException ioobe) {
                throw new RuntimeException("Error processing field", ioobe);
            }
        }
        return list;
    }
}
