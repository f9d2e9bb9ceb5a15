// Stand-in for the AWS Android SDK 1.x (Cognito credentials, S3 transfer), which no registry serves.
package com.amazonaws.services.s3.transfer.model;

/**
 * Where an upload was stored and its ETag (hex MD5 of the content, as S3 gives for a single-part
 * upload).
 */
public class UploadResult {

	private final String bucketName;
	private final String key;
	private final String eTag;

	public UploadResult(String bucketName, String key, String eTag) {
		this.bucketName = bucketName;
		this.key = key;
		this.eTag = eTag;
	}

	public String getBucketName() {
		return bucketName;
	}

	public String getKey() {
		return key;
	}

	public String getETag() {
		return eTag;
	}
}
