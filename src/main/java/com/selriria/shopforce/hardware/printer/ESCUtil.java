package com.selriria.shopforce.hardware.printer;

/**
 * ESC/POS 指令（字节）
 */
public class ESCUtil {
    public static final byte ESC = 0x1B;
    public static final byte GS = 0x1D;
    public static final byte LF = 0x0A;

    /** ESC @ 初始化打印机 */
    public static byte[] init_printer() {
        return new byte[]{ESC, '@'};
    }

    /** ESC 3 n 行间距 */
    public static byte[] lineSpace(int dots) {
        return new byte[]{ESC, '3', (byte) dots};
    }

    /** 走纸 lines 行 */
    public static byte[] nextLine(int lines) {
        byte[] result = new byte[Math.max(lines, 0)];
        java.util.Arrays.fill(result, LF);
        return result;
    }

    /** GS V 65 0 走纸并全切 */
    public static byte[] feedPaperCutAll() {
        return new byte[]{GS, 'V', 65, 0};
    }

    public static byte[] alignLeft() {
        return new byte[]{ESC, 'a', 0};
    }

    public static byte[] alignCenter() {
        return new byte[]{ESC, 'a', 1};
    }

    public static byte[] boldOn() {
        return new byte[]{ESC, 'E', 1};
    }

    public static byte[] boldOff() {
        return new byte[]{ESC, 'E', 0};
    }
}
