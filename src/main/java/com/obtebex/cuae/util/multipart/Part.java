package com.obtebex.cuae.util.multipart;

import java.io.IOException;

/**
 * One part of a multipart/form-data body: field name, optional file name, content type and the
 * body bytes.
 */
public class Part {
	
	private String fieldName;
	private String fileName;
	private String contentType;
	private byte[] body;

	public Part(String fieldName) {
		setFieldName(fieldName);
	}
	
	/**
	 * Subclasses may produce the bytes on demand, which can fail with an IOException.
	 */
	public byte[] getBody() throws IOException {
		return body;
	}

	public void setBody(byte[] body) {
		this.body = body;
	}

	public String getFieldName() {
		return fieldName;
	}

	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getContentType() {
		return contentType;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}
}
