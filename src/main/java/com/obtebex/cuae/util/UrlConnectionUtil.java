/*
 * Reads an HttpURLConnection body into bytes through StreamUtil, using the error stream when the
 * normal stream throws, and closes whichever stream it opened.
 */
package com.obtebex.cuae.util;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;

public class UrlConnectionUtil {

    public static final String TAG = UrlConnectionUtil.class.getSimpleName();

    public static byte[] getConnectionContent(HttpURLConnection con) throws IOException {
        byte[] byteArray = new byte[0];
        // getContentLength is -1 when the length is unknown, so such responses, like empty ones,
        // return the empty array unread.
        if (con.getContentLength() > 0) {
            BufferedInputStream in;

            try {
                in = new BufferedInputStream(con.getInputStream());
            } catch (IOException e) {
                in = new BufferedInputStream(con.getErrorStream());
            }

            try {
                byteArray = StreamUtil.toByteArray(in);
            } finally {
                in.close();
            }
        }

        return byteArray;
    }
}
