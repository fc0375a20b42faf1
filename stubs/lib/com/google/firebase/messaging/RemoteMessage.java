// Stand-in for the Google Play services parcelable com.google.firebase.messaging.RemoteMessage: holds what RemoteMessageCreator reads.
package com.google.firebase.messaging;

import android.os.Bundle;

public class RemoteMessage {
	final Bundle bundle;

	public RemoteMessage(Bundle bundle) {
		this.bundle = bundle;
	}
}
