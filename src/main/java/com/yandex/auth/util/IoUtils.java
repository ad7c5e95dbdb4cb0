/*
 * Stream helpers: readStream decodes a whole stream as UTF-8 and closes it even when reading
 * fails. It closes through closeQuietly, which only logs close errors.
 */
package com.yandex.auth.util;

import android.util.Log;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

/**
 * Набор утилит для чтения и закрытия потоков
 *
 */
public class IoUtils {
    private static final String TAG = AuthUtils.getLogTag(IoUtils.class);


    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                Log.w(TAG, "Error closing io stream", e);
            }
        }
    }

    public static String readStream(InputStream inputStream) throws IOException {
        try {
            StringBuilder stringBuilder = new StringBuilder();

            Reader reader = new InputStreamReader(inputStream, "UTF-8");
            char[] readBuffer = new char[1024];
            int readedCount;
            // Reads in 1024-char chunks until read returns -1; an empty stream gives "".
            while((readedCount = reader.read(readBuffer)) != -1) {
                stringBuilder.append(readBuffer, 0, readedCount);
            }

            return stringBuilder.toString();
        } finally {
            // Runs on success and on failure; a read error still propagates as IOException after
            // the stream is closed.
            closeQuietly(inputStream);
        }
    }
}
