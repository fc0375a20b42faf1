/*
 * Forwards a selected page index to a Messenger as a message with what = 3, arg1 = the page and
 * the tag in its data bundle. A RemoteException is rethrown unchecked.
 */
package unnamed;

import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

public class MessengerSender implements OnPageSelectedListener {
	public final Messenger messenger;
	public final String tag;

	public MessengerSender(Messenger messenger, String tag) {
		this.messenger = messenger;
		this.tag = tag;
	}

	@Override
	public void onPageSelected(int offset) {
		try {
			messenger.send(buildMessage(offset));
		} catch (RemoteException e) {
			throw new RuntimeException(e);
		}
	}

	public final Message buildMessage(int page) {
		// Message.obtain() reuses a pooled instance instead of allocating each time.
		Message msg = Message.obtain();
		msg.what = 3;
		msg.arg1 = page;
		Bundle data = new Bundle();
		data.putString("tag", tag);
		msg.setData(data);
		return msg;
	}
}
