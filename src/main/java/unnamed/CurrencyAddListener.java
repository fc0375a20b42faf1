/*
 * Moves the tapped currency into favorites by removing its row, reinserting it just above the 'All
 * currencies' header (the end of the favorites section), and appending it to the fragment's
 * favorites list.
 */
package unnamed;

import android.view.View;

public class CurrencyAddListener implements View.OnClickListener {

	public final CurrencyAdapter adapter;

	public CurrencyAddListener(CurrencyAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View view) {
		String currency = (String) view.getTag();
		adapter.removeItem(currency);
		int index = adapter.indexOf( "All currencies" );
		adapter.insertItem(index, currency);
		CurrencyPickerFragment.getFavorites(adapter.fragment).add(currency);
		adapter.setSelectedItems(CurrencyPickerFragment.getFavorites(adapter.fragment), 1);
	}
}
