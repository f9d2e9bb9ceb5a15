// Stand-in for Google Play services (com.google.android.gms.common), which no registry serves.
package com.google.android.gms.common;

/**
 * The status codes the app switches on, with the values of the real library.
 */
public final class ConnectionResult {

	public static final int SUCCESS = 0;
	public static final int SERVICE_MISSING = 1;
	public static final int SERVICE_VERSION_UPDATE_REQUIRED = 2;
	public static final int SERVICE_DISABLED = 3;
}
