package ui.widget;

/**
 * 扫码类型：MA 为码识别（条码、二维码）
 */
public enum ScanType {
    SCAN_MA
}
