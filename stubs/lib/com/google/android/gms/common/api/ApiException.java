// Stand-in for Google Play services' ApiException: an API call failed with this Status.
package com.google.android.gms.common.api;

public class ApiException extends Exception {
	public ApiException(Status status) {
		super(status.statusCode + ": " + (status.statusMessage != null ? status.statusMessage : ""));
	}
}
