package com.selriria.shopforce.hardware.printer;

/**
 * ESC/POS 指令（字符串，按 ASCII 发送，所以每个参数字节都小于 128）
 */
public class PrinterCMD {

    /** 换行 */
    public static String CMD_Enter() {
        return "\n";
    }

    /** ESC a n 对齐：0 左，1 居中，2 右 */
    public static String CMD_TextAlign(int align) {
        return "\u001Ba" + (char) align;
    }

    /** GS ! n 字号：0 正常，1 倍高，2 倍高倍宽，3 三倍 */
    public static String CMD_FontSize(int size) {
        int n = size <= 1 ? Math.max(size, 0) : (size - 1) * 0x11;
        return "\u001D!" + (char) n;
    }

    /** BTP-M280 的字号，先 ESC ! n（西文） */
    public static String CMD_FontSize_BTP_M280(int size) {
        return "\u001B!" + (char) (size == 0 ? 0 : 0x30);
    }

    /** BTP-M280 的字号，再 FS ! n（汉字） */
    public static String CMD_FontSize_BTP_M2801(int size) {
        return "\u001C!" + (char) (size == 0 ? 0 : 0x0C);
    }

    /** ESC p 0 t1 t2 打开钱箱 */
    public static String CMC_QianXiang() {
        return "\u001Bp\u0000\u0019\u0078";
    }

    /** GS h n 条码高度 */
    public static String CMD_TiaoMaHeight(int height) {
        return "\u001Dh" + (char) height;
    }

    /** GS w n 条码宽度 */
    public static String CMD_TiaoMaWidth(int width) {
        return "\u001Dw" + (char) width;
    }

    /** GS H n 条码文字位置：0 不打印，1 上方，2 下方，3 上下 */
    public static String CMD_TiaoMaWeiZi(int position) {
        return "\u001DH" + (char) position;
    }

    /** GS k 4 ... NUL 打印 CODE39 条码 */
    public static String CMD_TiaoMaPrint(String code) {
        return "\u001Dk\u0004" + code + "\u0000";
    }
}
