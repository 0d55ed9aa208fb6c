/*
 * Stand-in for BLEUtil of an outside BLE advertising demo (package
 * com.example.nirjon.bledemo4_advertising.util), which no registry serves. Written from its caller,
 * BaseBleActivity.sendData, and the radios' published rules.
 *
 * The fan's receiver is a 2.4 GHz radio at 1 Mbit/s, like BLE, that reads each byte most
 * significant bit first and checks a CRC-16 (CCITT: polynomial 0x1021, start 0xFFFF) over the
 * address and the frame. A phone can't send such packets, but it can advertise: BLE sends each
 * byte least significant bit first and whitens the PDU with the LFSR x^7 + x^4 + 1, seeded from
 * the channel index. The manufacturer data is therefore laid out so that after the radio's own
 * whitening the bits on air are: address, frame, CRC, each byte most significant bit first.
 *
 * Where the data sits in the advertising PDU decides which part of the whitening sequence meets
 * it: PDU header (2 bytes), advertiser address (6), the flags AD structure of a connectable
 * advertisement (3), then the manufacturer AD's length, type and 16-bit key (4): 15 bytes.
 */
package com.example.nirjon.bledemo4_advertising.util;

public class BLEUtil {
    /** Primary advertising channel whose whitening the payload is prepared for. */
    private static final int ADVERTISING_CHANNEL = 37;
    /** PDU bytes sent, and whitened, before the manufacturer data. */
    private static final int PDU_BYTES_BEFORE_DATA = 15;

    /**
     * Writes address, frame and CRC-16 into out, bit-reversed and whitened, and zeros (whitened
     * too) in any bytes of out after them.
     */
    public static void get_rf_payload(byte[] address, int addressLength, byte[] frame, int frameLength, byte[] out) {
        int crc = 0xFFFF;
        int length = 0;
        for (int i = 0; i < addressLength; i++, length++) {
            out[length] = address[i];
            crc = crc16(crc, address[i]);
        }
        for (int i = 0; i < frameLength; i++, length++) {
            out[length] = frame[i];
            crc = crc16(crc, frame[i]);
        }
        out[length++] = (byte) (crc >> 8);
        out[length++] = (byte) crc;
        for (int i = length; i < out.length; i++) {
            out[i] = 0;
        }
        for (int i = 0; i < out.length; i++) {
            out[i] = (byte) (Integer.reverse(out[i] & 0xFF) >>> 24);
        }
        whiten(out, ADVERTISING_CHANNEL, PDU_BYTES_BEFORE_DATA);
    }

    private static int crc16(int crc, byte value) {
        crc ^= (value & 0xFF) << 8;
        for (int bit = 0; bit < 8; bit++) {
            crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
        }
        return crc & 0xFFFF;
    }

    /**
     * XORs data with the BLE whitening sequence of the channel, starting skipBytes bytes into it.
     * Bits go least significant first, as the radio sends them. The register holds the spec's
     * positions 0 to 6 in bits 1 to 7: position 0 is one, positions 1 to 6 the channel index,
     * most significant bit first.
     */
    private static void whiten(byte[] data, int channel, int skipBytes) {
        int lfsr = (Integer.reverse(channel) >>> 24) | 0x02;
        for (int i = -skipBytes; i < data.length; i++) {
            for (int mask = 1; mask < 0x100; mask <<= 1) {
                if ((lfsr & 0x80) != 0) {
                    lfsr ^= 0x11;
                    if (i >= 0) {
                        data[i] ^= mask;
                    }
                }
                lfsr = (lfsr << 1) & 0xFF;
            }
        }
    }
}
