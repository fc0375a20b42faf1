/*
 * Hosts three tabbed pages for news search: a search page, a recent-searches page and a
 * favorite-filters page. The two lists are kept in per-user preferences as JSON arrays.
 * onCreateView restores the current search, loads both lists and registers this fragment as their
 * listener. User actions then come back here, are applied to the page, and the page's full list is
 * written back through saveFilters or saveSavedSearches. Search events are forwarded to the
 * hosting activity, so the host must implement ResultListener2 and be a SungardNewsSearchActivity
 * for the casts to succeed. Editing a favorite starts an editor with request code 2, and
 * pendingFilter remembers which item its result replaces.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.veldefen.sungard.ui.news.EditFavoriteFilterActivity;
import com.veldefen.sungard.ui.news.SungardNewsSearchActivity;
import com.veldefen.ui.views.ViewPager_;
import com.veldefen.ui.views.pagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FavoriteSearchesFragment extends BaseFragment
        implements ResultListener2, SymbolListAdapter.ItemClickListener, ItemAdapter.Listener
{
    public SourcePagerAdapter pagerAdapter;
    public ViewPager_ viewPager;
    public FilterFragment defaultSearchesPage;
    public FavoritesFragment favoriteFiltersPage;
    public RecentsFragment userSearchesPage;

    /**
     * Search shown on the first page. It is read from preferences only while null, so a value set
     * through updateSearch survives the view being rebuilt.
     */
    public SearchFilter2 currentSearch;
    /**
     * Created in onCreateView for the signed-in user name, so every load and save method depends
     * on onCreateView having run.
     */
    public AppPreferences2 preferences;
    /**
     * Favorite opened in the editor. It is set before the editor starts and cleared when a
     * request-code-2 result arrives, whatever the result code.
     */
    public SearchFilter pendingFilter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        UserSession session = getBaseApplication().getCore().getUserSession();
        preferences = new AppPreferences2(inflater.getContext(),session.getUserName());
        if (currentSearch == null) {
            currentSearch = FilterFragment.restoreCriteria(preferences);
            if (currentSearch == null) {
                currentSearch = new SearchFilter2();
            }
        }

        ColorTheme colorTheme = NavigationHelper.getSettingsHolder();

        LinearLayout linearLayout = new LinearLayout(inflater.getContext());
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        // Inflated against linearLayout without attaching, so the view can be added later with
        // explicit layout params.
        TabPageIndicator tab = (TabPageIndicator) inflater.inflate(LayoutIds3.tabPageIndicator, linearLayout, false);
        tab.setId(ViewIds.tabPageIndicator);
        tab.setSelectedColor(colorTheme.getAccentColor());

        viewPager = (ViewPager_) inflater.inflate(LayoutIds.viewPager, linearLayout, false);
        viewPager.setId(ViewIds.viewPager);
        defaultSearchesPage = new FilterFragment();
        defaultSearchesPage.setInitialCriteria(currentSearch);

        favoriteFiltersPage = new FavoritesFragment();
        favoriteFiltersPage.setItems(loadFilters());
        favoriteFiltersPage.setListener(this);

        userSearchesPage = new RecentsFragment();
        userSearchesPage.setRecentItems(loadSavedSearches());
        userSearchesPage.setItemListener(this);

        // Page order fixes the indexes: 0 is the search page, 1 the recents and 2 the favorites.
        // onNavigateBack relies on index 0 being the search page.
        pagerAdapter =
                new SourcePagerAdapter(this
                        .getChildFragmentManager(), Arrays.asList(new BaseFragment[] { defaultSearchesPage,
                        userSearchesPage, favoriteFiltersPage } ));

        viewPager.setAdapter(pagerAdapter);

        tab.setViewPager(viewPager,viewPager.getCurrentItem());
        tab.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageSelected(int position)
            {
                // The title comes from the selected page through getTitle, so each page change
                // refreshes it.
                refreshActivityMenu();
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
            {

            }

            @Override
            public void onPageScrollStateChanged(int state)
            {

            }
        });

        linearLayout.addView(tab,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
        linearLayout.addView(this.viewPager,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT));
        // Runs while the fragment is attached, and pagerAdapter is already set, so getTitle
        // returns the current page's title.
        refreshActivityMenu();
        return linearLayout;
    }

    @Override
    public List<MenuItem2> getItems()
    {
        List<MenuItem2> items = super.getItems();
        // Menu items are the base items plus those of the selected page, so the menu changes with
        // the tab.
        items.addAll(pagerAdapter.getItem(viewPager.getCurrentItem()).getItems());
        return items;
    }

    /**
     * Adds the favorite to the page and then rewrites the whole stored list from the page's items.
     */
    public final void addFilter(SearchFilter filter) {
        favoriteFiltersPage.addItem(filter);
        saveFilters(favoriteFiltersPage.getItems2());
    }

    @Override
    public void onSearchChosen(SearchFilter2 filter)
    {
        if (getActivity() != null)
            ((ResultListener2) getActivity()).onSearchChosen(filter);
    }

    public void addSavedSearch(SearchFilter2 search) {
        userSearchesPage.addRecent(search);
        saveSavedSearches(userSearchesPage.getRecentItems());
    }

    public void editFilter(SearchFilter filter) {
        openFilterEditor(filter);
    }

    public final void openFilterEditor(SearchFilter filter) {
        try {
            pendingFilter = filter;
            // Request code 2 is the one onActivityResult handles. If createIntent throws, the
            // error is printed, no editor opens, and pendingFilter keeps the filter.
            startActivityForResult(EditFavoriteFilterActivity.createIntent(getActivity(), filter), 2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * With no stored string it returns an empty list. One try wraps the whole loop, so an entry
     * that fails to parse ends the loop and keeps only the entries before it.
     */
    public final List<SearchFilter> loadFilters() {
        List<SearchFilter> filters = new ArrayList<SearchFilter>();
        String filtersString = preferences.getNewsSearchFavFilters();
        if (filtersString == null) return filters;

        try {
            JSONArray json_filters = new JSONArray(filtersString);

            for (int i = 0; i < json_filters.length(); i++) {
                filters.add(SearchFilter.fromJson(json_filters.getJSONObject(i)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return filters;
    }

    public final List<SearchFilter2> loadSavedSearches() {
        List<SearchFilter2> filters = new ArrayList<SearchFilter2>();
        String filtersString = preferences.getNewsSearchRecentsFilters();
        if (filtersString == null) return filters;

        // Unlike loadFilters, each entry has its own try. A bad entry is skipped and the rest are
        // kept; only an unreadable array gives an empty list.
        try {
            JSONArray json_filters = new JSONArray(filtersString);

            for (int i = 0; i < json_filters.length(); i++) {
                JSONObject jobj = json_filters.getJSONObject(i);
                try {
                    filters.add(SearchFilter2.fromJson(jobj));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return filters;
    }

    public void bindSearchActivity(SungardNewsSearchActivity activity) {
        defaultSearchesPage.setActivity(activity);
    }

    /**
     * Asks the hosting activity to update its action bar title. The cast needs a
     * SungardNewsSearchActivity host.
     */
    public final void refreshActivityMenu() {
        ((SungardNewsSearchActivity) getActivity()).updateActionBarTitle();

    }

    public final void removeFilter(SearchFilter filter) {
        favoriteFiltersPage.removeItem(filter);
        List<SearchFilter> remaining = favoriteFiltersPage.getItems2();
        saveFilters(remaining);
        // saveFilters keeps the stored list when the new one is empty
        if (remaining.isEmpty())
            preferences.setNewsSearchFavFilters("[]");
    }

    /**
     * The secondary action on a favorite removes it from the page and from storage.
     */
    public void updateFavoriteFilter(SearchFilter filter) {
        removeFilter(filter);
    }

    /**
     * An entry whose toJson throws is printed and left out of the array, so it is dropped from
     * storage on this write.
     */
    public final void saveFilters(List<SearchFilter> filters) {
        JSONArray json_filters = new JSONArray();

        for (SearchFilter filter : filters) {
            try {
                json_filters.put(filter.toJson());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (json_filters.length() > 0)
            preferences.setNewsSearchFavFilters(json_filters.toString());
    }

    public final void saveSavedSearches(List<SearchFilter2> filters) {
        JSONArray json_filters = new JSONArray();

        for (SearchFilter2 filter : filters) {
            try {
                json_filters.put(filter.toJson());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (json_filters.length() > 0)
            preferences.setNewsSearchRecentsFilters(json_filters.toString());
    }

    /**
     * Asks for a name and saves the given search as a new favorite under that name when the
     * positive button is pressed.
     */
    public void showAddSearchDialog(final SearchFilter2 search)
    {
        final InputDialog dialog = new InputDialog(getActivity()) {
            @Override
            public boolean shouldDismiss(int button) {
                // an empty name is rejected and keeps the dialog open
                if (DialogInterface.BUTTON_POSITIVE == button) {
                    if (StringUtils.isEmpty(getText())) {
                        Toast.makeText(getActivity(), getMessage(), Toast.LENGTH_LONG).show();
                        return false;
                    }
                }
                return true;
            }
        };
        dialog.setTitle("Add to favorites searches");
        dialog.setMessage("Enter filter name");
        dialog.setHint("Name (Max 50 chars)");
        // The neutral button has no action of its own; the dialog just closes.
        dialog.setButton(DialogInterface.BUTTON_NEUTRAL, getString(StringResources.neutralButtonLabel),
                new DialogInterface.OnClickListener()
                {

                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {

                    }
                });
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(StringResources.positiveButtonLabel),
                new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        String name = dialog.getText();
                        addFilter(new SearchFilter(search, name));
                    }
                });
        dialog.show();
    }

    @Override
    public void onPrimaryAction(SearchFilter item)
    {
        editFilter(item);
    }


    /**
     * Tapping a recent search offers to save it as a favorite.
     */
    @Override
    public void onItemClick(SearchFilter2 item)
    {
        showAddSearchDialog(item);
    }

    @Override
    public void onSecondaryAction(SearchFilter item)
    {
        updateFavoriteFilter(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 2, from openFilterEditor, is handled here. On RESULT_OK the "filter"
        // extra is parsed, replaces pendingFilter on the favorites page, and the list is saved. A
        // parse error leaves the list unchanged.
        if (requestCode == 2) {
            if (resultCode == Activity.RESULT_OK) {
                Bundle b = data.getExtras();
                String json_filter = b.getString("filter");
                try {
                    SearchFilter filter = SearchFilter.fromString(json_filter);
                    favoriteFiltersPage.replaceItem(pendingFilter, filter);
                    saveFilters(favoriteFiltersPage.getItems2());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Cleared on cancel as well, so a later result cannot replace a stale item.
            pendingFilter = null;
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onSearchUpdated(SearchFilter2 filter)
    {
        if (getActivity() != null)
            ((ResultListener2) getActivity()).onSearchUpdated(filter);
    }

    @Override
    public void openRecent(SearchFilter2 filter)
    {
        if (getActivity() != null)
            ((ResultListener2) getActivity()).openRecent(filter);
    }

    @Override
    public void deleteRecent(SearchFilter2 filter)
    {
        if (getActivity() != null)
            ((ResultListener2) getActivity()).deleteRecent(filter);
    }

    /**
     * The edited search becomes the default page's search.
     */
    public void updateSearch(SearchFilter2 filter)
    {
        // currentSearch is updated even before the pages exist; the null check covers a call made
        // before onCreateView.
        currentSearch = filter;
        if (defaultSearchesPage != null)
            defaultSearchesPage.setInitialCriteria(filter);
    }

    /**
     * The recents list is changed in place, handed back to the page, and then saved.
     */
    public void removeSavedSearch(SearchFilter2 search)
    {
        List<SearchFilter2> recents = userSearchesPage.getRecentItems();
        recents.remove(search);
        userSearchesPage.setRecentItems(recents);
        saveSavedSearches(recents);
        // saveSavedSearches keeps the stored list when the new one is empty
        if (recents.isEmpty())
            preferences.setNewsSearchRecentsFilters("[]");
    }

    /**
     * Back on the search page asks before dropping changes; on the other pages it leaves.
     */
    public void onNavigateBack(SungardNewsSearchActivity activity)
    {
        // Index 0 is the search page, as set by the adapter order in onCreateView.
        if (viewPager != null && viewPager.getCurrentItem() == 0 && defaultSearchesPage != null)
            defaultSearchesPage.confirmExit(activity);
        else
            activity.finish();
    }

    public CharSequence getTitle()
    {
        // Before onCreateView builds the adapter the title is empty.
        return pagerAdapter != null ? pagerAdapter.getPageTitle(viewPager.getCurrentItem()) : "";
    }
}
