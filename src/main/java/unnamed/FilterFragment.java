/*
 * Drives a news search filter screen. It holds a working SearchFilter2 and shows its free text,
 * its AND/OR operator and four multi-select lists: symbols, subjects, currencies and countries. A
 * one-line summary is kept in sync as the user edits. Row clicks open picker activities under
 * request codes, and onActivityResult routes the chosen lists back into the matching setter. List
 * entries are "id|name" strings: the ids are joined into a Bundle for the query and the names into
 * the summary. onCreate must set searchPrefs and onCreateView must set layout before the setters
 * and toggles run.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.veldefen.sungard.fields.FieldTreeTypeDTO;
import com.veldefen.sungard.ui.AbstractCommonApplication;
import com.veldefen.sungard.ui.news.InstrumentSearchActivityForNews;
import com.veldefen.sungard.ui.news.SungardNewsSearchActivity;
import com.veldefen.sungard.ui.news.SungardNewsSearchLayout;
import com.veldefen.sungard.ui.search.AdvancedSearchComponentActivity;
import com.veldefen.ui.BaseApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class FilterFragment extends BaseFragment
{

    public AppPreferences2 searchPrefs;
    /**
     * criteria is the working copy the screen edits; originalCriteria is the baseline from
     * setInitialCriteria that hasUnsavedChanges compares against.
     */
    public SearchFilter2 criteria;
    public SearchFilter2 originalCriteria;
    public SungardNewsSearchLayout layout;
    public SungardNewsSearchActivity searchActivity;

    public FilterFragment()
    {
    }

    /**
     * These static wrappers let the anonymous listeners below reach the instance methods; each one
     * only forwards to a single method.
     */
    public static void refreshToggle(FilterFragment filterfragment)
    {
        filterfragment.updateToggleState();
    }

    public static void submitSearch(FilterFragment filterfragment)
    {
        filterfragment.launchNewsSearch();
    }

    public static SearchFilter2 criteriaOf(FilterFragment filterfragment)
    {
        return filterfragment.criteria;
    }

    public static void onCriteriaChanged(FilterFragment filterfragment)
    {
        filterfragment.refreshSummary();
    }

    public static void onAdvancedSearchClicked(FilterFragment filterfragment, View view)
    {
        filterfragment.openNewsAdvancedActivity(view);
    }

    public static void returnCriteria(FilterFragment filterfragment)
    {
        filterfragment.returnToParent();
    }

    /**
     * Returns null for null criteria; otherwise it unpacks the filter's fields and hands them to
     * buildBundle.
     */
    public static Bundle criteriaToBundle(SearchFilter2 searchfilter2)
    {
        if(searchfilter2 == null)
        {
            return null;
        } else
        {
            boolean flag = searchfilter2.isChecked();
            String s = searchfilter2.getSearchString();
            List<String> list = searchfilter2.getSymbols();
            List<String> list1 = searchfilter2.getSubjects();
            List<String> list2 = searchfilter2.getCurrencies();
            List<String> list3 = searchfilter2.getCountries();
            return buildBundle(flag, s, list, list1, list2, list3);
        }
    }

    /**
     * Query text and the AND flag are always written. Each list key is added only when its joined
     * id string is non-empty, so a null or empty list leaves that key out. The countries list goes
     * under "region". Example: symbols ["1|A","2|B"] give instrument="1,2".
     */
    public static Bundle buildBundle(boolean flag, String s, List<String> list, List<String> list1, List<String> list2, List<String> list3)
    {
        String s1 = joinIds(list);
        String s2 = joinIds(list1);
        String s3 = joinIds(list2);
        String s4 = joinIds(list3);
        Bundle bundle = new Bundle();
        bundle.putString("com.veldefen.query", s);
        bundle.putBoolean("is_and", flag);
        if(!StringUtils.isEmpty(s1))
            bundle.putString("instrument", s1);
        if(!StringUtils.isEmpty(s2))
            bundle.putString("subject", s2);
        if(!StringUtils.isEmpty(s3))
            bundle.putString("currency", s3);
        if(!StringUtils.isEmpty(s4))
            bundle.putString("region", s4);
        return bundle;
    }

    /**
     * Builds the text shown as the count line: the search string first, then each non-empty list
     * group, joined by the operator word. The separator is added only when something already
     * precedes it, so empty parts leave no stray operator. Example: text "OIL" and symbols
     * ["1|A","2|B"] with AND give "OIL AND (A AND B)".
     */
    public static StringBuilder buildSummary(SearchFilter2 searchfilter2)
    {
        String s;
        // The switch state picks the joining word: checked gives AND, unchecked OR.
        if(searchfilter2.isChecked())
            s = "AND";
        else
            s = "OR";
        StringBuilder stringbuilder = new StringBuilder();
        if(!StringUtils.isEmpty(searchfilter2.getSearchString()))
            stringbuilder.append(searchfilter2.getSearchString());
        StringBuilder stringbuilder1 = joinTerms(searchfilter2.getSymbols(), s);
        if(stringbuilder1.length() != 0)
        {
            if(stringbuilder.length() != 0)
                stringbuilder.append((new StringBuilder(" ")).append(s).append(" ").toString());
            stringbuilder.append(stringbuilder1);
        }
        StringBuilder stringbuilder2 = joinTerms(searchfilter2.getSubjects(), s);
        if(stringbuilder2.length() != 0)
        {
            if(stringbuilder.length() != 0)
                stringbuilder.append((new StringBuilder(" ")).append(s).append(" ").toString());
            stringbuilder.append(stringbuilder2);
        }
        StringBuilder stringbuilder3 = joinTerms(searchfilter2.getCurrencies(), s);
        if(stringbuilder3.length() != 0)
        {
            if(stringbuilder.length() != 0)
                stringbuilder.append((new StringBuilder(" ")).append(s).append(" ").toString());
            stringbuilder.append(stringbuilder3);
        }
        StringBuilder stringbuilder4 = joinTerms(searchfilter2.getCountries(), s);
        if(stringbuilder4.length() != 0)
        {
            if(stringbuilder.length() != 0)
                stringbuilder.append((new StringBuilder(" ")).append(s).append(" ").toString());
            stringbuilder.append(stringbuilder4);
        }
        return stringbuilder;
    }

    /**
     * Returns the name parts (after '|') of the entries: a single entry is returned bare, and two
     * or more are wrapped in parentheses with the operator between them. Null or empty input
     * yields an empty builder. Each entry needs a non-empty name after '|', or the [1] index
     * throws.
     */
    public static StringBuilder joinTerms(List<String> list, String s)
    {
        StringBuilder stringbuilder = new StringBuilder();
        if(list != null && list.size() >= 1)
        {
            if(list.size() == 1)
                return stringbuilder.append(list.get(0).split("\\|")[1]);
            stringbuilder.append("(");
            int i = 0;
            do
            {
                if(i >= list.size())
                    break;
                String as[] = list.get(i).split("\\|");
                if(i == 0)
                    stringbuilder.append(as[1]);
                else
                    stringbuilder.append((new StringBuilder(" ")).append(as[1]).toString());
                // The operator follows every name, the last one included. The delete after the
                // loop cuts from the final space, so only that trailing operator goes: "(A AND B
                // AND" becomes "(A AND B".
                stringbuilder.append((new StringBuilder(" ")).append(s).toString());
                i++;
            } while(true);
            // Drop the trailing operator
            stringbuilder.delete(stringbuilder.lastIndexOf(" "), stringbuilder.length());
            stringbuilder.append(")");
        }
        return stringbuilder;
    }

    /**
     * Joins the id parts (before '|') with commas, e.g. ["7|Gold","9|Oil"] gives "7,9". Null or
     * empty input gives an empty string, which buildBundle treats as absent.
     */
    public static String joinIds(List<String> list)
    {
        if(list != null && !list.isEmpty())
        {
            String s = list.get(0).split("\\|")[0];
            for(int i = 1; i < list.size(); i++)
                s = (new StringBuilder()).append(s).append(",").append(list.get(i).split("\\|")[0]).toString();

            return s;
        } else
        {
            return "";
        }
    }

    /**
     * Picks the picker activity by the clicked row's id. It starts that activity with a request
     * code that onActivityResult maps back: 234 symbols, 456 subjects, 345 countries, 567
     * currencies. The current selection goes along under "instrumentList" for symbols or "keys"
     * for the others. Symbols are sent only when non-empty; the other lists are sent whenever they
     * are non-null.
     */
    private void openNewsAdvancedActivity(View view)
    {
        AbstractCommonApplication abstractcommonapplication = getBaseApplication();
        if(view.getId() == AppImageIds.symbolsRow)
        {
            Intent intent = new Intent(getActivity(), InstrumentSearchActivityForNews.class);
            List<String> list = criteria.getSymbols();
            if(list != null && list.size() != 0)
                intent.putStringArrayListExtra("instrumentList", new ArrayList<>(list));
            startActivityForResult(intent, 234);
        } else
        if(view.getId() == AppImageIds.subjectsRow)
        {
            Intent intent = new Intent(getActivity(), AdvancedSearchComponentActivity.class);
            intent.putExtra("multipleSearch", true);
            intent.putExtra("actionBarTitle", getString(StringResources.subjectsTitle));
            FieldTreeTypeDTO fieldtreetypedto = abstractcommonapplication.getTreeRoot();
            // Sorts the tree's top-level children in place before the tree is attached to the
            // intent.
            sortByName(fieldtreetypedto);
            intent.putExtra("treeStructure", fieldtreetypedto);
            if(criteria.getSubjects() != null)
                intent.putStringArrayListExtra("keys", new ArrayList<>(criteria.getSubjects()));
            startActivityForResult(intent, 456);
        } else
        if(view.getId() == AppImageIds.countriesRow)
        {
            Intent intent = new Intent(getActivity(), AdvancedSearchComponentActivity.class);
            if(criteria.getCountries() != null)
                intent.putStringArrayListExtra("keys", new ArrayList<>(criteria.getCountries()));
            intent.putExtra("actionBarTitle", getString(StringResources.countriesTitle));
            intent.putExtra("multipleSearch", true);
            // The countries tree is passed as the application returns it, without the sorting
            // applied to the subjects and currencies trees.
            intent.putExtra("treeStructure", abstractcommonapplication.getNewsTree());
            startActivityForResult(intent, 345);
        } else
        if(view.getId() == AppImageIds.currenciesRow)
        {
            Intent intent = new Intent(getActivity(), AdvancedSearchComponentActivity.class);
            intent.putExtra("multipleSearch", true);
            intent.putExtra("actionBarTitle", getString(StringResources.currenciesTitle));
            FieldTreeTypeDTO fieldtreetypedto = abstractcommonapplication.getSearchTree();
            sortByName(fieldtreetypedto);
            intent.putExtra("treeStructure", fieldtreetypedto);
            if(criteria.getCurrencies() != null)
                intent.putStringArrayListExtra("keys", new ArrayList<>(criteria.getCurrencies()));
            startActivityForResult(intent, 567);
        }
    }

    /**
     * A stored JSON string is parsed directly. When there is none, an older SearchCriteria record
     * is converted field by field: include list to countries, exclude list to currencies, name to
     * search string, tag list to subjects, category list to symbols. That record is then cleared
     * and the JSON form saved, so later calls take the JSON path. Returns null when neither is
     * stored.
     */
    public static SearchFilter2 restoreCriteria(AppPreferences2 apppreferences2)
    {
        SearchFilter2 searchfilter2 = null;
        String s = apppreferences2.getNewsSearchPref();
        if(s == null)
        {
            SearchCriteria searchcriteria = apppreferences2.getNewsSearchFilters();
            if(searchcriteria != null)
            {
                searchfilter2 = new SearchFilter2();
                searchfilter2.setChecked(searchcriteria.isEnabled());
                searchfilter2.setCountries(searchcriteria.getIncludeList());
                searchfilter2.setCurrencies(searchcriteria.getExcludeList());
                searchfilter2.setSearchString(searchcriteria.getName());
                searchfilter2.setSubjects(searchcriteria.getTagList());
                searchfilter2.setSymbols(searchcriteria.getCategoryList());
                apppreferences2.clearNewsSearch(searchcriteria);
                apppreferences2.setNewsSearchPref(searchfilter2.toJsonString());
            }
        } else
        {
            searchfilter2 = SearchFilter2.parse(s);
        }
        return searchfilter2;
    }

    /**
     * Hands the working criteria and this fragment to the host activity, which must be a
     * SungardNewsSearchActivity or the cast throws.
     */
    public final void launchNewsSearch()
    {
        ((SungardNewsSearchActivity)getActivity()).finishWithResult(criteria, this);
    }

    /**
     * Stores the list and shows its names in the row, or "All countries" when the list is null or
     * empty. Only the empty branch refreshes the summary; populateViews and onActivityResult
     * refresh it themselves afterwards.
     */
    public final void setCountries(List<String> list)
    {
        TextView textview = (TextView)layout.getCountriesRow().findViewById(AppImageIds.rowValue);
        criteria.setCountries(list);
        if(list != null && list.size() != 0)
        {
            showSelectedNames(textview, list);
        } else
        {
            textview.setText("All countries");
            refreshSummary();
        }
    }

    /**
     * Same pattern as setCountries, for the currencies row.
     */
    public final void setCurrencies(List<String> list)
    {
        TextView textview = (TextView)layout.getCurrenciesRow().findViewById(AppImageIds.rowValue);
        criteria.setCurrencies(list);
        if(list != null && list.size() != 0)
        {
            showSelectedNames(textview, list);
        } else
        {
            textview.setText("All currencies");
            refreshSummary();
        }
    }

    /**
     * Recomputes the summary from the working criteria; both criteria and layout must already be
     * set.
     */
    public final void refreshSummary()
    {
        StringBuilder stringbuilder = buildSummary(criteria);
        layout.setCountText(stringbuilder.toString());
    }

    /**
     * Creates preferences keyed by the session's user name. onCreateView reads them, and the
     * fragment lifecycle runs onCreate before it.
     */
    @Override
    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        UserSession usersession = ((BaseApplication)getBaseApplication()).getConnection().getSession();
        searchPrefs = new AppPreferences2(getActivity(), usersession.getUserName());
    }

    /**
     * Writes the name part of each "id|name" entry as a comma-separated list, e.g.
     * ["1|Gold","2|Oil"] shows "Gold, Oil". It builds the text by reading back the view's current
     * text on each step, and the list must be non-empty.
     */
    public final void showSelectedNames(TextView textview, List<String> list)
    {
        textview.setText(list.get(0).split("\\|")[1]);
        for(int i = 1; i < list.size(); i++)
        {
            String as[] = list.get(i).split("\\|");
            textview.setText((new StringBuilder()).append(textview.getText()).append(", ").append(as[1]).toString());
        }

    }

    /**
     * Same pattern as setCountries, for the subjects row.
     */
    public final void setSubjects(List<String> list)
    {
        TextView textview = (TextView)layout.getSubjectsRow().findViewById(AppImageIds.rowValue);
        criteria.setSubjects(list);
        if(list != null && list.size() != 0)
        {
            showSelectedNames(textview, list);
        } else
        {
            textview.setText("All subjects");
            refreshSummary();
        }
    }

    /**
     * Unlike the other three setters, this one never refreshes the summary, even for an empty
     * list.
     */
    public final void setSymbols(List<String> list)
    {
        TextView textview = (TextView)layout.getSymbolsRow().findViewById(AppImageIds.rowValue);
        criteria.setSymbols(list);
        if(list != null && list.size() != 0)
            showSelectedNames(textview, list);
        else
            textview.setText("All symbols");
    }

    /**
     * Pushes the working criteria into every widget, first creating an empty filter if none was
     * set. onCreateView registers the listeners before calling this, so setText fires the
     * TextWatcher, which stores the text back upper-cased and refreshes the summary.
     */
    public void populateViews()
    {
        if(criteria == null)
            criteria = new SearchFilter2();
        SungardNewsSearchLayout sungardnewssearchlayout = layout;
        EditText edittext = sungardnewssearchlayout.getSearchField();
        sungardnewssearchlayout.getOperatorSwitch().setChecked(criteria.isChecked());
        edittext.setText(criteria.getSearchString());
        setCountries(criteria.getCountries());
        setCurrencies(criteria.getCurrencies());
        setSubjects(criteria.getSubjects());
        setSymbols(criteria.getSymbols());
        refreshSummary();
    }

    @Override
    public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
    {
        ViewGroup rootview = (ViewGroup)layoutinflater.inflate(CommonLayoutIds.newsSearchFragment, viewgroup, false);
        layout = (SungardNewsSearchLayout)rootview.findViewById(AppImageIds.newsSearchLayout);
        Button button = layout.getOperatorButton();
        button.setVisibility(View.VISIBLE);
        // The saved preference picks the starting display; setOnState and setOffState also write
        // the preference back.
        if(searchPrefs.isShowNewsSearchRequest())
            setOnState();
        else
            setOffState();
        // Each tap flips between the enabled and disabled states through updateToggleState.
        button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view)
            {
                FilterFragment.refreshToggle(FilterFragment.this);
            }
        });
        layout.getAddButton().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view)
            {
                FilterFragment.submitSearch(FilterFragment.this);
            }
        });
        EditText edittext = layout.getSearchField();
        edittext.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView textview, int i, KeyEvent keyevent)
            {
                // 3 is EditorInfo.IME_ACTION_SEARCH
                if(i == 3)
                    FilterFragment.submitSearch(FilterFragment.this);
                // Returning false lets the editor's default action handling run as well.
                return false;
            }
        });
        edittext.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable editable)
            {
                // Search text is stored upper-cased in the default locale, and the summary is
                // rebuilt on every change.
                FilterFragment.criteriaOf(FilterFragment.this).setSearchString(editable.toString().toUpperCase(Locale.getDefault()));
                FilterFragment.onCriteriaChanged(FilterFragment.this);
            }

            @Override
            public void beforeTextChanged(CharSequence charsequence, int i, int j, int k)
            {
            }

            @Override
            public void onTextChanged(CharSequence charsequence, int i, int j, int k)
            {
            }
        });
        layout.getOperatorSwitch().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton compoundbutton, boolean flag)
            {
                FilterFragment.criteriaOf(FilterFragment.this).setChecked(flag);
                FilterFragment.onCriteriaChanged(FilterFragment.this);
            }
        });
        // One listener serves all four rows; openNewsAdvancedActivity tells them apart by view id.
        layout.setRowClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view)
            {
                FilterFragment.onAdvancedSearchClicked(FilterFragment.this, view);
            }
        });
        populateViews();
        return rootview;
    }

    @Override
    public List<MenuItem2> getItems()
    {
        // Adds two entries to the base menu list: Search submits through launchNewsSearch, and
        // Apply hands the criteria back through returnToParent.
        List<MenuItem2> list = super.getItems();
        MenuItem2 menuitem = new MenuItem2(BaseApplication.resources.getString(StringResources.searchLabel), new View.OnClickListener() {

            @Override
            public void onClick(View view)
            {
                FilterFragment.submitSearch(FilterFragment.this);
            }
        });
        menuitem.setSubtitle(BaseApplication.resources.getString(StringResources.searchLabel));
        list.add(menuitem);
        MenuItem2 menuitem1 = new MenuItem2(BaseApplication.resources.getString(StringResources.applyLabel), new View.OnClickListener() {

            @Override
            public void onClick(View view)
            {
                FilterFragment.returnCriteria(FilterFragment.this);
            }
        });
        menuitem1.setLevel(TabIcons.applyIcon);
        list.add(menuitem1);
        return list;
    }

    public final void updateToggleState()
    {
        // The button's current text is the state: if it shows the disabled label, the state turns
        // on, otherwise it turns off.
        if(layout.getOperatorButton().getText().equals(getDisabledText()))
            setOnState();
        else
            setOffState();
    }

    public SearchFilter2 getCriteria()
    {
        return criteria;
    }

    @Override
    public AbstractCommonApplication getBaseApplication()
    {
        return (AbstractCommonApplication)super.getBaseApplication();
    }

    public final String getEnabledText()
    {
        return getString(StringResources.enabledLabel);
    }

    public final String getDisabledText()
    {
        return getString(StringResources.disabledLabel);
    }

    public boolean hasUnsavedChanges()
    {
        // Compares the working copy with the baseline from setInitialCriteria, so both must be
        // set.
        return criteria.differsFrom(originalCriteria);
    }

    public final void setOffState()
    {
        layout.getOperatorButton().setText(getDisabledText());
        layout.hideCount();
        searchPrefs.setShowNewsSearchRequest(false);
    }

    /**
     * The host activity must implement ResultListener2 for this cast to succeed.
     */
    public final void returnToParent()
    {
        ((ResultListener2)getActivity()).onSearchUpdated(criteria);
    }

    /**
     * With unsaved changes, a dialog asks the user: the positive button (-1) submits the search,
     * and the negative (-2) closes the activity without submitting. With no changes, the activity
     * closes at once.
     */
    public void confirmExit(final SungardNewsSearchActivity activity)
    {
        if(hasUnsavedChanges())
        {
            String s = getString(StringResources.unsavedChangesMessage);
            Object obj = new OptionsDialog(getActivity());
            ((OptionsDialog) (obj)).setIconResource(android.R.drawable.ic_dialog_alert);
            ((OptionsDialog) (obj)).setTitle(StringResources.unsavedChangesTitle);
            ((OptionsDialog) (obj)).setMessage(s);
            ((OptionsDialog) (obj)).setButton(-1, StringResources.confirmLabel, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialoginterface, int i)
                {
                    FilterFragment.submitSearch(FilterFragment.this);
                }
            });
            ((OptionsDialog) (obj)).setButton(-2, StringResources.discardLabel, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialoginterface, int i)
                {
                    activity.finish();
                }
            });
            ((OptionsDialog) (obj)).show();
        } else
        {
            activity.finish();
        }
    }

    /**
     * The search screen this page belongs to.
     */
    public void setActivity(SungardNewsSearchActivity activity)
    {
        this.searchActivity = activity;
    }

    /**
     * Keeps the given filter as the baseline and edits a separate object built by a JSON round
     * trip, so changes don't alter what hasUnsavedChanges compares against. The argument must be
     * non-null. Views are refreshed right away only when the fragment is already added; otherwise
     * onCreateView fills them later.
     */
    public void setInitialCriteria(SearchFilter2 searchfilter2)
    {
        originalCriteria = searchfilter2;
        criteria = SearchFilter2.parse(searchfilter2.toJsonString());
        if(isAdded())
            populateViews();
    }

    public final void setOnState()
    {
        layout.getOperatorButton().setText(getEnabledText());
        layout.showCount();
        searchPrefs.setShowNewsSearchRequest(true);
    }

    @Override
    public void onActivityResult(int i, int j, Intent intent)
    {
        // Any result that carries data is applied, whatever the result code. Code 234 reads
        // "instrumentList"; the other codes read "searchStringList" and go to the setter that
        // matches the code from openNewsAdvancedActivity. With a null intent nothing runs, not
        // even the super call.
        if(intent != null)
        {
            if(i == 234)
                setSymbols(intent.getStringArrayListExtra("instrumentList"));
            else
            {
                ArrayList<String> arraylist = intent.getStringArrayListExtra("searchStringList");
                if(i == 345)
                    setCountries(arraylist);
                else
                if(i == 456)
                    setSubjects(arraylist);
                else
                if(i == 567)
                    setCurrencies(arraylist);
            }
            refreshSummary();
            super.onActivityResult(i, j, intent);
        }
    }

    /**
     * Sorts only the direct children, case-insensitively by name and in place; deeper levels keep
     * their order.
     */
    public final void sortByName(FieldTreeTypeDTO fieldtreetypedto)
    {
        Collections.sort(fieldtreetypedto.getChildren(), new Comparator<FieldTreeTypeDTO>() {

            @Override
            public int compare(FieldTreeTypeDTO fieldtreetypedto1, FieldTreeTypeDTO fieldtreetypedto2)
            {
                return fieldtreetypedto1.getName().compareToIgnoreCase(fieldtreetypedto2.getName());
            }
        });
    }

    @Override
    public String getTagOrEmpty()
    {
        return "Search";
    }


}
