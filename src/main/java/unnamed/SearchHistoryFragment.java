/*
 * Search screen for news. It shows past search terms as a list under a text box and returns the
 * chosen term to the calling activity as its result. The history is one comma-separated string. It
 * comes from the search store if the store holds one, otherwise from the user's preferences, and
 * onPause writes it back to both. A submitted term is appended unless it is already present,
 * ignoring case. A final "Clear Search History..." row empties the history.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

public class SearchHistoryFragment extends BaseFragment {


    /**
     * While the list is shown, this holds the history with the clear row's text appended. onPause
     * strips that text before saving.
     */
    public String searchText = "";

    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate (LayoutIds3.v0, container, false);

        final ListView autoCompleteList = (ListView) view.findViewById(ViewIds.w2);
        final EditText searchInput = (EditText) view.findViewById(ViewIds.O3);
        SearchStore store = getComponent ().getSearchStore ();

        // The in-memory store takes priority. Only when it has no text is the preference value
        // used, with empty as the default.
        if (store.getSearchText() != null) {
            searchText = store.getSearchText();
        } else {
            String accountName = getComponent ().getSession ().getUserName ();
            SharedPreferences prefs = UserSettingsStore.getDefaultPreferences (getContext (), accountName);
            searchText = prefs.getString ("recent_search_history", "");
        }
        searchInput.setImeOptions (EditorInfo.IME_ACTION_SEARCH);
        searchInput.setInputType (InputType.TYPE_CLASS_TEXT);

        searchInput.setOnEditorActionListener (new TextView.OnEditorActionListener () {
            @Override
            public boolean onEditorAction (TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                    // This local variable shadows the field, so the field is reached through
                    // SearchHistoryFragment.this.
                    String searchText = v.getText ().toString ();
                    String forSearching = SearchHistoryFragment.this.searchText;
                    if (forSearching.isEmpty ()) {
                        SearchHistoryFragment.this.searchText = searchText;
                    } else {
                        // Wrapping both sides in commas matches whole entries only. For example,
                        // with history "gold,oil", the term "OIL" finds ",oil," and adds nothing,
                        // while the term "go" does not match "gold" and is added.
                        String compare = ("," + forSearching.toLowerCase () + ",");
                        if (!compare.contains ("," + searchText.toLowerCase () + ",")) {
                            // The term lands after the clear row's text, for example "gold,Clear
                            // Search History...,oil". onPause then removes ",Clear Search
                            // History..." and saves "gold,oil".
                            SearchHistoryFragment.this.searchText = forSearching + "," + searchText;
                        }
                    }

                    // The term is returned whether or not it was new. Returning false leaves the
                    // key event unconsumed.
                    returnResult (searchText);
                }
                return false;
            }
        });

        // The clear row and the adapter are added only when there is history, so an empty history
        // shows an empty list.
        if (searchText != null && !searchText.isEmpty ()) {
            // add "Clear search history" entry as the last row.
            searchText += "," + "Clear Search History...";

            // One row per term, with the clear row last. For example, "gold,oil" gives gold, oil,
            // Clear Search History....
            final String [] split = searchText.split (",");
            autoCompleteList.setAdapter (new ChoiceListAdapter (getActivity (), android.R.layout.simple_list_item_1, split) {

                @Override
                public View getView (int position, View convertView, ViewGroup parent) {
                    View view = super.getView (position, convertView, parent);
                    TextView tv = (TextView) view;
                    // Both branches set colour and gravity because a recycled view may still carry
                    // the other row's style.
                    if (position == getCount () - 1) {
                        tv.setGravity (Gravity.CENTER);
                        tv.setTextColor (NavigationHelper.getSettingsHolder ().getAccentColor ());
                    } else {
                        tv.setTextColor (NavigationHelper.getSettingsHolder ().getNormalFontColor ());
                        tv.setGravity (Gravity.LEFT | Gravity.CENTER_VERTICAL);
                    }
                    return view;
                }
            });
        }
        autoCompleteList.setOnItemClickListener (new AdapterView.OnItemClickListener () {
            @Override
            public void onItemClick (AdapterView<?> parentAdapter, View view, int position, long id) {
                // last row is for clear.
                if (position == autoCompleteList.getAdapter ().getCount () - 1) {
                    // Replacing the whole string with empty clears the history, and onPause saves
                    // that empty value.
                    searchText = searchText.replace (searchText, "");
                    autoCompleteList.setVisibility (View.GONE);
                } else {
                    String selectedFromList = (String) (parentAdapter.getItemAtPosition (position));
                    returnResult (selectedFromList);
                }
            }
        });

        return view;
    }

    @Override
    public void onPause () {
        super.onPause ();

        // remove "Clear search history..." from text before saving.
        searchText = searchText.replace ("," + "Clear Search History...", "");
        // Saved to the search store, which is read first on the next onCreateView, and to the
        // preferences, which are used when the store has no text.
        getComponent ().getSearchStore ().setSearchText (searchText);
        saveHistory (searchText);
    }

    public void returnResult (String searchText) {
        Intent returnIntent = new Intent ();
        // The chosen term goes back under this extra key with RESULT_OK, and then the activity
        // closes.
        returnIntent.putExtra ("CELLTICK_NEWS_SEARCH_RESULT", searchText);
        getActivity ().setResult (Activity.RESULT_OK, returnIntent);
        getActivity ().finish ();
    }

    /**
     * Saves the search history in the preferences of the current user.
     * @param searchHistory comma separated search terms
     */
    public void saveHistory (String searchHistory) {
        String accountName = getComponent ().getSession ().getUserName ();
        SharedPreferences prefs = UserSettingsStore.getDefaultPreferences (getContext (), accountName);

        SharedPreferences.Editor editor = prefs.edit ();
        editor.putString ("recent_search_history", searchHistory);
        // commit writes synchronously on the calling thread.
        editor.commit ();
    }


}
