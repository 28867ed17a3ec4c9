package com.chinaums.umsswipe.utils;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.Socket;

public class HsmDecrypt {
    private static int port = 6666;
    private static String host = "203.0.113.25";
    private static short index = 12;

    /**
     * Pin and track decryption build the same request. The HSM response body comes back as a hex
     * string.
     */
    public static String decryptPin(String pinBlock, String pan, String ksn) throws Exception {
        return decrypt(pinBlock, pan, ksn);
    }

    public static String decryptTrack2(String encryptedTrack2, String pan, String ksn) throws Exception {
        return decrypt(encryptedTrack2, pan, ksn);
    }

    private static String decrypt(String encryptedString, String pan, String ksn) throws Exception {
        // pan needs at least 16 characters. For a 16-digit PAN this gives 2 + 14 + 16 = 32 hex
        // digits, and ksn is then appended unchanged. The total must be even-length hex.
        String sdes = pan.substring(8, 10) + "80000000000000";
        sdes = sdes + pan.substring(pan.length() - 16, pan.length());
        sdes = sdes + ksn;
        byte[] random = ByteUtils.hexString2ByteArray(sdes);
        byte[] data = ByteUtils.hexString2ByteArray(encryptedString);
        short length = (short)data.length;
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bo);
        // Field order is fixed and big-endian: 2-byte value, 8 zero bytes, index, one byte 3,
        // random, 2-byte length, data.
        dos.writeShort(45202);
        dos.write(new byte[8]);
        dos.writeShort(index);
        dos.writeByte(3);
        dos.write(random);
        // The length field holds 2 bytes, so data must stay within 65535 bytes.
        dos.writeShort(length);
        dos.write(data);
        byte[] response = sendAndRecv(bo.toByteArray());
        return ByteUtils.byteArray2HexString(response);
    }

    private static byte[] sendAndRecv(byte[] message) throws Exception {
        Log.d("UMSSwipe", "Connecting to hsm");
        // A new connection is opened and closed for every call.
        Socket socket = new Socket(host, port);
        Log.d("UMSSwipe", "Connected to hsm");
        socket.getOutputStream().write(message);
        DataInputStream dis = new DataInputStream(socket.getInputStream());
        byte ack = dis.readByte();
        Log.d("UMSSwipe", "HSM Ack: " + ack);
        byte[] body;
        int length;
        int errorCode;
        // On ack 65, 8 bytes are skipped, then a 2-byte unsigned length and that many body bytes
        // are read.
        if (ack == 65) {
            Log.d("UMSSwipe", "HSM succeeded");
            dis.read(new byte[8]);
            length = dis.readUnsignedShort();
            body = new byte[length];
            dis.readFully(body);
            socket.close();
            Log.d("UMSSwipe", "HSM closed");
            return body;
        } else {
            Log.d("UMSSwipe", "HSM failed");
            dis.read(new byte[8]);
            errorCode = dis.readByte();
            socket.close();
            Log.d("UMSSwipe", "HSM closed");
            // two hex digits of the error byte
            throw new Exception("加密机解密失败(" + Integer.toHexString((errorCode & 0xFF) | 0x100).substring(1) + ")");
        }
    }
}
