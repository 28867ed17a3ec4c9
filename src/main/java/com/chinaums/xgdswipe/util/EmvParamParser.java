/*
 * Turns a list of hex-encoded TLV strings into a list of objects of the imported class a, one
 * object for each string that parses without an exception. For each string it looks up a series of
 * tags with TlvParser.findTagValues and hex-decodes the first value with HexUtil.hexToBytes. It
 * passes the bytes to the object's methods, or passes empty or fixed default bytes when a tag is
 * absent. Two fields are first padded into fixed-size buffers. The result is kept in a static
 * field that each call replaces, and that same list is returned.
 */
package com.chinaums.xgdswipe.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class EmvParamParser {
    private static List<com.dorsaza.upos.uapi.emv.a> parsedParams;

    public static List<com.dorsaza.upos.uapi.emv.a> parseParams(List<String> hex_TlvParams) {
        //Checking if there is nothing in list passed.
        if (hex_TlvParams == null || hex_TlvParams.size() == 0) {
            // Null or empty input returns null rather than an empty list, so callers must check
            // for null.
            return null;
        }

        // A new list is assigned on every call, so a list returned by an earlier call is not
        // changed by later calls.
        parsedParams = new ArrayList<>();
        for (int i = 0; i < hex_TlvParams.size(); i++) {
            try {
                com.dorsaza.upos.uapi.emv.a app = new com.dorsaza.upos.uapi.emv.a();
                String tlv = hex_TlvParams.get(i).toUpperCase();
                //处理AID
                byte[] AID = new byte[16];
                // Each field follows the same pattern: test for the tag, then decode the first
                // value found. If findTagValues returns no values, get(0) throws
                // IndexOutOfBoundsException. In the AID block, a non-hex value makes hexToBytes
                // return null and arraycopy then throws NullPointerException. Either exception
                // abandons the whole entry in the catch blocks below.
                if (tlv.indexOf("") != -1) {
                    byte[] temp = HexUtil.hexToBytes(TlvParser.findTagValues(tlv, "").get(0));
                    // The AID buffer is 16 bytes. A shorter value fills its start and the rest
                    // stays zero, while a longer value makes arraycopy throw
                    // IndexOutOfBoundsException and drops the entry. The decoded length is passed
                    // separately, for example 7 for a 14-digit value.
                    System.arraycopy(temp, 0, AID, 0, temp.length);
                    app.a(AID);
                    app.a(temp.length);
                } else {
                    // Without the tag nothing is copied, so the buffer stays unfilled and a length
                    // of 0 is passed.
                    byte[] temp = new byte[]{};
                    System.arraycopy(temp, 0, AID, 0, temp.length);
                    app.a(AID);
                    app.a(temp.length);
                }
                //currentAPPType
                if (tlv.indexOf("") != -1) {
                    byte[] temp = HexUtil.hexToBytes(TlvParser.findTagValues(tlv, "").get(0));
                    // Only the first decoded byte is used. hexToBytes never returns an empty
                    // array, so temp[0] exists whenever temp is not null.
                    app.a(temp[0]);
                } else {
                    app.a((byte) 0x00);
                }

                //处理选择指示器
                if (tlv.indexOf("") != -1) {
                    byte[] temp = HexUtil.hexToBytes(TlvParser.findTagValues(tlv, "").get(0));
                    app.f(temp);
                } else {
                    app.f(new byte[]{});
                }

                //处理AID优先级
                if (tlv.indexOf("") != -1) {
                    byte[] temp = HexUtil.hexToBytes(TlvParser.findTagValues(tlv, "").get(0));
                    app.i(temp);
                } else {
                    app.i(new byte[]{});
                }

                //处理国家代码
                if (tlv.indexOf("") != -1) {
                    byte[] temp = HexUtil.hexToBytes(TlvParser.findTagValues(tlv, "").get(0));
                    app.k(temp);
                } else {
                    app.k(new byte[]{});
                }

                //处理交易货币代码
                if (tlv.indexOf("") != -1) {
                    byte[] temp = HexUtil.hexToBytes(TlvParser.findTagValues(tlv, "").get(0));
                    app.j(temp);
                } else {
                    app.j(new byte[]{});
                }

                //处理接触/非接交易门限值/交易门限值
                if (tlv.indexOf("") != -1) {
                    // The first value found decides which of two method groups receives the
                    // decoded bytes; each group is given the full arrays and then their first
                    // bytes.
                    if ("".equals(TlvParser.findTagValues(tlv, "").get(0))) {
                        app.b(HexUtil.hexToBytes(TlvParser.findTagValues(tlv, "").get(0)));
                        app.c(HexUtil.hexToBytes(TlvParser.findTagValues(tlv, "").get(0)));
                        app.b(HexUtil.hexToBytes(TlvParser.findTagValues(tlv, "").get(0))[0]);
                        app.c(HexUtil.hexToBytes(TlvParser.findTagValues(tlv, "").get(0))[0]);
                    } else {
                        app.d(HexUtil.hexToBytes(TlvParser.findTagValues(tlv, "").get(0)));
                        app.e(HexUtil.hexToBytes(TlvParser.findTagValues(tlv, "").get(0)));
                        app.d(HexUtil.hexToBytes(TlvParser.findTagValues(tlv, "").get(0))[0]);
                        app.e(HexUtil.hexToBytes(TlvParser.findTagValues(tlv, "").get(0))[0]);
                    }
                } else {
                    //否则就表示还没设定交易门限值。
                    app.b(new byte[]{0x00, 0x00, 0x00, 0x01});
                    // Without the tag, one fixed 4-byte array is always passed. The AID's first
                    // five bytes then decide which group gets a zero array and the 0x99 bytes.
                    if (Arrays.equals(Arrays.copyOfRange(AID, 0, 5), new byte[]{})) {
                        app.c(new byte[]{0x00, 0x00, 0x00, 0x00});
                        app.b((byte) 0X99);
                        app.c((byte) 0X99);
                    } else {
                        app.e(new byte[]{0x00, 0x00, 0x00, 0x00});
                        app.d((byte) 0X99);
                        app.e((byte) 0X99);
                    }
                }
                //处理应用版本号
                byte[] AppVersion = new byte[20];
                if (tlv.indexOf("") != -1) {
                    byte[] temp = HexUtil.hexToBytes(TlvParser.findTagValues(tlv, "").get(0));
                    // The version buffer is 20 bytes, and a longer value throws
                    // IndexOutOfBoundsException and drops the entry. The length cast to a byte
                    // fits because it is at most 20 here.
                    System.arraycopy(temp, 0, AppVersion, 0, temp.length);
                    app.f((byte) temp.length);
                } else {
                    byte[] temp = new byte[]{};
                    System.arraycopy(temp, 0, AppVersion, 0, temp.length);
                    app.f((byte) temp.length);

                }
                // Passed after both branches, so the padded buffer is used whether or not the tag
                // was found.
                app.l(AppVersion);

                //处理持卡人验证方法(可重载)
                if (tlv.indexOf("") != -1) {
                    if ("".equals(TlvParser.findTagValues(tlv, "").get(0))) {
                        app.n(new byte[]{});
                    } else {
                        app.n(new byte[]{});
                    }
                } else {
                    app.n(new byte[]{});
                }


                //处理接触交易最小/最大/目标比率
                if (tlv.indexOf("") != -1) {
                    app.m(HexUtil.hexToBytes(TlvParser.findTagValues(tlv, "").get(0)));
                } else {
                    app.m(new byte[]{});
                }
                if (tlv.indexOf("") != -1) {
                    app.q(HexUtil.hexToBytes(TlvParser.findTagValues(tlv, "").get(0)));
                } else {
                    app.q(new byte[]{});
                }
                if (tlv.indexOf("") != -1) {
                    app.p(HexUtil.hexToBytes(TlvParser.findTagValues(tlv, "").get(0)));
                } else {
                    app.p(new byte[]{});
                }

                //处理非接触交易最小/最大/目标比率
                if (tlv.indexOf("") != -1) {
                    app.o(HexUtil.hexToBytes(TlvParser.findTagValues(tlv, "").get(0)));
                } else {
                    app.o(new byte[]{});
                }

                //处理交易参考货币代码、交易参考货币指数
                if (tlv.contains("")) {
                    app.g(HexUtil.hexToBytes(TlvParser.findTagValues(tlv, "").get(0)));
                } else {
                    // An absent tag gets a fixed two-byte default here, not an empty array.
                    app.g(new byte[]{0x01, 0x56});
                }
                if (tlv.contains("")) {
                    app.h(HexUtil.hexToBytes(TlvParser.findTagValues(tlv, "").get(0)));
                } else {
                    app.h(new byte[]{0x01, 0x56});
                }


                // Reached only when every step above succeeded. An entry that threw is never
                // added, so the result can be shorter than the input, or empty.
                parsedParams.add(app);
            } catch (IndexOutOfBoundsException e1) {
                // A failure is logged and the loop goes on with the next string.
                String errMsg = "";
                AppLog.logDebug("", errMsg);
            } catch (NullPointerException e2) {
                String errMsg = "";
                AppLog.logDebug("", errMsg);
            } catch (Exception e) {
                // A null message becomes the text "null" when formatMessage concatenates it.
                String errMsg = e.getMessage();
                AppLog.logDebug("", errMsg);
            }
        }
        // The returned list is the object the static field now holds.
        return parsedParams;
    }

}
