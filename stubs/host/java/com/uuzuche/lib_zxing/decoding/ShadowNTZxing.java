// Stand-in for the native library "ntcodescan" that NTZxing loads (not in the tree; a JVM can't
// load an Android .so). Under Robolectric, the program's host, this shadow gives NTZxing's native
// methods that the decode path calls their work in Java; robolectric.properties registers it.
package com.uuzuche.lib_zxing.decoding;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(NTZxing.class)
public class ShadowNTZxing {

    /** There is no native library to load here. */
    @Implementation
    protected static void __staticInitializer__() {
    }

    /**
     * Turns an NV21 frame a quarter clockwise, as DecodeHandler calls it: (frame, its length, its
     * width, its height). The luminance plane is turned; the colour plane is kept as it is.
     */
    @Implementation
    protected static byte[] rotate(byte[] yuv420sp, int length, int width, int height) {
        byte[] turned = new byte[length];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                turned[x * height + height - 1 - y] = yuv420sp[y * width + x];
            }
        }
        System.arraycopy(yuv420sp, width * height, turned, width * height, length - width * height);
        return turned;
    }

    /** Mean luminance (0..255) of the frame. */
    @Implementation
    protected static int detectBrightness(byte[] yuv, int width, int height) {
        long sum = 0;
        for (int i = 0; i < width * height; i++) {
            sum += yuv[i] & 0xff;
        }
        return (int) (sum / ((long) width * height));
    }
}
