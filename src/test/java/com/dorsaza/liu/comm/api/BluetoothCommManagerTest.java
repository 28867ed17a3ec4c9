package com.dorsaza.liu.comm.api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import com.dorsaza.LinkPeer;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The link protocol against a stand-in reader on the socket's other end.
 */
@RunWith(RobolectricTestRunner.class)
public class BluetoothCommManagerTest {
    private final LinkedBlockingQueue<Object> events = new LinkedBlockingQueue<Object>();
    private final LinkedBlockingQueue<byte[]> answers = new LinkedBlockingQueue<byte[]>();
    private final ExecutorService app = Executors.newSingleThreadExecutor();
    private BluetoothCommManager manager;
    private LinkPeer peer;

    private void open(int mode) {
        manager = new BluetoothCommManager(RuntimeEnvironment.getApplication());
        BluetoothDevice reader = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55");
        assertEquals(0, manager.openDevice(reader, mode, new CommCallback() {
            public void onSendOK() { events.add("sent"); }
            public void onReceive(byte[] data) { events.add(data); answers.add(data); }
            public void onMessage(byte[] data) { events.add("message"); }
            public void onError(ResultCode result) { events.add(result.getCode()); }
        }));
        peer = new LinkPeer(BluetoothManager.socket);
    }

    @After
    public void close() {
        manager.closeResource();
        app.shutdownNow();
    }

    private Future<Boolean> send(final byte[] data, final long timeout) {
        return app.submit(() -> manager.sendData(data, timeout));
    }

    @Test
    public void exchangeGetsTheAnswerAndShutsDown() throws Exception {
        open(BluetoothCommManager.MODE_MASTERSLAVE);
        // the README's example: send, wait for the answer, then close
        Future<byte[]> exchange = app.submit(() -> {
            byte[] answer = null;
            if (manager.sendData(new byte[] {1, 2}, 2000)) {
                answer = answers.poll(2000, TimeUnit.MILLISECONDS);
            }
            manager.closeDevice();
            return answer;
        });
        int[] request = peer.read();
        assertArrayEquals(new int[] {LinkPeer.DATA, request[1], 1, 2}, request);
        peer.send(LinkPeer.ACK, request[1] + 1, new byte[0], true);
        assertEquals("sent", events.poll(5, TimeUnit.SECONDS));
        peer.send(LinkPeer.DATA, 500, new byte[] {9}, true);
        assertArrayEquals(new int[] {LinkPeer.ACK, 501}, peer.read());
        assertEquals(LinkPeer.SHUTDOWN, peer.read()[0]);
        peer.send(LinkPeer.SHUTDOWN, 508, new byte[0], true);
        assertArrayEquals(new byte[] {9}, exchange.get(5, TimeUnit.SECONDS));
        assertEquals(0, manager.getDeviceState());
    }

    @Test
    public void nakResendsTheSameFrameThreeTimesThenGivesUp() throws Exception {
        open(BluetoothCommManager.MODE_MASTERSLAVE);
        Future<Boolean> sent = send(new byte[] {7}, 2000);
        int number = peer.read()[1];
        for (int i = 0; i < 3; i++) {
            peer.send(LinkPeer.NAK, number + 1, new byte[0], true);
            assertArrayEquals(new int[] {LinkPeer.DATA, number, 7}, peer.read());
        }
        peer.send(LinkPeer.NAK, number + 1, new byte[0], true);
        assertFalse(sent.get(5, TimeUnit.SECONDS));
        assertEquals(9, events.poll(5, TimeUnit.SECONDS));
    }

    @Test
    public void corruptAnswerIsNakedAndTheResentOneDelivered() throws Exception {
        open(BluetoothCommManager.MODE_MASTERSLAVE);
        Future<Boolean> sent = send(new byte[] {1}, 2000);
        peer.send(LinkPeer.ACK, peer.read()[1] + 1, new byte[0], true);
        assertTrue(sent.get(5, TimeUnit.SECONDS));
        assertEquals("sent", events.poll(5, TimeUnit.SECONDS));
        peer.send(LinkPeer.DATA, 40, new byte[] {5, 6}, false);
        assertArrayEquals(new int[] {LinkPeer.NAK, 41}, peer.read());
        peer.send(LinkPeer.DATA, 40, new byte[] {5, 6}, true);
        assertArrayEquals(new int[] {LinkPeer.ACK, 41}, peer.read());
        assertArrayEquals(new byte[] {5, 6}, (byte[]) events.poll(5, TimeUnit.SECONDS));
    }

    @Test
    public void unansweredFrameIsResentThenReconnectIsTriedAndGivenUp() throws Exception {
        open(BluetoothCommManager.MODE_MASTERSLAVE);
        Future<Boolean> sent = send(new byte[] {3}, 200);
        int number = peer.read()[1];
        for (int i = 0; i < 3; i++) {
            assertArrayEquals(new int[] {LinkPeer.DATA, number, 3}, peer.read());
        }
        assertFalse(sent.get(5, TimeUnit.SECONDS));
        assertEquals(14, events.poll(5, TimeUnit.SECONDS));
        // the shadowed socket stays closed, so the reconnect fails
        assertEquals(13, events.poll(5, TimeUnit.SECONDS));
        assertEquals(0, manager.getDeviceState());
    }

    @Test
    public void duplexDeliversUnaskedDataAndAcknowledgedSends() throws Exception {
        open(BluetoothCommManager.MODE_DUPLEX);
        peer.send(LinkPeer.DATA, 100, new byte[] {4}, true);
        assertArrayEquals(new int[] {LinkPeer.ACK, 101}, peer.read());
        assertArrayEquals(new byte[] {4}, (byte[]) events.poll(5, TimeUnit.SECONDS));
        // a repeat of the same frame is acknowledged again but not delivered twice
        peer.send(LinkPeer.DATA, 100, new byte[] {4}, true);
        assertArrayEquals(new int[] {LinkPeer.ACK, 101}, peer.read());
        Future<Boolean> sent = send(new byte[] {8}, 2000);
        peer.send(LinkPeer.ACK, peer.read()[1] + 1, new byte[0], true);
        assertTrue(sent.get(5, TimeUnit.SECONDS));
        assertEquals("sent", events.poll(5, TimeUnit.SECONDS));
        assertEquals(2, manager.getDeviceState());
    }

    @Test
    public void cancelEndsTheExchangeWhenTheReaderConfirms() throws Exception {
        open(BluetoothCommManager.MODE_MASTERSLAVE);
        Future<Boolean> sent = send(new byte[] {1}, 2000);
        peer.send(LinkPeer.ACK, peer.read()[1] + 1, new byte[0], true);
        assertTrue(sent.get(5, TimeUnit.SECONDS));
        assertEquals("sent", events.poll(5, TimeUnit.SECONDS));
        manager.cancelExchange();
        assertEquals('C', peer.read()[0]);
        peer.send('C', 60, new byte[0], true);
        assertEquals(5, events.poll(5, TimeUnit.SECONDS));
        assertEquals(2, manager.getDeviceState());
    }

    @Test
    public void downloadFillsTheBufferWithoutCallbacks() throws Exception {
        open(BluetoothCommManager.MODE_MASTERSLAVE);
        final byte[] buffer = new byte[2];
        Future<Integer> length = app.submit(() -> manager.download(new byte[] {6}, buffer, 2000, true));
        peer.send(LinkPeer.ACK, peer.read()[1] + 1, new byte[0], true);
        peer.send(LinkPeer.DATA, 70, new byte[] {1, 2, 3}, true);
        assertArrayEquals(new int[] {LinkPeer.ACK, 71}, peer.read());
        assertEquals(2, (int) length.get(5, TimeUnit.SECONDS));
        assertArrayEquals(new byte[] {1, 2}, buffer);
        assertTrue(events.isEmpty());
    }
}
