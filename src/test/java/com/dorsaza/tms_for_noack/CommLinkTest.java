package com.dorsaza.tms_for_noack;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import com.dorsaza.LinkPeer;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A TMS download frame over the link, against a stand-in reader on the socket's other end.
 */
@RunWith(RobolectricTestRunner.class)
public class CommLinkTest {
    private final LinkedBlockingQueue<Integer> errors = new LinkedBlockingQueue<Integer>();
    private final ExecutorService app = Executors.newSingleThreadExecutor();
    private CommLink link;
    private LinkPeer peer;

    @Before
    public void bind() throws Exception {
        link = new CommLink(code -> errors.add(code));
        BluetoothDevice reader = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:66");
        assertEquals(0, link.bind(reader));
        // the shadowed device hands out one socket
        peer = new LinkPeer(reader.createRfcommSocketToServiceRecord(CommLink.SPP_UUID));
    }

    @After
    public void close() {
        link.close();
        app.shutdownNow();
    }

    @Test
    public void downloadFrameReturnsTheReadersAnswer() throws Exception {
        Future<byte[]> answer = app.submit(() -> link.download(new byte[] {0x10, 0x20}, true, 2000));
        int[] frame = peer.read();
        assertArrayEquals(new int[] {LinkPeer.DATA, frame[1], 0x10, 0x20}, frame);
        peer.send(LinkPeer.ACK, frame[1] + 1, new byte[0], true);
        peer.send(LinkPeer.DATA, 7, new byte[] {0x30}, true);
        assertArrayEquals(new int[] {LinkPeer.ACK, 8}, peer.read());
        assertArrayEquals(new byte[] {0x30}, answer.get(5, TimeUnit.SECONDS));
        assertEquals(CommLink.STATE_CONNECTED, link.getState());
    }

    @Test
    public void missingAnswerEndsTheDownloadWithHandshakeTimeout() throws Exception {
        Future<byte[]> answer = app.submit(() -> link.download(new byte[] {1}, true, 300));
        peer.send(LinkPeer.ACK, peer.read()[1] + 1, new byte[0], true);
        assertNull(answer.get(5, TimeUnit.SECONDS));
        assertEquals(-12, (int) errors.poll(5, TimeUnit.SECONDS));
    }
}
