package com.sungard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.veldefen.sungard.ui.online.OnlineQuoteListsActivity;
import com.veldefen.sungard.ui.online.quotelists.OnlineQuoteListInstrumentsActivity;
import com.veldefen.ui.quotelist.QuotesTableLayout;
import com.veldefen.ui.views.editableTabs.EditableTabActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

import com.veldefen.ui.BaseApplication;

import unnamed.InputDialog;
import unnamed.ItemRowView;
import unnamed.ListItem2;
import unnamed.OptionsDialog;
import unnamed.WorkspaceList;

/**
 * Managing quote lists from the program's start, on the QuoteLists tab: a new online list is
 * kept on the server under the user, opened, listed again from it and deleted; an empty or taken
 * name makes none. A local list is created, opened and renamed, an online one copied into a
 * new local list and that one copied back into a new online list.
 */
@RunWith(RobolectricTestRunner.class)
public class ManageQuoteListsTest {

	@Test
	public void anOnlineListIsCreatedOnTheServerOpenedListedAgainAndDeleted() {
		EditableTabActivity tabs = (EditableTabActivity) AppDriver.signIn("alice", "alice123");
		OnlineQuoteListsActivity lists = (OnlineQuoteListsActivity) AppDriver.openTab(tabs, "QuoteLists");
		ListView rows = AppDriver.find(lists.getWindow().getDecorView(), ListView.class);
		click(rows, "Add new online quotelist");
		InputDialog name = (InputDialog) ShadowDialog.getLatestDialog();
		name.editText.setText("Tech");
		press(name, DialogInterface.BUTTON_POSITIVE);
		// the new list opens at once, read back from the server under the id it answered
		OnlineQuoteListInstrumentsActivity opened = (OnlineQuoteListInstrumentsActivity) AppDriver.next(10000);
		AppDriver.settle(2000);
		assertEquals("Tech", opened.quoteList.getId());
		// the server keeps one part (tab) of symbols per new list
		assertEquals(1, opened.quoteList.getItems().size());
		// with the columns it was made with, named in its header
		ViewGroup header = (ViewGroup) AppDriver.find(opened.getWindow().getDecorView(), QuotesTableLayout.class).getChildAt(0);
		assertEquals(Arrays.asList("Symbol", "Prev. Close", "Open", "High", "Low", "Volume"), EditQuoteListTest.texts(header));

		// an empty name, or one taken in any case, makes no other list
		assertEquals("The quote list name cannot be empty.", add(rows, "   "));
		assertEquals("There is already an online quote list.", add(rows, "tECH"));

		// pulled again from the server, the list is there once
		lists.listFragment.onRefreshRequested();
		AppDriver.settle(3000);
		assertEquals(row(rows, "Tech"), titles(rows).lastIndexOf("Tech"));
		// the list's name and its section's title read on the strips behind them
		for (String title : Arrays.asList("Tech", "Online quotelists")) {
			TextView text = rowView(rows, title).titleView;
			EstimatesTest.assertReads(text, ((ColorDrawable) text.getBackground()).getColor());
		}
		assertEquals(-1, titles(rows).indexOf("tECH"));

		// Edit, then the row's delete icon and the confirmation
		rowView(rows, "Online quotelists").actionButton.performClick();
		AppDriver.settle(500);
		rowView(rows, "Tech").itemIcon.performClick();
		press(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
		lists.listFragment.onRefreshRequested();
		AppDriver.settle(3000);
		assertFalse(titles(rows).contains("Tech"));
		assertTrue(titles(rows).contains("US equities"));
	}

	@Test
	public void aLocalListIsCreatedAndRenamedAndAnOnlineOneCopiedToANewLocalList() {
		EditableTabActivity tabs = (EditableTabActivity) AppDriver.signIn("alice", "alice123");
		OnlineQuoteListsActivity lists = (OnlineQuoteListsActivity) AppDriver.openTab(tabs, "QuoteLists");
		ListView rows = AppDriver.find(lists.getWindow().getDecorView(), ListView.class);
		click(rows, "Add new local quotelist");
		type("Mine");
		// the new list opens at once
		assertTrue(AppDriver.next(10000) instanceof com.veldefen.ui.quotelist.QuoteListActivity);
		// Edit, then the row's rename icon
		rowView(rows, "Local quotelists").actionButton.performClick();
		AppDriver.settle(500);
		rowView(rows, "Mine").actionIcon.performClick();
		type("Ours");
		// the online list's copy icon, shown while its section is not in edit mode
		rowView(rows, "US equities").itemIcon.performClick();
		type("Copy");
		List<String> titles = titles(rows);
		assertEquals(Arrays.asList("Copy", "Ours"),
				titles.subList(titles.indexOf("Local quotelists") + 1, titles.indexOf("Add new local quotelist")));
		WorkspaceList local = ((BaseApplication) lists.getApplication()).getCore().getWorkspaceList();
		assertEquals("Ours", local.findList("Mine").getLayout().getDisplayName());
		// the copy holds the six instruments the server keeps in the online list
		assertEquals(6, local.findList("Copy").getItems().getPrimary().getSize());

		// Done, then the local copy's icon saves it as a new online list, kept on the server
		rowView(rows, "Local quotelists").actionButton.performClick();
		AppDriver.settle(500);
		rowView(rows, "Copy").itemIcon.performClick();
		type("Shared");
		lists.listFragment.onRefreshRequested();
		AppDriver.settle(3000);
		click(rows, "Shared");
		OnlineQuoteListInstrumentsActivity shared = (OnlineQuoteListInstrumentsActivity) AppDriver.next(10000);
		AppDriver.settle(2000);
		assertEquals(6, shared.quoteList.getItems().get(0).getItems().getPrimary().getSize());
	}

	private static void type(String name) {
		InputDialog dialog = (InputDialog) ShadowDialog.getLatestDialog();
		dialog.editText.setText(name);
		press(dialog, DialogInterface.BUTTON_POSITIVE);
	}

	/** Types a name into the add dialog and returns the message that answers it. */
	private static String add(ListView rows, String name) {
		click(rows, "Add new online quotelist");
		InputDialog dialog = (InputDialog) ShadowDialog.getLatestDialog();
		dialog.editText.setText(name);
		press(dialog, DialogInterface.BUTTON_POSITIVE);
		OptionsDialog answer = (OptionsDialog) ShadowDialog.getLatestDialog();
		assertTrue(answer != dialog);
		return String.valueOf(answer.message);
	}

	static List<String> titles(ListView rows) {
		List<String> titles = new java.util.ArrayList<>();
		for (int i = 0; i < rows.getAdapter().getCount(); i++) {
			titles.add(((ListItem2) rows.getAdapter().getItem(i)).getTitle());
		}
		return titles;
	}

	private static int row(ListView rows, String title) {
		int i = titles(rows).indexOf(title);
		if (i < 0) {
			throw new AssertionError("no row " + title + " in " + titles(rows));
		}
		return i;
	}

	private static ItemRowView rowView(ListView rows, String title) {
		// lays the rows out again after the adapter changed
		rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
		rows.layout(0, 0, 480, 2000);
		// the list is off screen while a list it opened is in front, so it misses the adapter's
		// change notice: the row is bound as the adapter does when the list shows again
		int i = row(rows, title);
		ItemRowView view = (ItemRowView) rows.getChildAt(i - rows.getFirstVisiblePosition());
		view.bind((ListItem2) rows.getAdapter().getItem(i));
		return view;
	}

	private static void click(ListView rows, String title) {
		int i = row(rows, title);
		rows.performItemClick(rows.getChildAt(i), i, i);
		AppDriver.settle(500);
	}

	/** Clicks the dialog's button as shown on screen. */
	static void press(Dialog dialog, int which) {
		CharSequence text = ((OptionsDialog) dialog).buttons.get(which).text;
		button(dialog.getWindow().getDecorView(), text).performClick();
		AppDriver.settle(2000);
	}

	private static View button(View view, CharSequence text) {
		if (view instanceof TextView && text.toString().equals(String.valueOf(((TextView) view).getText()))) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = button(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
