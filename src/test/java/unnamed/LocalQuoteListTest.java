/*
 * Saves a two-item quote list through UserSettingsStore.writeConfigFile and reads it back through
 * LocalQuoteListTask, the way the app loads a local list. The load helper builds an empty list for
 * the id and runs onPreExecute, then doInBackground, on the test thread. The keys helper flattens
 * the items into comparable strings, so the primary and secondary parts can each be compared in
 * order.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A symbol added to a local list (SelectionDialogHandler, SaveQuoteListTask) is there, in
 * its part of the list, when LocalQuoteListTask loads the list again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LocalQuoteListTest {
	private static final TaskContext RUNNING = () -> true;

	private static UserSession user(String key) {
		UserSession session = new UserSession();
		session.accountKey = key;
		return session;
	}

	private static QuoteList load(Context context, String user, String listId) throws Exception {
		QuoteList list = new QuoteList2(new ColumnLayout(listId)).getQuoteList();
		LocalQuoteListTask task = new LocalQuoteListTask(context, user(user), null, list, new AlertSourceImpl(), null);
		// onPreExecute runs before doInBackground, as the task's lifecycle would call them.
		task.onPreExecute();
		return task.doInBackground(RUNNING);
	}

	/**
	 * Each item becomes key/name/type/index, so a change in any of the four fields, or in their
	 * order, shows up in the comparison.
	 */
	private static List<String> keys(ColumnListView<SymbolInfo> items) {
		List<String> keys = new ArrayList<String>();
		for (SymbolInfo item : items) {
			keys.add(item.getKey() + "/" + item.getName() + "/" + item.getType() + "/" + item.getIndex());
		}
		return keys;
	}

	@Test
	public void savedListLoadsBackWithItsInstruments() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		AlertSource ids = new AlertSourceImpl();
		QuoteList2 saved = new QuoteList2(new ColumnLayout("lists/mine"));
		// The two items differ in enabled flag, type and index, and the primary and secondary
		// parts of the list are compared separately below.
		SymbolInfo shown = new SymbolInfo("ABC|sungard", "Abc Corp", ids);
		shown.setEnabled(false);
		shown.setType(2);
		shown.setIndex(2);
		SymbolInfo hidden = new SymbolInfo("EURUSD|fx", "Euro", ids);
		hidden.setType(0);
		saved.getItems().addItem(shown);
		saved.getItems().addItem(hidden);
		// What SaveQuoteListTask does in the background.
		new UserSettingsStore(context, "alice").writeConfigFile(saved.getQuoteList(), false);

		QuoteList loaded = load(context, "alice", "lists/mine");

		assertTrue(loaded.isLoaded());
		assertEquals(keys(saved.getItems().getPrimary()), keys(loaded.getData().getItems().getPrimary()));
		assertEquals(keys(saved.getItems().getSecondary()), keys(loaded.getData().getItems().getSecondary()));
		// Another user's store holds no such list.
		assertEquals(0, load(context, "bob", "lists/mine").getData().getItemCount());
	}
}
