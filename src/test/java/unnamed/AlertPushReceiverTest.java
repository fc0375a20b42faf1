/*
 * Feeds hand-built MapObject replies to AlertPushReceiver.onObjectChange. It then checks what
 * lands in AppContext's alert list, the session's unread count and the stored last-30-days value.
 * setUp first wires the shared statics the receiver works through: the application context, a
 * session with account key alice/demo, and cleared alerts.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.veldefen.core.alerts.map.Fields;
import com.veldefen.core.alerts.map.impl.FieldValue;
import com.veldefen.core.alerts.map.impl.MapObject;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The alert service's replies reach the user's notification list and alert lists. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AlertPushReceiverTest {

	private AlertPushReceiver receiver;

	@Before
	public void setUp() {
		NavigationHelper.appContext = RuntimeEnvironment.getApplication();
		com.veldefen.ui.BaseApplication.appContext = NavigationHelper.appContext;
		UserSession session = new UserSession();
		session.setAccountKey("alice/demo");
		AppContext.getInstance().userSession = session;
		// Clearing the alerts to null lets the error test tell a list that was never touched from
		// an empty one.
		AppContext.getInstance().setAlerts(null);
		// Runnable::run runs any submitted work on the test thread, so its effects can be checked
		// as soon as onObjectChange returns.
		receiver = new AlertPushReceiver(null, new PacketQueue(), Runnable::run, AppContext.getInstance().getAlertSource(),
				"demo", "http://127.0.0.1:1/sws", "acme", null, null);
	}

	private static MapObject news(int id, long millis) {
		MapObject item = new MapObject(16);
		item.putInt(Fields.NEWS_ID.ordinal(), id);
		item.putLong(Fields.TIMESTAMP.ordinal(), millis);
		return item;
	}

	@Test
	public void pendingNewsAreKeptNewestFirstAndStoredForTheNextStart() {
		long now = System.currentTimeMillis();
		MapObject reply = new MapObject(17);
		// Three items, two of them sharing id 12. The duplicate is dropped, and id 12, a minute
		// newer than 11, comes first.
		reply.getFields().put(Fields.NEWS_HOLDER.ordinal(),
				new FieldValue(new MapObject[] { news(11, now - 60000L), news(12, now), news(12, now) }));

		receiver.onObjectChange(new MapObjectResponse(5, reply, false));

		List<com.veldefen.datastorage.notifications.Alert> inMemory = AppContext.getInstance().getAlerts();
		assertEquals(2, inMemory.size());
		assertEquals(12, inMemory.get(0).getId());
		assertEquals(2, AppContext.getInstance().getUserSession().getUnreadCount());
		// The alerts are also stored under alice, the user part of the account key, for the next
		// start.
		Object stored = AppUtils.deserialize(PushRegistry.getLast30DaysValue(NavigationHelper.appContext, "alice"));
		assertEquals(2, ((List<?>) stored).size());
	}

	@Test
	public void aReplyCarryingAnErrorCodeIsOnlyLogged() {
		MapObject reply = new MapObject(17);
		reply.getFields().put(Fields.ERROR_CODE.ordinal(), new FieldValue(new byte[] { 3 }));
		reply.getFields().put(Fields.NEWS_HOLDER.ordinal(),
				new FieldValue(new MapObject[] { news(11, System.currentTimeMillis()) }));

		receiver.onObjectChange(new MapObjectResponse(6, reply, false));

		assertNull(AppContext.getInstance().getAlerts());
	}
}
