/*
 * Maps a PBOC option to a one-byte code, adds and removes padding in 8-byte blocks on byte arrays
 * and hex strings, and hands results to a UMSSwipeICCDelegate. Each notify method wraps its
 * arguments in one of the small Runnable classes and posts it to a main-looper Handler, so the
 * delegate's callback runs later on the main thread rather than inside the caller.
 */
package com.chinaums.xgdswipe.util;

import android.os.Handler;
import android.os.Looper;

import com.chinaums.umsswipe.api.UMSSwipeBasic;
import com.chinaums.umsswipe.api.UMSSwipeICCDelegate;

import java.util.Arrays;
import java.util.Hashtable;

public class SwipeUtil {

    public static byte pbocOptionCode(UMSSwipeBasic.PbocOption operation) {

        // Options not listed in the switch keep this 0, and a null operation makes the enum switch
        // throw NullPointerException.
        byte pbocOptionCode = 0;
        switch (operation) {
            case ONLINE_INQUIRY:
                pbocOptionCode = 0x31;
                break;
            case OFFLINE_INQUIRY_BALANCE:
                pbocOptionCode = 0x31;
                break;
            case OFFLINE_INQUIRY_TRANSACTIONS:
                pbocOptionCode = 0x31;
                break;
            case ONLINE_CANCEL:
                pbocOptionCode = 0x31;
                break;
            case AUTHORIZATION:
                pbocOptionCode = 0x31;
                break;
            case AUTHORIZATION_CANCEL:
                pbocOptionCode = 0x20;
                break;
            case AUTHORIZATION_COMPLETE_VOID:
                pbocOptionCode = 0x20;
                break;
            case ONLINE_CREDIT_FOR_LOAD:
                pbocOptionCode = 0x60;
                break;
            default:
                break;
        }
        return pbocOptionCode;
    }

    public static String padHexString(String hexStr) {
        if (hexStr == null || "".equals(hexStr)) return "";
        // An odd length cannot split into whole bytes, so it yields an empty string, just as null
        // and empty input do.
        if (hexStr.length() % 2 != 0) return "";
        return HexUtil.bytesToHex(padBytes(HexUtil.hexToBytes(hexStr)));
    }

    public static byte[] padBytes(byte[] source) {
        if (source.length == 0) {
            return null;
        }
        // Rounds up to the next multiple of 8 and always adds at least one byte: 5 bytes give 8
        // with pad value 3, and 8 bytes give 16 with pad value 8.
        byte[] result = new byte[source.length / 8 * 8 + 8];
        // The whole array is filled with the pad count first, and the copy below then overwrites
        // the leading part, leaving the count in each trailing byte.
        Arrays.fill(result, (byte) (result.length - source.length));
        System.arraycopy(source, 0, result, 0, source.length);
        return result;
    }

    public static String unpadHexString(String hexStr) {
        if (hexStr == null || "".equals(hexStr)) return "";
        if (hexStr.length() % 2 != 0) return "";
        return HexUtil.bytesToHex(unpadBytes(HexUtil.hexToBytes(hexStr)));
    }

    public static byte[] unpadBytes(byte[] source) {
        // Only whole 8-byte blocks are accepted; anything else returns null.
        if (source.length == 0 || source.length % 8 != 0) {
            return null;
        }
        // The last byte is taken as the number of bytes to strip, so 16 bytes ending in 0x03 give
        // 13.
        byte padSize = source[source.length - 1];
        if (padSize < 0 || padSize > 8) {
            return null;
        }
        byte[] result = new byte[source.length - padSize];
        System.arraycopy(source, 0, result, 0, result.length);
        return result;
    }

    public static void notifyOpenCashBox(final UMSSwipeICCDelegate delegate, final int code) {
        // Post only queues the runnable, so this returns before the delegate is called.
        new Handler(Looper.getMainLooper()).post(new OpenCashBoxRunnable(delegate, code));
    }

    public static void notifyCheckCardResult(final UMSSwipeICCDelegate delegate, final UMSSwipeBasic.CheckCardResult result, final Hashtable<String, String> data) {
        new Handler(Looper.getMainLooper()).post(new CheckCardRunnable(delegate, result, data));
    }

    public static void notifyPrintInfoResult(final UMSSwipeICCDelegate delegate, final UMSSwipeBasic.PrintInfoResult result) {
        new Handler(Looper.getMainLooper()).post(new PrintInfoRunnable(delegate, result));
    }

    public static void notifyTransactionError(final UMSSwipeICCDelegate delegate, final UMSSwipeBasic.TransactionResult result, final String errCode, final String errInfo) {
        // Packs the error under the keys errCode and errInfo; Hashtable rejects null values, so a
        // null errCode or errInfo makes put throw NullPointerException before anything is posted.
        final Hashtable errData = new Hashtable();
        errData.put("errCode", errCode);
        errData.put("errInfo", errInfo);
        new Handler(Looper.getMainLooper()).post(new TransactionErrorRunnable(delegate, result, errData));
    }

    public static void notifyTransactionResult(final UMSSwipeICCDelegate delegate, final UMSSwipeBasic.TransactionResult result, final Hashtable<String, String> data) {
        new Handler(Looper.getMainLooper()).post(new TransactionResultRunnable(delegate, result, data));
    }

    public static void notifyAidUpdate(final UMSSwipeICCDelegate delegate, final boolean result) {
        new Handler(Looper.getMainLooper()).post(new AidUpdateRunnable(delegate, result));
    }

    public static void notifyRidUpdate(final UMSSwipeICCDelegate delegate, final boolean result) {
        new Handler(Looper.getMainLooper()).post(new RidUpdateRunnable(delegate, result));
    }
}
