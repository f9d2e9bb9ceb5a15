// Stand-in (replacement) for the credit union's content server and remote-deposit server:
// small HTTP helpers shared by both (fixed-length UTF-8 JSON answers, query strings, multipart).
package com.obtebex.cuae.stubs.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

final class Http {

	/** One part of a multipart/form-data body. */
	record Part(String name, String filename, String contentType, byte[] data) {
		String text() {
			return new String(data, StandardCharsets.UTF_8);
		}
	}

	/** An answer that stops a route: status plus a JSON body. */
	static final class Failure extends RuntimeException {
		final int status;
		final Object body;

		Failure(int status, Object body) {
			super(String.valueOf(body));
			this.status = status;
			this.body = body;
		}
	}

	private Http() {
	}

	/** Worker threads for one server (daemons; stop() ends the server and its pool). */
	static ExecutorService executor(String name) {
		AtomicInteger count = new AtomicInteger();
		return Executors.newCachedThreadPool(task -> {
			Thread thread = new Thread(task, name + "-" + count.incrementAndGet());
			thread.setDaemon(true);
			return thread;
		});
	}

	static byte[] readBody(HttpExchange ex) throws IOException {
		try (InputStream in = ex.getRequestBody()) {
			return in.readAllBytes();
		}
	}

	/** Sends a JSON value (JSONObject, JSONArray or text) as UTF-8 with Content-Length. */
	static void sendJson(HttpExchange ex, int status, Object json) throws IOException {
		send(ex, status, "application/json; charset=utf-8", String.valueOf(json).getBytes(StandardCharsets.UTF_8));
	}

	/** Fixed-length answer; an empty body is sent with no body at all (never chunked). */
	static void send(HttpExchange ex, int status, String contentType, byte[] body) throws IOException {
		if (body.length > 0) {
			ex.getResponseHeaders().set("Content-Type", contentType);
		}
		ex.sendResponseHeaders(status, body.length > 0 ? body.length : -1);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	/** Form-encoded query parameters ("+" is a space); the last of repeated names wins. */
	static Map<String, String> query(HttpExchange ex) {
		Map<String, String> params = new LinkedHashMap<>();
		String raw = ex.getRequestURI().getRawQuery();
		if (raw == null || raw.isEmpty()) {
			return params;
		}
		for (String pair : raw.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String name = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			params.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
		}
		return params;
	}

	/** Parses a multipart/form-data body with the boundary named in contentType. */
	static List<Part> multipart(String contentType, byte[] body) {
		String boundary = null;
		if (contentType != null && contentType.toLowerCase().startsWith("multipart/")) {
			for (String param : contentType.split(";")) {
				param = param.trim();
				if (param.toLowerCase().startsWith("boundary=")) {
					boundary = unquote(param.substring("boundary=".length()));
				}
			}
		}
		if (boundary == null || boundary.isEmpty()) {
			throw new IllegalArgumentException("Content-Type is not multipart/form-data with a boundary");
		}
		byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		byte[] nextDelimiter = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		byte[] headerEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
		List<Part> parts = new ArrayList<>();
		int pos = indexOf(body, delimiter, 0);
		if (pos < 0) {
			throw new IllegalArgumentException("multipart body holds no boundary");
		}
		pos += delimiter.length;
		while (true) {
			if (pos + 1 < body.length && body[pos] == '-' && body[pos + 1] == '-') {
				return parts;
			}
			int headersStart = pos + 2;
			int headersEnd = indexOf(body, headerEnd, headersStart);
			if (headersEnd < 0) {
				throw new IllegalArgumentException("multipart part without a header end");
			}
			int dataStart = headersEnd + headerEnd.length;
			int dataEnd = indexOf(body, nextDelimiter, dataStart);
			if (dataEnd < 0) {
				throw new IllegalArgumentException("multipart body is not closed");
			}
			String name = null;
			String filename = null;
			String type = null;
			String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
			for (String line : headers.split("\r\n")) {
				int colon = line.indexOf(':');
				if (colon < 0) {
					continue;
				}
				String header = line.substring(0, colon).trim().toLowerCase();
				String value = line.substring(colon + 1).trim();
				if (header.equals("content-type")) {
					type = value;
				} else if (header.equals("content-disposition")) {
					for (String param : value.split(";")) {
						param = param.trim();
						if (param.startsWith("name=")) {
							name = unquote(param.substring(5));
						} else if (param.startsWith("filename=")) {
							filename = unquote(param.substring(9));
						}
					}
				}
			}
			byte[] data = new byte[dataEnd - dataStart];
			System.arraycopy(body, dataStart, data, 0, data.length);
			parts.add(new Part(name, filename, type, data));
			pos = dataEnd + nextDelimiter.length;
		}
	}

	/** A solid-colour 8-bit RGB PNG, compressed with the JDK's zlib. */
	static byte[] png(int width, int height, int rgb) {
		byte[] row = new byte[1 + width * 3];
		for (int x = 0; x < width; x++) {
			row[1 + x * 3] = (byte) (rgb >> 16);
			row[2 + x * 3] = (byte) (rgb >> 8);
			row[3 + x * 3] = (byte) rgb;
		}
		ByteArrayOutputStream pixels = new ByteArrayOutputStream();
		try (DeflaterOutputStream zip = new DeflaterOutputStream(pixels)) {
			for (int y = 0; y < height; y++) {
				zip.write(row);
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		ByteBuffer header = ByteBuffer.allocate(13).putInt(width).putInt(height).put(new byte[] {8, 2, 0, 0, 0});
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		png.writeBytes(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
		chunk(png, "IHDR", header.array());
		chunk(png, "IDAT", pixels.toByteArray());
		chunk(png, "IEND", new byte[0]);
		return png.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
		CRC32 crc = new CRC32();
		crc.update(type.getBytes(StandardCharsets.ISO_8859_1));
		crc.update(data);
		out.writeBytes(ByteBuffer.allocate(4).putInt(data.length).array());
		out.writeBytes(type.getBytes(StandardCharsets.ISO_8859_1));
		out.writeBytes(data);
		out.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
	}

	private static String unquote(String value) {
		value = value.trim();
		if (value.length() >= 2 && value.startsWith("\"") && value.endsWith("\"")) {
			return value.substring(1, value.length() - 1);
		}
		return value;
	}

	private static int indexOf(byte[] data, byte[] pattern, int from) {
		outer:
		for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
			for (int j = 0; j < pattern.length; j++) {
				if (data[i + j] != pattern[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}
}
