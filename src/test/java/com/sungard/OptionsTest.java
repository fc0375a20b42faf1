package com.sungard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.Configuration;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.Spinner;

import com.veldefen.core.config.user.ColumnDTO;
import com.veldefen.sungard.ui.optionsandwarrants.FinancialOptionsConfigView;
import com.veldefen.sungard.ui.optionsandwarrants.FinancialOptionsFragment;
import com.veldefen.sungard.ui.optionsandwarrants.OptionsActivity;
import com.veldefen.sungard.ui.optionsandwarrants.OptionsEditFieldsActivity;
import com.veldefen.ui.fullquote.FullQuoteActivity;
import com.veldefen.ui.views.HoloButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import unnamed.ActiveQuoteRegistry;
import unnamed.HandlerDispatcher;
import unnamed.MenuItem2;
import unnamed.OptionsChainFragment;
import unnamed.QuoteData;
import unnamed.QuoteItem2;
import unnamed.QuoteSubscriptionService;

/** The full quote's options page opens the option chain of the instrument. */
@RunWith(RobolectricTestRunner.class)
public class OptionsTest {

	static List<OptionsChainFragment> chains(FragmentManager fm, List<OptionsChainFragment> out) {
		for (Fragment f : fm.getFragments()) {
			if (f instanceof OptionsChainFragment) {
				out.add((OptionsChainFragment) f);
			}
			if (f.isAdded()) {
				chains(f.getChildFragmentManager(), out);
			}
		}
		return out;
	}

	/** Shows the options of the page's choices (period, number of periods, strikes; the type as picked); the chains shown. */
	static List<OptionsChainFragment> show(View page, int period, int periods, int strikes) {
		List<Spinner> spinners = new ArrayList<Spinner>();
		for (View row : children(page, new ArrayList<View>())) {
			if (row instanceof Spinner) {
				spinners.add((Spinner) row);
			}
		}
		int[] choices = {period, periods, strikes};
		for (int i = 0; i < choices.length; i++) {
			spinners.get(i + 1).setSelection(choices[i]);
		}
		AppDriver.settle(500);
		AppDriver.find(page, HoloButton.class).performClick();
		OptionsActivity options = AppDriver.until(OptionsActivity.class, 10000);
		AppDriver.settle(3000);
		// laid out as on a phone's screen: the chain's pager takes the height the header leaves
		View root = options.getWindow().getDecorView();
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		assertTrue(options.findViewById(unnamed.ViewIds.financialOptions_vpPager).getHeight() > 300);
		return chains(((FragmentActivity) options).getSupportFragmentManager(), new ArrayList<OptionsChainFragment>());
	}

	static List<View> children(View view, List<View> out) {
		out.add(view);
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				children(((ViewGroup) view).getChildAt(i), out);
			}
		}
		return out;
	}

	@Test
	public void optionsPageShowsTheChainByPeriod() {
		FullQuoteActivity quote = FullQuoteTest.openFullQuote("acme");
		View page = FullQuoteTest.showPage(quote, "Options");
		// the defaults: all types, the first period, 3 periods, 6 strikes
		List<OptionsChainFragment> periods = show(page, 0, 2, 6);
		assertTrue(!periods.isEmpty());
		OptionsChainFragment chain = periods.get(0);
		// up to 6 strikes either side of the last value (the default), a call and a put for each;
		// the chain's put side (left panel) holds the calls ("OC"), its call side the puts ("OP"),
		// as FinancialOptionsFragment hands them over
		assertTrue(chain.callPanel.getItemCount() >= 6 && chain.callPanel.getItemCount() <= 12);
		assertEquals(chain.callQuotes.size(), chain.putQuotes.size());
		for (QuoteItem2 call : chain.putQuotes) {
			assertTrue(call.getQuote().getKey(), call.getQuote().getKey().startsWith("ACME-C-"));
		}
		for (QuoteItem2 put : chain.callQuotes) {
			assertTrue(put.getQuote().getKey(), put.getQuote().getKey().startsWith("ACME-P-"));
		}

		// the action bar's Edit Fields: Bid out, Change in; the chain keeps the other fields, the catalogue all
		FinancialOptionsFragment fields = (FinancialOptionsFragment) ((FragmentActivity) chain.getActivity()).getSupportFragmentManager().getFragments().get(0);
		fields.openEditFields();
		OptionsEditFieldsActivity editor = (OptionsEditFieldsActivity) AppDriver.next(5000);
		AppDriver.settle(1000);
		EditQuoteListTest.drag(editor.columnTreeView, "16013", editor.sortedTreeView);
		EditQuoteListTest.drag(editor.sortedTreeView, "16004", editor.columnTreeView);
		editor.onBackPressed();
		ManageQuoteListsTest.press(org.robolectric.shadows.ShadowDialog.getLatestDialog(), android.content.DialogInterface.BUTTON_POSITIVE);
		shadowOf(chain.getActivity()).receiveResult(editor.getIntent(), shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
		List<Short> ids = new ArrayList<Short>();
		for (ColumnDTO column : chain.columns) {
			ids.add(column.getProviderFieldId());
		}
		assertEquals(new HashSet<Short>(Arrays.asList((short) 16002, (short) 16004, (short) 16015, (short) 16021, (short) 18804, (short) 16411)), new HashSet<Short>(ids));
		assertEquals(6, ids.size());
		unnamed.WorkspaceList catalogue = editor.getBaseApplication().getConnection().getWorkspaceList();
		assertTrue(catalogue.getColumns().contains(catalogue.getColumn((short) 16013)));

		// calls only, from the second period, 3 strikes either side: the calls of that month; a tap
		// on Type (DOWN, UP) opens its choices on the screen, where the user picks CALLS
		Spinner type = AppDriver.find(page, Spinner.class);
		long t = SystemClock.uptimeMillis();
		type.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		type.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
		PopupWindow choices = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(choices.isShowing());
		for (View item : children(choices.getContentView(), new ArrayList<View>())) {
			if (item.getTag() instanceof MenuItem2 && "CALLS".equals(((MenuItem2) item.getTag()).getName())) {
				item.performClick();
			}
		}
		assertEquals("CALLS", type.getSelectedItem().toString());
		periods = show(page, 1, 1, 3);
		chain = periods.get(0);
		assertEquals(0, chain.callQuotes.size());
		assertEquals(6, chain.putQuotes.size());
		assertEquals(6, chain.putPanel.getItemCount());
		String month = chain.putQuotes.get(0).getQuote().getKey().substring(7, 13);
		for (QuoteItem2 call : chain.putQuotes) {
			assertTrue(call.getQuote().getKey(), call.getQuote().getKey().startsWith("ACME-C-" + month));
		}
		assertEquals(FinancialOptionsConfigView.formatPeriod(month), chain.title);
		// a last value on a listed strike is the chain's middle: 3 strikes below it, 3 from it up;
		// on the lowest strike the slice is built as well (it recursed without end)
		List<Integer> strikes = chain.toStrikeList(chain.request.callOptions.getOptions());
		for (int i : new int[] {0, 6}) {
			QuoteItem2 underlying = new QuoteItem2(chain.request.quote.getQuote());
			underlying.setExtra(new QuoteData());
			underlying.getExtra().setField((short) 16002, String.valueOf(strikes.get(i)));
			chain.request.quote = underlying;
			List<Integer> shown = chain.buildChainSlice().strikes;
			if (i == 6) {
				assertEquals(strikes.subList(3, 9), shown);
			}
		}

		// turned as on a device, the screen is made again with the same chain, and the screen it
		// left (its own handler and its chains') no longer gets the quotes' updates
		OptionsActivity options = (OptionsActivity) AppDriver.shown.get();
		List<Handler> left = Arrays.asList(options.handler, chain.handler);
		RuntimeEnvironment.setQualifiers("+land");
		AppDriver.shown.configurationChange(new Configuration(RuntimeEnvironment.getApplication().getResources().getConfiguration())).visible();
		AppDriver.settle(3000);
		FragmentActivity turned = (FragmentActivity) AppDriver.shown.get();
		assertNotSame(options, turned);
		assertEquals(6, chains(turned.getSupportFragmentManager(), new ArrayList<OptionsChainFragment>()).get(0).putQuotes.size());
		ActiveQuoteRegistry registry = QuoteSubscriptionService.getInstance().registry;
		synchronized (registry) {
			for (HandlerDispatcher dispatcher : registry.dispatchers.values()) {
				assertTrue(Collections.disjoint(left, dispatcher.handlers));
			}
		}
	}
}
