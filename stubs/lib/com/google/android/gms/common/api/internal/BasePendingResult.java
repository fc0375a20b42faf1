// Stand-in for Google Play services' BasePendingResult: a pending API result that can be failed with a Status before it arrives.
package com.google.android.gms.common.api.internal;

import com.google.android.gms.common.api.Status;

import unnamed.PendingResult;
import unnamed.StatusResult;

public abstract class BasePendingResult<R extends StatusResult> extends PendingResult<R> {
	private Status failure;

	/** Fails the result with status unless it has already failed. */
	public final void forceFailureUnlessReady(Status status) {
		synchronized (this) {
			if (failure == null) {
				failure = status;
			}
		}
	}
}
