package com.manateeworks;

import android.content.Context;
import android.graphics.PointF;
import android.provider.Settings;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.HybridBinarizer;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the closed Manatee Works barcode engine (native library, not served). It keeps the
 * engine's settings (active codes, subcodes, flags, level, minimum lengths, target rectangle,
 * duplicate timeout) and decodes by handing grey frames to com.google.zxing:core.
 * Its licence check stays in force: registration accepts no key, and as an unregistered engine
 * does, it masks the second half of every decoded text with '*'.
 */
public class BarcodeScanner {

    /** One decoded code. */
    public static class MWResult {
        public String text = "";
        public byte[] bytes = new byte[0];
        public int type;
        public boolean isGS1;
        public Location locationPoints;
        public int imageWidth, imageHeight;
        public float moduleSizeX, moduleSizeY, modulesCountX;
    }

    /** The four corners of a code in the frame. */
    public static class Location {
        public PointF p1, p2, p3, p4;

        public void offset(float dx, float dy) {
            for (PointF p : new PointF[]{p1, p2, p3, p4}) p.offset(dx, dy);
        }
    }

    /** zxing format, engine code bit, engine result type. */
    private static final Object[][] FORMATS = {
            {BarcodeFormat.QR_CODE, 1, 13}, {BarcodeFormat.DATA_MATRIX, 2, 1}, {BarcodeFormat.RSS_14, 4, 3},
            {BarcodeFormat.RSS_EXPANDED, 4, 6}, {BarcodeFormat.CODE_39, 8, 2}, {BarcodeFormat.EAN_13, 16, 7},
            {BarcodeFormat.EAN_8, 16, 8}, {BarcodeFormat.UPC_A, 16, 9}, {BarcodeFormat.UPC_E, 16, 10},
            {BarcodeFormat.CODE_128, 32, 11}, {BarcodeFormat.PDF_417, 64, 12}, {BarcodeFormat.AZTEC, 128, 14},
            {BarcodeFormat.ITF, 256, 15}, {BarcodeFormat.CODE_93, 512, 17}, {BarcodeFormat.CODABAR, 1024, 18},
            {BarcodeFormat.MAXICODE, 16384, 29}};

    private static Context sContext;
    private static int sActiveCodes;
    private static final Map<Integer, Integer> sSubcodes = new HashMap<>(), sFlags = new HashMap<>(), sMinLengths = new HashMap<>();
    private static int sLevel = 2;
    private static int sDirection;
    private static float[] sTargetRect = {0, 0, 0, 0};
    private static int sDuplicatesTimeout;
    private static String sLastText;
    private static long sLastTime;

    /** Returns -1 (invalid key) for every key: no key is accepted. */
    public static int MWBregisterSDK(String key, Context context) {
        sContext = context;
        return -1;
    }

    public static int MWBregisterSDKCustom(String key, String customData, Context context) {
        return MWBregisterSDK(key, context);
    }

    public static String MWBgetLibVersionText() {
        return "zxing-core 3.3.0 stand-in";
    }

    /** 16 hex digits derived from the device's Android id. */
    public static String MWBgetDeviceID() {
        String androidId = sContext == null ? null : Settings.Secure.getString(sContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        UUID uuid = UUID.nameUUIDFromBytes(String.valueOf(androidId).getBytes(StandardCharsets.UTF_8));
        return String.format("%016X", uuid.getMostSignificantBits());
    }

    public static int MWBsetActiveCodes(int codes) {
        sActiveCodes = codes;
        return 0;
    }

    public static int MWBgetActiveCodes() {
        return sActiveCodes;
    }

    public static int MWBenableCode(int code) {
        return MWBsetActiveCodes(sActiveCodes | code);
    }

    public static int MWBdisableCode(int code) {
        return MWBsetActiveCodes(sActiveCodes & ~code);
    }

    public static int MWBsetActiveSubcodes(int code, int subcodes) {
        sSubcodes.put(code, subcodes);
        return 0;
    }

    public static int MWBgetActiveSubcodes(int code) {
        Integer subcodes = sSubcodes.get(code);
        return subcodes == null ? 0 : subcodes;
    }

    public static int MWBenableSubcode(int code, int subcode) {
        return MWBsetActiveSubcodes(code, MWBgetActiveSubcodes(code) | subcode);
    }

    public static int MWBdisableSubcode(int code, int subcode) {
        return MWBsetActiveSubcodes(code, MWBgetActiveSubcodes(code) & ~subcode);
    }

    public static int MWBgetFlags(int code) {
        Integer flags = sFlags.get(code);
        return flags == null ? 0 : flags;
    }

    public static int MWBenableFlag(int code, int flag) {
        sFlags.put(code, MWBgetFlags(code) | flag);
        return 0;
    }

    public static int MWBdisableFlag(int code, int flag) {
        sFlags.put(code, MWBgetFlags(code) & ~flag);
        return 0;
    }

    /** Effort level; from 3 on zxing tries harder. */
    public static int MWBsetLevel(int level) {
        sLevel = level;
        return 0;
    }

    /**
     * The directions (a mask) that 1D codes are looked for in. zxing reads along the rows (1) and
     * turns the frame for any other direction only when it tries harder.
     */
    public static int MWBsetDirection(int direction) {
        sDirection = direction;
        return 0;
    }

    public static int MWBsetMinLength(int code, int minLength) {
        sMinLengths.put(code, minLength);
        return 0;
    }

    /** Left, top, width and height in percent of the frame; all 0 turns the target off. */
    public static int MWBsetTargetRect(float left, float top, float width, float height) {
        sTargetRect = new float[]{left, top, width, height};
        return 0;
    }

    /** The same text again within this many milliseconds is not reported. */
    public static void MWBsetDuplicatesTimeout(int timeout) {
        sDuplicatesTimeout = timeout;
    }

    /**
     * Decodes a grey frame (one byte a pixel) with the active codes, within the target rectangle
     * when one is set. Returns null when no active code is found.
     */
    public static synchronized MWResult scanGrayscale(byte[] gray, int width, int height) {
        List<BarcodeFormat> formats = new ArrayList<>();
        for (Object[] f : FORMATS) {
            if ((sActiveCodes & (Integer) f[1]) != 0) formats.add((BarcodeFormat) f[0]);
        }
        if (formats.isEmpty() || width <= 0 || height <= 0) return null;
        int left = 0, top = 0, w = width, h = height;
        if (sTargetRect[2] > 0 && sTargetRect[3] > 0) {
            left = (int) (width * sTargetRect[0] / 100);
            top = (int) (height * sTargetRect[1] / 100);
            w = Math.max(1, Math.min(width - left, (int) (width * sTargetRect[2] / 100)));
            h = Math.max(1, Math.min(height - top, (int) (height * sTargetRect[3] / 100)));
        }
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        if (sLevel >= 3 || sDirection > 1) hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        Result result;
        try {
            result = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new PlanarYUVLuminanceSource(gray, width, height, left, top, w, h, false))), hints);
        } catch (Exception notFound) {
            return null;
        }
        Object[] format = null;
        for (Object[] f : FORMATS) if (f[0] == result.getBarcodeFormat()) format = f;
        Integer minLength = sMinLengths.get(format[1]);
        String text = result.getText();
        if (minLength != null && text.length() < minLength) return null;
        long now = System.currentTimeMillis();
        if (text.equals(sLastText) && now - sLastTime < sDuplicatesTimeout) return null;
        sLastText = text;
        sLastTime = now;

        MWResult mw = new MWResult();
        StringBuilder masked = new StringBuilder(text.substring(0, text.length() / 2));
        while (masked.length() < text.length()) masked.append('*');
        mw.text = masked.toString();
        mw.bytes = mw.text.getBytes(StandardCharsets.ISO_8859_1);
        mw.type = (Integer) format[2];
        mw.isGS1 = format[1].equals(4);
        mw.imageWidth = width;
        mw.imageHeight = height;
        ResultPoint[] points = result.getResultPoints();
        if (points != null && points.length > 0) {
            PointF[] corners = new PointF[4];
            for (int i = 0; i < 4; i++) {
                ResultPoint p = points[Math.min(i, points.length - 1)];
                corners[i] = new PointF(p.getX() + left, p.getY() + top);
            }
            mw.locationPoints = new Location();
            mw.locationPoints.p1 = corners[0];
            mw.locationPoints.p2 = corners[1];
            mw.locationPoints.p3 = corners[2];
            mw.locationPoints.p4 = corners[3];
        }
        return mw;
    }
}
