package com.chinaums.xgdswipe.util;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns CAPK (RID) entries given as hex TLV into the byte form the EMV kernel loads.
 */
public class RidListUtil {

    /**
     * Like EmvParamParser, null or empty input returns null. An entry that is not hex is left out.
     */
    public static List<byte[]> parseParams(List<String> hexTlvParams) {
        if (hexTlvParams == null || hexTlvParams.size() == 0) {
            return null;
        }
        List<byte[]> parsed = new ArrayList<>();
        for (String tlv : hexTlvParams) {
            byte[] capk = HexUtil.hexToBytes(tlv == null ? null : tlv.toUpperCase());
            if (capk != null) {
                parsed.add(capk);
            } else {
                AppLog.logDebug("RidListUtil", "CAPK不是hex: " + tlv);
            }
        }
        return parsed;
    }
}
