// Stand-in for the AWS Android SDK 1.x (Cognito credentials, S3 transfer), which no registry serves.
package com.amazonaws.android.auth;

import android.content.Context;

/**
 * No credentials are fetched. It keeps the app's context, whose files dir the S3 TransferManager
 * stand-in stores uploads under.
 */
public class CognitoCredentialsProvider {

	private final Context context;

	public CognitoCredentialsProvider(Context context, String accountId, String identityPoolId,
			String unauthRoleArn, String authRoleArn) {
		this.context = context.getApplicationContext();
	}

	public Context getContext() {
		return context;
	}
}
