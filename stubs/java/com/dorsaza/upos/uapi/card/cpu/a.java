// Stand-in for a U-POS command APDU with its response (closed com.dorsaza.upos.uapi library).
package com.dorsaza.upos.uapi.card.cpu;

public class a implements ApduResponse {
    byte cla, ins, p1, p2, sw1, sw2;
    int lc, le, responseLength;
    byte[] dataIn = new byte[0];
    byte[] response = new byte[0];

    public void d(byte cla) { this.cla = cla; }
    public void c(byte ins) { this.ins = ins; }
    public void a(byte p1) { this.p1 = p1; }
    public void b(byte p2) { this.p2 = p2; }
    public void a(int lc) { this.lc = lc; }
    public void b(int le) { this.le = le; }
    public void a(byte[] dataIn) { this.dataIn = dataIn; }
    public void e(byte unused) { }
    public void f(byte unused) { }
    public void c(int length) { responseLength = length; }
    public void b(byte[] response) { this.response = response; }

    /** Length of the response data. */
    public int c() { return responseLength; }
    public byte[] d() { return response; }
    public byte a() { return sw1; }
    public byte b() { return sw2; }

    @Override
    public byte[] getData() {
        return java.util.Arrays.copyOf(response, responseLength);
    }

    @Override
    public int getStatus() {
        return ((sw1 & 0xff) << 8) | (sw2 & 0xff);
    }
}
