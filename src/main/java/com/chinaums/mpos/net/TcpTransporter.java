package com.chinaums.mpos.net;

import com.chinaums.mpos.DebugConfig;
import com.chinaums.mpos.MposLog;

import java.io.DataInputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.ByteBuffer;

/**
 * 与前置的 TCP 通讯：发送一个已组好的报文（4 字节长度在前），读回一个同样格式的应答报文。
 * 前置地址取自配置 front.host / front.port。
 */
public class TcpTransporter {

    public enum Direction {
        CONNECTING, SENDING, RECEIVING
    }

    public static class ProgressInfo {
        public Direction direction;
        public int length;
        public int percent;

        ProgressInfo(Direction direction, int length, int percent) {
            this.direction = direction;
            this.length = length;
            this.percent = percent;
        }
    }

    public interface ProgressListener {
        void onProgress(ProgressInfo progressInfo);
    }

    /** 返回完整的应答报文，含开头的 4 字节长度 */
    public byte[] send(byte[] data, int timeout, ProgressListener listener) throws Exception {
        String host = DebugConfig.getConfig("front.host");
        int port = Integer.parseInt(DebugConfig.getConfig("front.port"));
        MposLog.debug("连接前置 " + host + ":" + port);
        try (Socket socket = new Socket()) {
            listener.onProgress(new ProgressInfo(Direction.CONNECTING, 0, 0));
            socket.connect(new InetSocketAddress(host, port), timeout);
            socket.setSoTimeout(timeout);
            OutputStream out = socket.getOutputStream();
            out.write(data);
            out.flush();
            listener.onProgress(new ProgressInfo(Direction.SENDING, data.length, 100));
            DataInputStream in = new DataInputStream(socket.getInputStream());
            int length = in.readInt();
            byte[] resp = new byte[4 + length];
            ByteBuffer.wrap(resp).putInt(length);
            in.readFully(resp, 4, length);
            listener.onProgress(new ProgressInfo(Direction.RECEIVING, resp.length, 100));
            return resp;
        } catch (SocketTimeoutException e) {
            throw new TimeoutException("前置应答超时", e);
        }
    }
}
