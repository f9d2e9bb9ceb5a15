// Stand-in for the AWS Android SDK 1.x (Cognito credentials, S3 transfer), which no registry serves.
package com.amazonaws.services.s3.transfer;

import com.amazonaws.android.auth.CognitoCredentialsProvider;
import com.amazonaws.services.s3.transfer.model.UploadResult;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;

/**
 * Stores each uploaded file on this device, under &lt;files dir&gt;/s3/&lt;bucket&gt;/&lt;key&gt;
 * of the provider's context, and answers with the bucket, the key and the file's ETag (hex MD5).
 */
public class TransferManager {

	private static final String S3_DIR = "s3";

	private final File root;

	private final ExecutorService uploads = Executors.newCachedThreadPool(runnable -> {
		Thread thread = new Thread(runnable, "s3-upload");
		thread.setDaemon(true);
		return thread;
	});

	public TransferManager(CognitoCredentialsProvider credentialsProvider) {
		root = new File(credentialsProvider.getContext().getFilesDir(), S3_DIR);
	}

	public Upload upload(final String bucketName, final String key, final File file) {
		FutureTask<UploadResult> task = new FutureTask<UploadResult>(new Callable<UploadResult>() {
			@Override
			public UploadResult call() throws IOException {
				File target = new File(new File(root, bucketName), key);
				target.getParentFile().mkdirs();
				return new UploadResult(bucketName, key, copy(file, target));
			}
		});
		uploads.execute(task);
		return new Upload(task);
	}

	/**
	 * Stops the upload threads, interrupting uploads in progress.
	 */
	public void shutdownNow() {
		uploads.shutdownNow();
	}

	/**
	 * Copies source to target and returns the hex MD5 of the bytes copied.
	 */
	private static String copy(File source, File target) throws IOException {
		MessageDigest md5;
		try {
			md5 = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			throw new IOException(e);
		}

		InputStream in = new FileInputStream(source);
		try {
			OutputStream out = new FileOutputStream(target);
			try {
				byte[] buffer = new byte[8192];
				int count;
				while ((count = in.read(buffer)) != -1) {
					md5.update(buffer, 0, count);
					out.write(buffer, 0, count);
				}
			} finally {
				out.close();
			}
		} finally {
			in.close();
		}

		StringBuilder hex = new StringBuilder();
		for (byte b : md5.digest()) {
			hex.append(String.format("%02x", b));
		}
		return hex.toString();
	}
}
