package unnamed;

import android.content.Context;
import android.os.Handler;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.signin.internal.zaj;

/**
 * Stand-in for the sign-in coordinator of Google Play services (not served here): made for one
 * API client from its settings (ApiClientContext), it keeps the answer of the sign-in service.
 */
public final class SignInConnection {
	public final Context context;
	public final Handler handler;
	public final ApiClientSettings settings;
	public ConnectionResult result;
	public zaj response;

	public SignInConnection(Context context, Handler handler, ApiClientSettings settings) {
		this.context = context;
		this.handler = handler;
		this.settings = settings;
	}

	/** Keeps the sign-in answer and its connection result (SignInResultRunnable). */
	public static void handleSignInResult(SignInConnection connection, zaj response) {
		connection.response = response;
		connection.result = response.connectionResult;
	}
}
