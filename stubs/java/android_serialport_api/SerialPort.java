// Stand-in for android_serialport_api.SerialPort (not served; the real one opens the port through
// a native library): a plain stand-in that opens the device node as a file, so what is written to
// the port lands in that file.
package android_serialport_api;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class SerialPort {
    /** The termios baud rates, lowest first. */
    public static final Integer[] baudRates = {50, 75, 110, 134, 150, 200, 300, 600, 1200, 1800,
            2400, 4800, 9600, 19200, 38400, 57600, 115200, 230400, 460800, 921600};

    private FileOutputStream outputStream;

    public SerialPort(File device, int baudRate, int flags) throws SecurityException, IOException {
        if (!device.exists() || !device.canWrite()) {
            throw new IOException("cannot open serial port " + device);
        }
        outputStream = new FileOutputStream(device, true);
    }

    public boolean isOpened() {
        return outputStream != null;
    }

    public OutputStream getOutputStream() {
        return outputStream;
    }

    public void close() {
        if (outputStream != null) {
            try {
                outputStream.close();
            } catch (IOException ignored) {
            }
            outputStream = null;
        }
    }
}
