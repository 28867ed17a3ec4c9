package com.dorsaza;

import static org.junit.Assert.assertEquals;

import android.bluetooth.BluetoothSocket;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothSocket;

/**
 * The reader's end of a shadowed bluetooth socket: reads the frames the link writes and writes
 * frames back (STX, command, number, length, data, ETX, LRC).
 */
public class LinkPeer {
    public static final int ACK = 'A', NAK = 'N', DATA = 'D', SHUTDOWN = 'S';
    private final DataInputStream in;
    private final OutputStream out;

    public LinkPeer(BluetoothSocket socket) {
        ShadowBluetoothSocket shadow = Shadow.extract(socket);
        in = new DataInputStream(shadow.getOutputStreamSink());
        out = shadow.getInputStreamFeeder();
    }

    /** Returns {command, frame number, data...}. */
    public int[] read() throws IOException {
        while (in.readByte() != 2) {
        }
        int command = in.readUnsignedByte();
        int number = in.readUnsignedShort();
        int[] frame = new int[2 + in.readUnsignedShort()];
        frame[0] = command;
        frame[1] = number;
        for (int i = 2; i < frame.length; i++) {
            frame[i] = in.readByte();
        }
        assertEquals(3, in.readByte());
        in.readByte();
        return frame;
    }

    public void send(int command, int number, byte[] data, boolean goodLrc) throws IOException {
        ByteArrayOutputStream frame = new ByteArrayOutputStream();
        frame.write(new byte[] {2, (byte) command, (byte) (number >> 8), (byte) number, (byte) (data.length >> 8), (byte) data.length});
        frame.write(data);
        frame.write(3);
        byte[] bytes = frame.toByteArray();
        int lrc = goodLrc ? 0 : 0xFF;
        for (int i = 1; i < bytes.length; i++) {
            lrc ^= bytes[i];
        }
        out.write(bytes);
        out.write(lrc);
        out.flush();
    }
}
