// Stand-in for the U-POS APDU response (closed com.dorsaza.upos.uapi library).
package com.dorsaza.upos.uapi.card.cpu;

public interface ApduResponse {
    byte[] getData();

    int getStatus();
}
