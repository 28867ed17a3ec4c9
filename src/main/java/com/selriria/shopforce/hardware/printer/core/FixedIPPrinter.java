/*
 * Keeps NetworkPrinter's connection behaviour and only reports FixedIP as its type, which
 * NTBasePrinter maps to image printing.
 */
package com.selriria.shopforce.hardware.printer.core;

import com.selriria.shopforce.hardware.printer.NTPrinterManager;

/**
 * 固定IP 打印机
 * 主要为区分类型
 */
public class FixedIPPrinter extends NetworkPrinter {
    @Override
    public NTPrinterManager.NTPrinterType getType() {
        return NTPrinterManager.NTPrinterType.FixedIP;
    }
}
