// Stand-in for the maker's utility library com.obtebex.android.util, which is not published.
package com.obtebex.android.util;

import com.obtebex.cuae.util.StreamUtil;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

/**
 * Stream helpers, on top of the app's StreamUtil.
 */
public final class Streams {

	private static final Charset UTF_8 = Charset.forName("UTF-8");

	/**
	 * Reads the stream to its end as UTF-8 text. The stream is not closed.
	 */
	public static String toString(InputStream in) throws IOException {
		return new String(StreamUtil.toByteArray(in), UTF_8);
	}
}
