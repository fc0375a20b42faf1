/*
 * Shows a search box above a list of currencies split into a favorites section and an
 * all-currencies section, each introduced by a header row. Favorites are read per user from shared
 * preferences when the list is created, with the launching intent's FROM_TO_CURR extra as
 * fallback, and are written back on every pause. Typing rebuilds the list through buildList, and
 * tapping a currency returns it and the current favorites to the calling activity.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.veldefen.ui.BaseApplication;
import com.veldefen.ui.views.HoloEditText;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Set;

public class CurrencyPickerFragment extends BaseFragment  {

	public ThemedItemAdapter<String> adapter;
	public ArrayList<String> favorites = new ArrayList<String>();
	public ArrayList allCurrencies;
	/**
	 * Codes dropped from the selectable list by loadAllCurrencies even when the permissions set
	 * contains them.
	 */
	public String[] excludedCurrencies = new String[] { "ATS", "BEF", "CYP", "NLG", "EEK", "FIM", "FRF", "DEM", "GRD", "IEP", "ITL", "LVL", "LTL", "LUF", "MTL", "MCF", "PTE", "SML", "SKK", "SIT", "ESP", "VAL", "XEU" };

	public static ArrayList getFavorites(CurrencyPickerFragment fragment) {
		return fragment.favorites;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LinearLayout layout = new LinearLayout(getContext());
		layout.setOrientation(LinearLayout.VERTICAL);

		HoloEditText searchText = createSearchBox();		
		RecyclerView list = createList(inflater);
		
		layout.addView(searchText);
		layout.addView(list);
		return layout;
	}
	
	@Override
	public void onPause() {
		super.onPause();
		saveFavorites();
	}
	
	/**
	 * Result is the permissions set plus USD, minus excludedCurrencies, in natural String order;
	 * e.g. {EUR, DEM, GBP} becomes [EUR, GBP, USD].
	 */
	public final ArrayList<String> loadAllCurrencies() {
		Set<String> permissions = getBaseApplication().getPermissions();
		ArrayList<String> list = new ArrayList<String>( permissions );

		if (!list.contains("USD")){
			list.add("USD");
		}

		for( int i = 0; i < excludedCurrencies.length; i++ ) {
			String currencyName = excludedCurrencies[i];

			if( list.contains( currencyName ) ) {
				list.remove( currencyName );
			}
		}

		Collections.sort(list, new Comparator<String>() {

			@Override
			public int compare(String o1, String o2) {
				return o1.compareTo(o2);
			}
		});

		return list;
	}

	/**
	 * Favorites are listed unfiltered; any other currency must not be a favorite and must contain
	 * the upper-cased filter, so 'us' keeps USD and the empty string keeps all of them. The header
	 * labels are the texts CurrencyAdapter and the listeners look up.
	 */
	public final ArrayList<String> buildList(ArrayList<String> allCurrencies, ArrayList<String> favorites, String filter) {
		ArrayList<String> currencies = new ArrayList<String>(); 
		currencies.add("Favorites");

		for (String currency : favorites)
			currencies.add(currency);
		currencies.add("All currencies");

		for (String currency : allCurrencies)
			if (!favorites.contains(currency) && currency.contains(filter.toUpperCase()))
				currencies.add(currency);
		return currencies;
	}
	
	@SuppressWarnings("deprecation")
	public final String[] loadFavorites() {
		DataProvider connection = getBaseApplication().getConnection();
		UserSession session = connection.getSession();

		SharedPreferences prefs = UserSettingsStore.getDefaultPreferences(BaseApplication.appContext, session.getUserName());
		String favs = prefs.getString("PREFS_FAVS", null);

		// Null means nothing was saved for this user; otherwise the comma-joined string written by
		// saveFavorites is split back, e.g. 'EUR,USD' into [EUR, USD].
		if (favs != null)
			return favs.split(",");
		return null;
	}
	
	public final RecyclerView createList(LayoutInflater inflater) {
		allCurrencies = loadAllCurrencies();
		
		String[] currArray = loadFavorites();
		// Falls back to the currencies passed by the launching activity when the user has no saved
		// favorites.
		if (currArray == null) {
			Intent intent = getActivity().getIntent();
			currArray = intent.getStringArrayExtra("FROM_TO_CURR");
		}

		for (String e : currArray)
			favorites.add(e);
		ArrayList<String> currencyList = buildList(allCurrencies, favorites, "");
		
		RecyclerView list = new RecyclerView(getContext());
		LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
		list.setLayoutManager(layoutManager);
		// The adapter is assigned here, and onCreateView calls this method, so the field is set
		// before any typing reaches the search box listener that uses it.
		list.setAdapter(adapter = new CurrencyAdapter(this, getContext(), NavigationHelper.getSettingsHolder(), inflater));
		// 1 = vertical orientation
		DividerItemDecoration bar = new DividerItemDecoration(list.getContext(), 1);
		Drawable divider = DrawableUtils.getTintedDrawable(android.R.drawable.divider_horizontal_dark, getBaseApplication().getSessionInfo().getDividerColor());
		bar.setDrawable(divider);
		list.addItemDecoration(bar);
		adapter.setItems(currencyList);
		adapter.setSelectedItems(favorites, 1);
		adapter.attachTo(list, 2);
		adapter.setOnItemClickListener(new ThemedItemAdapter.OnItemClickListener() {

			@Override
			public void onItemClick(View view, int index) {
				String name = adapter.getItem(index);
				
				// Header rows are ignored; any other tap finishes the activity with RESULT_OK,
				// with the chosen code and the favorites list as extras.
				if (!name.equalsIgnoreCase("All currencies") && !name.equalsIgnoreCase("Favorites")) {
					Intent data = new Intent();
					data.putExtra("CHANGE_CUR_SELECTED", name);
					data.putExtra("CHANGE_CUR_FAVORITES", favorites);
					getActivity().setResult(Activity.RESULT_OK, data);
					getActivity().finish();
				}
			}

			@Override
			public void onItemLongClick(View view) {
			}
		});
		return list;
	}
	
	public final HoloEditText createSearchBox() {
        HoloEditText searchText = new HoloEditText(getContext());
        searchText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence text, int start, int before, int count) {
				// Each keystroke rebuilds the whole list from allCurrencies and favorites, both of
				// which createList sets.
				adapter.setItems(buildList(allCurrencies, favorites, text.toString()));
			}
			
			@Override
			public void beforeTextChanged(CharSequence text, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			} 
			
        });
        
        searchText.setHint("Search");
        
        return searchText;
	}
	
	@SuppressWarnings("deprecation")
	public final void saveFavorites() {
		DataProvider connection = getBaseApplication().getConnection();
		UserSession session = connection.getSession();
		SharedPreferences.Editor prefssettings = UserSettingsStore.getDefaultPreferences(BaseApplication.appContext, session.getUserName()).edit();
		// Favorites are joined with commas, e.g. [EUR, USD] becomes 'EUR,USD'. With no favorites
		// the value stays null, and putting null removes the key, so the next load falls back to
		// the intent extra.
		String value = null;
		
    	for (String str: favorites)
    		if (value == null)
    			value = str;
    		else
    			value += "," + str;
    	
		prefssettings.putString("PREFS_FAVS", value);
        // commit writes synchronously, so the favorites are stored before onPause returns.
        prefssettings.commit();		
	}

}
