package com.dorsaza.robert.comm.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class LogUtilTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void writesTaggedLinesAndSamples() throws Exception {
        File dir = new File(tmp.getRoot(), "CommDebug_brand_model");
        LogUtil.writeLog(dir.getPath(), "comm.log", "TX", "02 44 00");
        LogUtil.writeLog(dir.getPath(), "comm.log", "RX", "02 41");
        assertEquals("[TX] : 02 44 00\r\n[RX] : 02 41\r\n", new String(Files.readAllBytes(new File(dir, "comm.log").toPath())));

        LogUtil.writeLog(dir.getPath(), "wave.pcm", new short[] {1, 2}, true);
        LogUtil.writeLog(dir.getPath(), "wave.pcm", new short[] {0x0102, -2}, false);
        assertArrayEquals(new byte[] {2, 1, -2, -1}, Files.readAllBytes(new File(dir, "wave.pcm").toPath()));
    }
}
