// Stand-in for android_serialport_api.SerialPortFinder (not served): lists the serial device
// nodes (ttyS*, ttyUSB*, ttyACM*, ttyMT*) under /dev.
package android_serialport_api;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SerialPortFinder {
    public String[] getAllDevicesPath() {
        List<String> paths = new ArrayList<>();
        File[] files = new File("/dev").listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.getName().matches("tty(S|USB|ACM|MT)\\d+")) {
                    paths.add(file.getAbsolutePath());
                }
            }
        }
        String[] result = paths.toArray(new String[0]);
        Arrays.sort(result);
        return result;
    }
}
