/*
 * Reads an InputStream to its end into a byte array, 1024 bytes at a time.
 */
package com.obtebex.cuae.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class StreamUtil {

    public static final String TAG = StreamUtil.class.getSimpleName();

    private static final int KILOBYTE = 1024;

    public static byte[] toByteArray(InputStream in) throws IOException {
        byte[] buffer = new byte[KILOBYTE];
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream(KILOBYTE);
        int count;

        // read may fill less than the buffer, so only count bytes are copied; an empty stream
        // gives an empty array, and the stream is left open.
        while ((count = in.read(buffer)) != -1) {
            outputStream.write(buffer, 0, count);
        }
        return outputStream.toByteArray();
    }
}
