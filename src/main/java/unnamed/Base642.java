/*
 * Converts bytes to standard base64 text and back, using one alphabet string whose 65th character
 * is the pad. encode packs three bytes at a time into a 24-bit int and emits four characters.
 * decodeToStream builds up six-bit values behind a marker bit and flushes three bytes for every
 * four characters.
 */
package unnamed;

import java.io.ByteArrayOutputStream;

/**
 * Encodes and decodes base64 for android
 */
public final class Base642 {
	static final String BASE64_ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/=";

	public static String encode(final byte[] bytes) {
        int ibitWorkArea;
        int len = bytes.length;
        // Four output characters per started group of three bytes: 4 bytes give ((4+2)/3)*4 = 8
        // chars, and an empty array gives an empty string.
        char buf[] = new char[((len + 2) / 3) * 4];
        int ridx = 0;
        int k = 0;
        boolean haveB;
        boolean haveC;

        while (ridx < len) {
            ibitWorkArea = (bytes[ridx++] & 0xff) << 8;
            haveB = false;
            haveC = false;
            if (ridx < len) {
                ibitWorkArea |= bytes[ridx++] & 0xff;
                haveB = true;
            }
            ibitWorkArea <<= 8;
            if (ridx < len) {
                ibitWorkArea |= bytes[ridx++] & 0xff;
                haveC = true;
            }
            // Missing trailing bytes become index 64, the pad; for a single byte 0x4D the sextets
            // are 19 and 16, giving TQ==.
            buf[k + 3] = BASE64_ALPHABET.charAt(haveC ? ibitWorkArea & 0x3f : 64);
            ibitWorkArea >>= 6;
            buf[k + 2] = BASE64_ALPHABET.charAt(haveB ? ibitWorkArea & 0x3f : 64);
            ibitWorkArea >>= 6;
            buf[k + 1] = BASE64_ALPHABET.charAt(ibitWorkArea & 0x3f);
            ibitWorkArea >>= 6;
            buf[k] = BASE64_ALPHABET.charAt(ibitWorkArea & 0x3f);
            k += 4;
        }
        return new String(buf);
    }

    public static byte[] decode(final String encoded) {
        return decodeToStream(encoded).toByteArray();
    }

    private static ByteArrayOutputStream decodeToStream(final String encoded) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream(2048);
        // Starts at 1 so the marker bit reaches bit 24 after exactly four sextets, which the flush
        // check detects.
        int lastData = 1;
        int eqCount = 0;
        int i;

        for (i = 0; i < encoded.length(); i++) {
            char c = encoded.charAt(i);
            int data = -1;
            if (c > 'A' - 1 && c < 'Z' + 1) {
                data = c - 'A';
            } else if (c > 'a' - 1 && c < 'z' + 1) {
                data = c + 'Z' - 'A' + 1 - 'a';
            } else if (c > '0' - 1 && c < '9' + 1) {
                data = c + 'Z' - 'A' + 1 + 'z' - 'a' + 1 - '0';
            } else if (c == '+') {
                data = 'Z' - 'A' + 1 + 'z' - 'a' + 1 + '9' - '0' + 1;
            } else if (c == '/') {
                data = 'Z' - 'A' + 1 + 'z' - 'a' + 1 + '9' - '0' + 1 + 1;
            } else if (c == '=') {
                //pad, end-with-0-data.
                data = 0;
                eqCount++;
            } else if (c == '<') {
                //stop at the start of markup
                break;
            }

            // Characters outside the alphabet, other than '<', keep data at -1 and are skipped, so
            // whitespace and line breaks are ignored.
            if (data >= 0) {
                //we have a real data
                lastData = (lastData << 6) + data;
            }

            if (lastData >= 1 << 24) {
                //3 byte working area is full now. Time to empty it.
                baos.write((lastData >> 16) & 0xff);
                // Each '=' drops one trailing byte: for TQ== the count is 2 and only 0x4D is
                // written. A final group of fewer than four characters is never flushed.
                if (eqCount < 2) {
                    baos.write((lastData >> 8) & 0xff);
                }
                if (eqCount == 0) {
                    baos.write(lastData & 0xff);
                }
                lastData = 1;
            }

        }

        try {
            baos.close();
        } catch (Exception e) {
            // ignore this error
        }
        return baos;
    }
}
