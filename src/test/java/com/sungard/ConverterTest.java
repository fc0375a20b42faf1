/*
 * Checks the Converter tab of a signed-in session against the rates the stub server streams. The
 * first test types an amount through the activity's input connection, reads the EUR rate back from
 * the rate line and checks the result. It then opens the currency picker, marks GBP a favourite,
 * picks it, hands the picker's result to the converter fragment and checks the cross rate. The
 * second test covers an empty and an unreadable amount, and the private helpers parse shown
 * numbers, find the colour behind a view and locate the picker's list and rows.
 */
package com.sungard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldefen.ui.converter.ChangeCurrencyActivity;
import com.veldefen.ui.converter.ConverterActivity;
import com.veldefen.ui.views.editableTabs.EditableTabActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.CurrencyConverterFragment;
import unnamed.ViewIds;

/**
 * The currency converter: the Converter tab converts an amount at the rates the server
 * streams, and the currency picker changes the pair and keeps the favourites.
 */
@RunWith(RobolectricTestRunner.class)
public class ConverterTest {

	/**
	 * Parses the number before the first space with thousands commas removed, so "1,084.50 USD"
	 * gives 1084.5; text without a space makes substring throw.
	 */
	private static double number(TextView view) {
		String text = view.getText().toString();
		return Double.parseDouble(text.substring(0, text.indexOf(' ')).replace(",", ""));
	}

	@Test
	public void anAmountConvertsAtTheServersRatesAndThePickerChangesThePair() {
		EditableTabActivity tabs = (EditableTabActivity) AppDriver.signIn("alice", "alice123");
		ConverterActivity converter = (ConverterActivity) AppDriver.openTab(tabs, "Converter");
		CurrencyConverterFragment fragment = (CurrencyConverterFragment) converter.getSupportFragmentManager()
				.findFragmentByTag(CurrencyConverterFragment.class.getName());
		// the keypad types into the amount field through the connection the activity hands it
		converter.connectionHolder.getConnection().commitText("250", 1);
		AppDriver.settle(500);
		// the typed amount reads on the ground drawn behind it
		TextView amount = (TextView) converter.findViewById(ViewIds.CONVERTER_AMOUNT_INPUT);
		EstimatesTest.assertReads(amount, ground(amount));
		TextView rate = (TextView) converter.findViewById(ViewIds.CONVERTER_RATE_INFO);
		TextView result = (TextView) converter.findViewById(ViewIds.CONVERTER_RESULT);
		// fx.csv: 1 EUR = 1.0845 USD, walking a little over time
		double eurUsd = Double.parseDouble(rate.getText().toString().substring("1 EUR = ".length()).replace(" USD", ""));
		// The rate walks over time, so only closeness of 0.05 to the file's value is asked; the
		// result is checked against the rate actually shown, e.g. 250 × 1.0845 = 271.125.
		assertEquals(1.0845, eurUsd, 0.05);
		assertEquals(250 * eurUsd, number(result), 0.01);
		assertTrue(result.getText().toString().endsWith(" USD"));

		// the target currency: the picker lists the server's currencies; GBP becomes a favourite
		converter.findViewById(ViewIds.CONVERTER_TO_FLAG).performClick();
		ChangeCurrencyActivity picker = (ChangeCurrencyActivity) AppDriver.next(5000);
		AppDriver.settle(500);
		RecyclerView list = findList(picker.getWindow().getDecorView());
		// Measuring and laying out the list makes it bind child views; the 4000-pixel height
		// leaves room for enough rows to reach GBP, since row() only searches attached children.
		list.measure(0, 0);
		list.layout(0, 0, 480, 4000);
		View gbp = row(list, "GBP");
		gbp.findViewById(ViewIds.plusButton).performClick();
		AppDriver.settle(200);
		// Looked up again after settling instead of reusing the earlier view, so the click lands
		// on the row bound to GBP now.
		row(list, "GBP").performClick();
		assertTrue(picker.isFinishing());
		Intent chosen = shadowOf(picker).getResultIntent();
		assertEquals("GBP", chosen.getStringExtra("CHANGE_CUR_SELECTED"));
		assertTrue(chosen.getStringArrayListExtra("CHANGE_CUR_FAVORITES").contains("GBP"));
		// The picker's result is passed to the fragment directly rather than coming back through
		// the activity.
		fragment.onActivityResult(1, shadowOf(picker).getResultCode(), chosen);
		// EUR in GBP through the USD rates of both
		double eurGbp = number(rate.getText().toString().substring("1 EUR = ".length()));
		// Both pairs are quoted in USD, so EUR in GBP is 1.0845 / 1.2710, about 0.8533; the 0.05
		// margin again covers the walking rates.
		assertEquals(1.0845 / 1.2710, eurGbp, 0.05);
		assertEquals(250 * eurGbp, number(result), 0.01);
	}

	@Test
	public void anEmptyAmountShowsNoResultAndAnUnreadableOneConvertsOneUnit() {
		ConverterActivity converter = (ConverterActivity) AppDriver.openTab((EditableTabActivity) AppDriver.signIn("alice", "alice123"), "Converter");
		TextView input = (TextView) converter.findViewById(ViewIds.CONVERTER_AMOUNT_INPUT);
		TextView rate = (TextView) converter.findViewById(ViewIds.CONVERTER_RATE_INFO);
		TextView result = (TextView) converter.findViewById(ViewIds.CONVERTER_RESULT);
		input.setText("");
		assertEquals("", result.getText().toString());
		input.setText("1,5");
		// An unreadable amount converts one unit, so the result equals the rate line after "1 EUR
		// = ", e.g. "1.0845 USD".
		assertEquals(rate.getText().toString().substring("1 EUR = ".length()), result.getText().toString());
	}

	/** The colour drawn behind a view: its background's own, else the nearest ancestor's. */
	private static int ground(View view) {
		Drawable back = view.getBackground();
		// A GradientDrawable without a colour list, or any other background kind, yields 0; a
		// fully transparent colour sends the search to the parent, so a transparent field on a
		// 0xFF202020 ColorDrawable ground returns 0xFF202020.
		ColorStateList fill = back instanceof GradientDrawable ? ((GradientDrawable) back).getColor() : null;
		int color = back instanceof ColorDrawable ? ((ColorDrawable) back).getColor() : fill == null ? 0 : fill.getDefaultColor();
		return Color.alpha(color) == 0 ? ground((View) view.getParent()) : color;
	}

	private static double number(String text) {
		return Double.parseDouble(text.substring(0, text.indexOf(' ')).replace(",", ""));
	}

	/**
	 * Depth-first in child order; returns the first RecyclerView found, or null when the tree has
	 * none.
	 */
	private static RecyclerView findList(View view) {
		if (view instanceof RecyclerView) {
			return (RecyclerView) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				RecyclerView found = findList(((ViewGroup) view).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/**
	 * Fails with a dump of the list's screen, rather than returning null, when no attached row
	 * shows the currency.
	 */
	private static View row(RecyclerView list, String currency) {
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			if (currency.equals(((TextView) row.findViewById(ViewIds.currencyName)).getText().toString())) {
				return row;
			}
		}
		throw new AssertionError(currency + " not listed: " + AppDriver.screen(list));
	}
}
