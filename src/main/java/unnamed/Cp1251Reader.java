/*
 * Adapts a byte stream to a Reader by mapping each byte to one char, translating selected high
 * bytes with decodeCp1251. read fills an internal byte buffer through Utils.readFully, then
 * converts the bytes into the caller's array starting at off.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;

import ru.yandex.yandexmapkit.utils.Utils;

public final class Cp1251Reader extends Reader {

    private final InputStream stream;
    private byte[] buffer;

    public Cp1251Reader(final InputStream stream) {
        this.stream = stream;
        buffer = new byte[8192];
    }

    @Override
    public void close() throws IOException {
        stream.close();
    }

    @Override
    public int read(final char[] cbuf, int off, final int len) throws IOException {
        // The buffer grows to len + 1 when a request is larger, and it never shrinks.
        if (len > buffer.length) {
            buffer = new byte[len + 1];
        }
        final int available = Utils.readFully(stream, buffer, 0,
                Math.min(len, buffer.length));
        if (available > 0) {
            final byte[] btmp = buffer;
            for (int i = 0; i < available; ++i, ++off) {
                int b = btmp[i] & 0xFF;
                // Bytes 0 to 128 are copied as their own values.
                if (b > 128) {
                    b = decodeCp1251(b);
                }
                cbuf[off] = (char) b;
            }
        }
        return available;
    }

    public static int decodeCp1251(int b) {
        // Bytes 192 to 255 shift by 0x0410 - 0xC0, so 0xC0 becomes 0x0410 and 0xFF becomes 0x044F;
        // unlisted bytes from 129 to 191 are returned unchanged.
        if (b > 191) {
            b += (0x0410 - 0xC0);
        } else {
            switch(b) {
                case 0xA8: b = 0x0401; break;
                case 0xB8: b = 0x0451; break;
                case 0xAA: b = 0x0404; break;
                case 0xBA: b = 0x0454; break;
                case 0xAF: b = 0x00CF; break;
                case 0xBF: b = 0x00EF; break;
                case 0xB2: b = 0x0406; break;
                case 0xB3: b = 0x0456; break;
                case 0xB4: b = 0x0491; break;
                case 0xB9: b = 0x2116; break;
                default:
                // ignore
            }
        }

        return b;
    }
}
