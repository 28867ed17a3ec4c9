package com.selriria.shopforce.hardware.printer;

import android.content.Context;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Parcelable;

import com.selriria.shopforce.MyApplication;
import com.selriria.shopforce.hardware.printer.core.NTBasePrinter;
import com.selriria.shopforce.hardware.printer.core.NTPrinter;
import com.selriria.shopforce.hardware.printer.exception.PrinterCannotConnectException;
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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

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

    /**
     * A saved USB printer whose device has no bulk OUT endpoint gets no reader for its pipe: the
     * print job's connect fails and its close returns instead of waiting for the pipe to drain.
     */
    @Test
    public void usbPrinterWithoutOutEndpointFailsAndCloses() throws Exception {
        UsbInterface usbInterface = new UsbInterface(0, 0, null, 7, 1, 2);
        usbInterface.setEndpoints(new Parcelable[]{new UsbEndpoint(0x81, 2, 64, 0)});
        UsbConfiguration configuration = new UsbConfiguration(1, null, 0, 50);
        configuration.setInterfaces(new Parcelable[]{usbInterface});
        UsbDevice device = new UsbDevice.Builder("/dev/bus/usb/001/002", 1155, 22304, 0, 0, 0, null, null, "1.0",
                new UsbConfiguration[]{configuration}, null, false, false, false, false, false).build(new IUsbSerialReader.Default());
        shadowOf((UsbManager) MyApplication.getInstance().getSystemService(Context.USB_SERVICE)).addOrUpdateUsbDevice(device, true);
        NTPrinterManager.getInstance().saveConnectedPrinterInfo(NTPrinterManager.NTPrinterType.USB, "1155", "22304");
        final NTPrinter printer = NTPrinterManager.getInstance().getAvailablePrinter();
        final boolean[] connectFailed = {false};
        // As a print job does on the worker thread: connect, then close even when connecting fails.
        Thread job = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    NTPrinterManager.getInstance().connectPrinter(printer);
                } catch (PrinterCannotConnectException e) {
                    connectFailed[0] = true;
                }
                printer.close();
            }
        });
        job.setDaemon(true);
        job.start();
        job.join(5000);
        assertFalse(job.isAlive());
        assertTrue(connectFailed[0]);
    }
}
