/*
 * Describes one check image by the transaction id it belongs to, its side (front or rear) and its
 * format (JPEG or TIFF). Values are stored as given, with no checks, so either enum may be null.
 */
package com.obtebex.cuae.model.cachet;

public class CheckImageParams {

	public enum ImageType {
		JPEG,
		TIFF;
	}

	public enum ImageSide {
		FRONT,
		REAR;
	}
	
	private long transactionId;
	private ImageSide imageSide;
	private ImageType imageType;
	
	public CheckImageParams(long transactionId, ImageSide imageSide, ImageType imageType) {
		setTransactionId(transactionId);
		setImageSide(imageSide);
		setImageType(imageType);
	}
	
	public long getTransactionId() {
		return transactionId;
	}

	public void setTransactionId(long transactionId) {
		this.transactionId = transactionId;
	}
	
	public ImageSide getImageSide() {
		return imageSide;
	}

	public void setImageSide(ImageSide imageSide) {
		this.imageSide = imageSide;
	}

	public ImageType getImageType() {
		return imageType;
	}

	public void setImageType(ImageType imageType) {
		this.imageType = imageType;
	}

}
