package com.selriria.shopforce.hardware.printer;

import com.selriria.shopforce.hardware.printer.core.NTBasePrinter;
import com.selriria.shopforce.hardware.printer.core.NTPrinter;
import com.selriria.shopforce.hardware.printer.exception.PrinterNotSetupException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** Printer setup: the printer saved in the settings is the one that prints. */
@RunWith(RobolectricTestRunner.class)
public class PrinterSetupTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** A serial-port printer saved with its port prints the text to that port. */
    @Test
    public void savedSerialPrinterPrints() throws Exception {
        File port = tmp.newFile("ttyS2");
        NTPrinterManager.getInstance().saveConnectedPrinterInfo(NTPrinterManager.NTPrinterType.SerialPort, port.getPath(), "9600");
        NTPrinter printer = NTPrinterManager.getInstance().connectPrinter();
        assertEquals(NTPrinterManager.NTPrinterType.SerialPort, printer.getType());
        ((NTBasePrinter) printer).printText("小票测试 001", 1, 0, false);
        String sent = new String(Files.readAllBytes(port.toPath()), Charset.forName("GB2312"));
        assertTrue(sent.startsWith("\u001B@"));
        assertTrue(sent.contains("小票测试 001\n"));
    }

    /** With nothing saved there is no printer, and a print reports that instead of printing. */
    @Test
    public void nothingSavedIsNotSetUp() throws Exception {
        assertEquals(NTPrinterManager.NTPrinterType.NONE, NTPrinterManager.getInstance().getAvailablePrinterType());
        try {
            NTPrinterManager.getInstance().getAvailablePrinter();
            fail();
        } catch (PrinterNotSetupException expected) {
        }
    }
}
