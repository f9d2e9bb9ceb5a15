/*
 * Builds a multipart/form-data body from an ordered list of parts. Each part gets a boundary line,
 * a Content-Disposition header with its field name and optional file name, a Content-Type header,
 * a blank line, its body bytes and a CRLF, and a closing boundary ends the body. writeBody streams
 * this to an OutputStream, toBody collects it in memory, and both share getHeader and getFooter.
 * The boundary can be changed at any time before writing.
 */
package com.obtebex.cuae.util.multipart;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class MultiPartBody {
	private static final String HEADER_DISPOSITION = "Content-Disposition";
	private static final String CR_LF = "\r\n";
	private static final String TWO_DASHES = "--";

	private String boundary = "===================";
	private List<Part> parts;
	
	public MultiPartBody() {
		setParts(new ArrayList<Part>());
	}
	
	public MultiPartBody(String boudary) {
		this();
		setBoundary(boudary);
	}
	
	public void addPart(Part part) {
		getParts().add(part);
	}

	public void writeBody(OutputStream writer) throws IOException {
		// With no parts nothing is written, not even the closing boundary, but the stream is still
		// flushed.
		if (!getParts().isEmpty()) {
			for (Part part : this.getParts()) {
				// Add header
				writer.write(getHeader(part));
				
				// Add Body
				writer.write(part.getBody());
				
				// Add Carriage/Line feed
				writer.write(CR_LF.getBytes());
				
				writer.flush();
			}
			
			// Add footer
			writer.write(getFooter());
		}
		
		writer.flush();
	}
	
	@Deprecated
	public byte[] toBody() throws IOException {
		// Main Output stream
		ByteArrayOutputStream stream = new ByteArrayOutputStream();

		if (!getParts().isEmpty()) {
			for (Part part : this.getParts()) {
				// Add header
				stream.write(getHeader(part));
				
				// Add Body
				stream.write(part.getBody());
				
				// Add Carriage/Line feed
				stream.write(CR_LF.getBytes());
			}
			
			// Add footer
			stream.write(getFooter());
		}

		byte[] body = stream.toByteArray();
		stream.close();
		
		return body;
	}
	
	private byte[] getHeader(Part part) {
		String field = HEADER_DISPOSITION + ": form-data;";
		field += " name=\"" + part.getFieldName() + "\"";
		// The filename attribute is added only for a non-null, non-empty file name, so field
		// "photo" with file "photo.png" yields name="photo"; filename="photo.png".
		if (part.getFileName() != null && !part.getFileName().isEmpty()) {
			field += "; filename=\"" + part.getFileName() + "\"";
		}
		
		String content = "Content-Type: " + part.getContentType();

		StringBuffer requestHeader = new StringBuffer();
		requestHeader.append(TWO_DASHES);
		requestHeader.append(getBoundary());
		requestHeader.append(CR_LF);
		requestHeader.append(field);
		requestHeader.append(CR_LF);
		requestHeader.append(content);
		requestHeader.append(CR_LF);
		requestHeader.append(CR_LF);
		
		// getBytes encodes with the platform default charset.
		return requestHeader.toString().getBytes();
	}
	
	private byte[] getFooter() {
		StringBuffer requestFooter = new StringBuffer();
		requestFooter.append(TWO_DASHES);
		requestFooter.append(getBoundary());
		// The trailing dashes after the boundary mark the end of the last part.
		requestFooter.append(TWO_DASHES);
		requestFooter.append(CR_LF);
		
		return requestFooter.toString().getBytes();
	}

	public String getBoundary() {
		return boundary;
	}

	public void setBoundary(String boundary) {
		this.boundary = boundary;
	}

	private List<Part> getParts() {
		return parts;
	}

	private void setParts(List<Part> parts) {
		this.parts = parts;
	}
}
