/*
 * Moves the tapped favorite back into the sorted all-currencies section and drops it from the
 * fragment's favorites.
 */
package unnamed;

import android.view.View;

public class CurrencyRemoveListener implements View.OnClickListener {

	public final CurrencyAdapter adapter;

	public CurrencyRemoveListener(CurrencyAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View view) {
		String currency = (String) view.getTag();
		adapter.removeItem(currency);
	    int index = adapter.indexOf( "All currencies" ) + 1;
	    
	    // Skips items not greater than the code: GBP in [.., All currencies, EUR, USD] stops at
	    // USD and goes before it, and is appended when no item is greater.
	    while (index <= adapter.getCount() - 1 && currency.compareTo(adapter.getItem(index)) >= 0)
	    	index++;
	    
	    if (index <= adapter.getCount() - 1)
	    	adapter.insertItem(index, currency);
	    else
	    	adapter.addItem(currency);
		CurrencyPickerFragment.getFavorites(adapter.fragment).remove(currency);
		adapter.setSelectedItems(CurrencyPickerFragment.getFavorites(adapter.fragment), 1);
	}
}
