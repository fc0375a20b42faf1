// Stand-in for Google Play services' DynamiteModule (loads code modules shipped by Play services): no module is installed here, so every version is 0.
package com.google.android.gms.dynamite;

import android.content.Context;

public final class DynamiteModule {
	private DynamiteModule() {
	}

	/** Version of the module bundled with the app; none is. */
	public static int getLocalVersion(Context context, String moduleName) {
		return 0;
	}

	/** Version of the module Play services offers; there is no Play services here. */
	public static int getRemoteVersion(Context context, String moduleName, boolean forceStaging) throws LoadingException {
		return 0;
	}

	public static class LoadingException extends Exception {
	}

	/** Picks the local or the remote module from their versions. */
	public interface VersionPolicy {
		SelectionResult selectModule(Context context, String moduleName, IVersions versions) throws LoadingException;

		interface IVersions {
			int getLocalVersion(Context context, String moduleName);

			int getRemoteVersion(Context context, String moduleName, boolean forceStaging) throws LoadingException;
		}

		/** selection: -1 the local module, 1 the remote one, 0 neither. */
		class SelectionResult {
			public int localVersion;
			public int remoteVersion;
			public int selection;
		}
	}
}
