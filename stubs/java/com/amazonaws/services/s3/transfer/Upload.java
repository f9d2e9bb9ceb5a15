// Stand-in for the AWS Android SDK 1.x (Cognito credentials, S3 transfer), which no registry serves.
package com.amazonaws.services.s3.transfer;

import com.amazonaws.services.s3.transfer.model.UploadResult;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

/**
 * An upload running on its own thread.
 */
public class Upload {

	private final Future<UploadResult> future;

	Upload(Future<UploadResult> future) {
		this.future = future;
	}

	/**
	 * Waits for the upload to finish. A failed upload throws an unchecked exception, as the real
	 * AmazonClientException is.
	 */
	public UploadResult waitForUploadResult() throws InterruptedException {
		try {
			return future.get();
		} catch (ExecutionException e) {
			throw new IllegalStateException("Upload failed", e.getCause());
		}
	}
}
