/*
 * An image part's body is whatever getImageBytes returns, computed anew on each getBody call.
 */
package com.obtebex.cuae.util.multipart;

import java.io.IOException;

public abstract class ImagePart extends Part {
	
	public ImagePart(String fieldName) {
		super(fieldName);
	}
	
	@Override
	public byte[] getBody() throws IOException {
		return getImageBytes();
	}
	
	public abstract byte[] getImageBytes() throws IOException;
}
