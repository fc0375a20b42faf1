/*
 * Lets the user edit one quote list in two panels and save the result. The quotes panel moves
 * symbols between an available tree (the item set's primary list) and a selected tree (its
 * secondary list). The columns panel moves fields between the list's current columns and the
 * remaining columns, sorted by name. An action-bar spinner switches panels through setViewMode.
 * Saving copies each tree's nodes back into the item set or column list and builds a bit mask for
 * SaveQuoteListTask2. Back and Up go through exitActivity, which asks before dropping unsaved
 * edits.
 */
package com.veldefen.ui.quotelist;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.veldefen.core.config.user.ColumnDTO;
import com.veldefen.ui.BaseActivity;
import com.veldefen.ui.BaseApplication;
import com.veldefen.ui.actionbar.ActionBarView;
import com.veldefen.ui.views.HoloSpinner;
import com.veldefen.ui.views.HoloSpinnerItem;
import com.veldefen.ui.views.editableTreeView.TreeViewList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import unnamed.AppContext;
import unnamed.AccountInfo;
import unnamed.AlertSource;
import unnamed.BaseRequest;
import unnamed.ClientCallback;
import unnamed.ColorIds;
import unnamed.ColorTheme;
import unnamed.ColumnLayout;
import unnamed.ColumnListView;
import unnamed.AlertSourceImpl;
import unnamed.DimenIds2;
import unnamed.DrawableIds2;
import unnamed.DrawableUtils;
import unnamed.EventTreeView;
import unnamed.ItemSet;
import unnamed.LayoutIds3;
import unnamed.ListEntry;
import unnamed.MenuItem2;
import unnamed.NavigationHelper;
import unnamed.OptionsDialog;
import unnamed.QuoteList2;
import unnamed.QuoteListLoadTask;
import unnamed.ResourceIds;
import unnamed.SaveQuoteListTask2;
import unnamed.SymbolInfo;
import unnamed.UserSession;
import unnamed.ViewIds;
import unnamed.WorkspaceList;

@SuppressWarnings({"UnusedDeclaration", "CanBeFinal"})
public abstract class EditQuotesActivity extends BaseActivity {
    // Trees are paired through otherTree in initViews: available with selected, and the column
    // list with the sorted remaining columns.
    public TreeViewList availableTreeView, selectedTreeView, columnTreeView, sortedTreeView;
    // One adapter per tree, created in bindAdapters; selectedAdapter is replaced again whenever a
    // different list is picked from the spinner.
    public EventTreeView availableAdapter, selectedAdapter, columnAdapter, sortedColumnAdapter;
    public EditText searchField, secondSearchField;
    public OptionsDialog spinnerDialog;
    public HoloSpinner listSpinner;
    public View loadingView;
    // Read from the intent in onCreate; when true, a list selector spinner and options dialog are
    // created, otherwise listSpinner and spinnerDialog stay null.
    public boolean isWatchlistMode = false;

    // The list being edited, resolved from the intent extras; every build and save method reads
    // its item set and layout.
    public BaseRequest quoteList;
    // Passed to every ListEntry built by createItems.
    public AlertSource listItemFactory;
    public final AppContext userProfile = AppContext.getInstance();

    // Node codes of the column tree, which buildColumnItems fills with provider field ids as
    // strings, in the list's current column order.
    public List<String> getSelectedCodes() {
        return columnAdapter.getStateManager().getAllNodes();
    }


    // Only the available tree's adapter is checked; null before bindAdapters has run, so this is
    // false during early setup.
    public boolean hasListChanges() {
        return availableAdapter != null && availableAdapter.hasChanges();
    }

    @SuppressWarnings("RefusedBequest")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The session check comes before setContentView, so an invalid session leaves the activity
        // with no layout and no fields set.
        super.onCreate(savedInstanceState);
        if (!isSessionValid())
            return;
        setContentView(LayoutIds3.quote_list_dragdrop);
        // Without extras there is no list to edit, so the activity closes at once.
        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            finish();
            return;
        }
        quoteList = getQuoteFromBundle(extras);

        ColumnLayout columnLayout = quoteList.getLayout();

        // Makes the edited list the active workspace before any view is built.
        NavigationHelper.getInstance().setActiveWorkspace(quoteList);

        ColorTheme theme = getBaseApplication().getSessionInfo();
        findViewById(ViewIds.LinearLayoutEdit).setBackgroundColor(theme.getBackgroundColor());

        listItemFactory = new AlertSourceImpl();
        // The stub is inflated only once; the loading view starts hidden and is toggled by
        // showLoading and hideLoading around list loads.
        if (loadingView == null) {
            loadingView = ((ViewStub) findViewById(ViewIds.loadingStub)).inflate();
            loadingView.setVisibility(View.GONE);
        }

        // Extras were checked for null above, so this second read is safe from that case.
        isWatchlistMode = getIntent().getExtras().getBoolean("com.veldefen.user_wk_market", false);

        if (isWatchlistMode) {
            TextView titleView = (TextView) findViewById(ViewIds.quote_title);
            Typeface typeface = BaseApplication.typefaceRegular;
            if (typeface != null) {titleView.setTypeface(typeface);}

            // The built-in list with identifier "My List" gets the localized "selected" title
            // instead of its display name.
            if (columnLayout.getIdentifier().equals("My List")) {
                titleView.setText(getString(ResourceIds.selected));
            } else {
                titleView.setText(columnLayout.getDisplayName());
            }

            View spinnerTitle = findViewById(ViewIds.quote_title_spinner);
            spinnerTitle.setVisibility(View.GONE);

            spinnerDialog = new OptionsDialog(this);
            listSpinner = (HoloSpinner) findViewById(ViewIds.quote_selector);
            // Fixed 48dp height in pixels; for example, density 2.0 gives 96 px, applied as both
            // minimum and layout height.
            listSpinner.setMinimumHeight((int) (48f * BaseApplication.density));
            listSpinner.getLayoutParams().height = (int) (48f * BaseApplication.density);
            setupSpinnerAdapter();
        }
        // initViews must run before setupSpinner, because the spinner's listener calls
        // setViewMode, which uses the search fields and tree views created here.
        initViews();

        setupSpinner();
    }

    public final void setupSearchFields() {
        ColorTheme theme = getBaseApplication().getSessionInfo();
        // One tinted search icon drawable is shared by both search fields.
        final Drawable drawable = DrawableUtils.getTintedDrawable(DrawableIds2.ic_search, theme.getIconColorOrDefault());
        searchField = (EditText) findViewById(ViewIds.searchField);
        searchField.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        searchField.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The field is read on every keystroke, so filtering follows whichever selected
                // adapter is current after a spinner change.
                selectedAdapter.filter(s.toString());
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
            }
        });
        secondSearchField = (EditText) findViewById(ViewIds.searchField2);
        secondSearchField.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        secondSearchField.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filters the remaining-columns tree in the columns panel.
                sortedColumnAdapter.filter(s.toString());
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
            }
        });
    }

    // Base version returns null, so fillListFromMap leaves each prefix unchanged; subclasses can
    // override it to label entries.
    public String getColumnLabel(boolean isAvailable, String code) {
        return null;
    }

    // Finds the workspace list by its code, then takes the entry at itemPosition; both extras must
    // point to an existing list and index.
    public BaseRequest getQuoteFromBundle(Bundle bundle) {
        String quoteListCode = bundle.getString("quoteListCode");
        int itemPosition = bundle.getInt("itemPosition");
        WorkspaceList workspaceList = userProfile.getWorkspaceList();
        return workspaceList.findList(quoteListCode).getQuoteList().get(itemPosition);
    }

    // Builds all four adapters, then registers each tree view with its adapter's state manager;
    // quoteList and columnStatus are not read here.
    public void bindAdapters(BaseRequest quoteList, View columnStatus, Iterable<ColumnDTO> allColumns) {

        availableAdapter = createAdapter(buildAvailableItems(), false);
        selectedAdapter = createAdapter(buildSelectedItems(), true);
        // Column tree holds the list's current columns in list order, while the sorted tree holds
        // the rest by name.
        columnAdapter = createAdapter(buildColumnAdapterItems(allColumns), false);
        sortedColumnAdapter = createAdapter(buildSortedColumns(allColumns), true);

        availableTreeView.setAdapter(availableAdapter);
        selectedTreeView.setAdapter(selectedAdapter);
        columnTreeView.setAdapter(columnAdapter);
        sortedTreeView.setAdapter(sortedColumnAdapter);
        availableAdapter.getStateManager().registerView(availableTreeView);
        selectedAdapter.getStateManager().registerView(selectedTreeView);
        columnAdapter.getStateManager().registerView(columnTreeView);
        sortedColumnAdapter.getStateManager().registerView(sortedTreeView);
    }

    // Returns a mask of what was saved: 2 for list edits, 4 for column edits; for example, both
    // kinds of change give 2 | 4 = 6, and no changes give 0.
    public final int saveChanges() {
        int saveMask = 0;
        if (hasListChanges()) {
            // Available nodes refill the primary list (disabled) and selected nodes refill the
            // secondary list (enabled); level 0 of each adapter maps node keys to entries.
            fillListFromMap(false, availableAdapter.getStateManager().getAllNodes(), availableAdapter.getLevels().get(0));
            fillListFromMap(true, selectedAdapter.getStateManager().getAllNodes(), selectedAdapter.getLevels().get(0));

            ColumnLayout layout = quoteList.getLayout();
            layout.setDisplayed(true);
            // Saving adapter state after copying means hasListChanges reports false until the next
            // edit.
            availableAdapter.saveState();


            // Runs after the secondary list was refilled, so for dirty layouts and "My List" the
            // secondary list ends up empty.
            if (layout.isDirty() || layout.getIdentifier().equals("My List")) {
                ItemSet set = quoteList.getItemSet();
                set.clearSecondary();
            }

            layout.setLastUpdated(System.currentTimeMillis());
            saveMask |= 2;
        }
        if (hasColumnChanges()) {
            // Each code must parse as a short, or parseShort throws NumberFormatException; codes
            // come from the provider field ids written by buildColumnItems.
            List<String> selectedCodes = getSelectedCodes();
            List<Short> codes = new ArrayList<Short>();
            for (String code : selectedCodes) {
                codes.add(Short.parseShort(code));
            }
            // saveColumns also marks the layout dirty, which hides this list from the spinner
            // built by createQuoteAdapter.
            saveColumns(codes, userProfile.getWorkspaceList(), userProfile.getAccount().getAccountInfo());
            columnAdapter.saveState();
            saveMask |= 4;
        }
        return saveMask;
    }

    // Clears the target list, then appends items in key order; every key must be present in
    // levels, because a missing key gives a null entry and then a NullPointerException. Entries
    // with no SymbolInfo are skipped.
    public final void fillListFromMap(boolean fillWithSelected, List<String> keys, HashMap<Object, Object> levels) {
        ItemSet set = quoteList.getItemSet();
        ColumnListView<SymbolInfo> itemList = fillWithSelected ? set.getSecondary() : set.getPrimary();
        itemList.clear();

        for (int i = 0; i < keys.size(); i++) {
            String key = keys.get(i);
            ListEntry entry = (ListEntry) levels.get(key);

            SymbolInfo info = entry.getItem();
            if (info != null) {
                String label = getColumnLabel(fillWithSelected, key);
                if (label != null) {
                    info.setPrefix(label);
                }
                // Enabled state follows the destination: true for the secondary list, false for
                // the primary.
                info.setEnabled(fillWithSelected);
                itemList.add(info);
            }
        }
    }

    // Replaces the list's columns and marks its layout dirty so that later steps treat it as
    // changed.
    public void saveColumns(List<Short> columns, ClientCallback managedInstrument, AccountInfo accountInfo) {
        quoteList.updateColumns(columns, managedInstrument, accountInfo);
        quoteList.getLayout().setDirty(true);
    }

    public final TreeViewList findTreeView(int resourceId) {
        TreeViewList list = (TreeViewList) findViewById(resourceId);
        // Each tree is refreshed as soon as it is found, before any adapter is attached.
        DrawableUtils.refreshList(list);
        return list;
    }

    public boolean hasColumnChanges() {
        return columnAdapter != null && columnAdapter.hasChanges();
    }

    // A background save runs only when saveChanges reports something; with mask 0, onFinish is not
    // run either.
    public void saveAndRun(Runnable onFinish) {
        int changeMask = saveChanges();
        if (changeMask != 0) {
            saveAndThen(changeMask, onFinish);
        }
    }

    public final boolean hasAnyChanges() {
        return hasListChanges() || hasColumnChanges();
    }

    // Shared by Back and Up; with pending edits, finishing waits until the user picks Save or
    // Discard in confirmDiscard.
    public final void exitActivity() {
        if (hasAnyChanges()) {
            confirmDiscard(new Runnable() {
                public void run() {
                    finish();
                }
            });
        } else {
            finish();
        }
    }

    @Override
    public final void goUp(View v) {
        exitActivity();
    }

    @Override
    public final void onBackPressed() {
        exitActivity();
    }

    public void initViews() {

        availableTreeView = findTreeView(ViewIds.tree_view);
        selectedTreeView = findTreeView(ViewIds.tree_view2);
        columnTreeView = findTreeView(ViewIds.tree_view_columns);
        sortedTreeView = findTreeView(ViewIds.tree_view_columns2);

        setupSearchFields();

        // Only the selected tree is editable; both it and the sorted tree allow reordering, and
        // each tree names its partner as otherTree.
        selectedTreeView.secondary = true;
        selectedTreeView.reorder = true;
        selectedTreeView.editable = true;
        selectedTreeView.otherTree = availableTreeView;

        sortedTreeView.reorder = true;
        sortedTreeView.otherTree = columnTreeView;

        availableTreeView.otherTree = selectedTreeView;
        columnTreeView.otherTree = sortedTreeView;


        // Adapters are bound last, after all four trees are found and paired.
        bindAdapters(quoteList, loadingView, userProfile.getColumns());
    }

    // Item order matters: position 0 is the quotes panel, position 1 is columns.
    public List<String> getSpinnerItems() {
        List<String> list = new ArrayList<String>(2);
        list.add(getString(ResourceIds.quotes));
        list.add(getString(ResourceIds.columns));
        return list;
    }

    public void setupSpinner() {
        HoloSpinner spinner = HoloSpinner.createSpinner(this, getSpinnerItems(), new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                HoloSpinnerItem v = (HoloSpinnerItem) view;

                // The panel is chosen by comparing the row's text with the localized labels, so
                // these labels must match getSpinnerItems.
                if (v.getText().equals(getString(ResourceIds.quotes))) {
                    findViewById(ViewIds.quote_title).setVisibility(View.VISIBLE);
                    // The list-title spinner appears only outside watchlist mode.
                    if (!isWatchlistMode) {findViewById(ViewIds.quote_title_spinner).setVisibility(View.VISIBLE);}
                    findViewById(ViewIds.old_search_view).setVisibility(View.GONE);
                    findViewById(ViewIds.columns_title).setVisibility(View.GONE);
                    setViewMode(true);
                } else if (v.getText().equals(getString(ResourceIds.columns))) {
                    showColumnsPanel();
                }
                // Called for every selection, after the panel has been switched.
                onSpinnerSelected(position);
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        }, null);

        MenuItem2 infoItem = createInfoItem();
        List<MenuItem2> items = new ArrayList<MenuItem2>(1);
        items.add(infoItem);
        // The interceptor returns true so that Home is consumed and goes through goUp, which
        // applies the unsaved-changes check.
        setActionBarWithView(items, 14, "", new ActionBarView.HomeClickInterceptor() {
            @Override
            public boolean handleHomeClick(View v) {
                goUp(v);
                return true;
            }
        }, spinner);
    }


    // Hides the quote titles and shows the column search and title, then switches the trees.
    public void showColumnsPanel() {
        findViewById(ViewIds.quote_title).setVisibility(View.GONE);
        findViewById(ViewIds.quote_title_spinner).setVisibility(View.GONE);
        findViewById(ViewIds.old_search_view).setVisibility(View.VISIBLE);
        findViewById(ViewIds.columns_title).setVisibility(View.VISIBLE);

        setViewMode(false);
    }

    // true shows the quotes panel (first search field, list spinner, available and selected
    // trees); false shows the columns panel. The two sets are always opposite.
    public final void setViewMode(boolean value) {

        int availQuote = (value) ? View.VISIBLE : View.GONE;
        int colList = (availQuote == View.VISIBLE) ? View.GONE : View.VISIBLE;

        searchField.setVisibility(availQuote);
        // listSpinner exists only in watchlist mode.
        if (listSpinner != null)
            listSpinner.setVisibility(availQuote);
        availableTreeView.setVisibility(availQuote);
        selectedTreeView.setVisibility(availQuote);
        secondSearchField.setVisibility(colList);
        columnTreeView.setVisibility(colList);
        sortedTreeView.setVisibility(colList);
    }


    // Single action-bar item that opens the column help as an HTML dialog; the icon drawable id is
    // passed through setLevel.
    public MenuItem2 createInfoItem() {
        String quoteListName = "Info";
        MenuItem2 infoItem = new MenuItem2(quoteListName, new View.OnClickListener() {
            public void onClick(View v) {
                createHtmlDialogOf(EditQuotesActivity.this, ResourceIds.column_view);
            }
        });
        infoItem.setLevel(DrawableIds2.ic_info);
        return infoItem;
    }

    // Static bridge to createHtmlDialog for the click listener above.
    public static OptionsDialog createHtmlDialogOf(EditQuotesActivity activity, int resourceId) {
        return activity.createHtmlDialog(resourceId);
    }

    // Loads the chosen list asynchronously on the application's executor with the current session,
    // account and handler; the loading view is shown before the task runs and hidden when it
    // returns.
    public final void loadQuote(QuoteList2 quoteList2) {
        BaseApplication application = getBaseApplication();
        Handler handler = application.getHandler();
        AlertSource alertSource = application.getCore().getAlertSource();
        AccountInfo accountInfo = application.getAccountInfo();
        UserSession session = application.getConnection().getSession();
        new QuoteListLoadTask(this, session, accountInfo, quoteList2, alertSource, handler) {
            @Override
            public void onPreExecute() {
                showLoading();
                super.onPreExecute();
            }

            @Override
            public void onPostExecute(Exception error, QuoteList2 result) {
                hideLoading();
                // On error or an empty result, only the loading view is hidden and the current
                // selected tree stays as it was.
                if (error != null || result == null) {
                    return;
                }
                reloadListOf(EditQuotesActivity.this, result);
            }
        }.execute(application.getExecutor());
    }

    // Static bridge used by the load task's callback to reach the instance method.
    public static void reloadListOf(EditQuotesActivity activity, BaseRequest list) {
        activity.reloadSelectedList(list);
    }

    // Rebuilds the selected tree from the given list, primary items first and then secondary, with
    // a new adapter on every call.
    public final void reloadSelectedList(BaseRequest quoteList) {
        List<ListEntry> selectedItems = new ArrayList<ListEntry>();
        ItemSet set = quoteList.getItemSet();
        selectedItems.addAll(createItems(set.getPrimary(), false, -1));
        selectedItems.addAll(createItems(set.getSecondary(), false, -1));

        selectedAdapter = new EventTreeView(this, selectedItems, true);
        selectedTreeView.setAdapter(selectedAdapter);

        DrawableUtils.refreshList(selectedTreeView);
    }

    // Like reloadSelectedList, but takes the items directly and returns the entries it built.
    public final List<ListEntry> setSelectedItems(List<SymbolInfo> items) {
        List<ListEntry> selectedItems = createItems(items, false, -1);
        selectedAdapter = createAdapter(selectedItems, true);
        selectedTreeView.setAdapter(selectedAdapter);
        return selectedItems;
    }

    // Runs only in watchlist mode, where spinnerDialog and listSpinner exist; the spinner and
    // dialog share one adapter so their positions match.
    public void setupSpinnerAdapter() {
        final ArrayAdapter<BaseRequest> adapter = createQuoteAdapter();
        listSpinner.setAdapter(adapter);
        listSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                dispatchItemSelected(EditQuotesActivity.this, parent, view, position, id);
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        listSpinner.setOnTouchListener(new View.OnTouchListener() {
            // Touches are handled here instead of opening the spinner's own popup: DOWN shows the
            // pressed state, UP opens the dialog with the current position checked, and both are
            // consumed.
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    listSpinner.setPressed(false);
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    listSpinner.setPressed(false);
                    spinnerDialog.show();
                    spinnerDialog.setCheckedItem(listSpinner.getSelectedItemPosition());
                    return true;
                } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    listSpinner.setPressed(true);
                    return true;
                }
                return false;
            }
        });
        // Picking a row closes the dialog and sets the spinner's selection, which fires
        // onItemSelected and then onQuoteItemClick.
        spinnerDialog.setListAdapter(adapter, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                spinnerDialog.dismiss();
                listSpinner.setSelection(which);
            }
        });
        spinnerDialog.setCheckedItem(listSpinner.getSelectedItemPosition());
    }

    @SuppressWarnings("MethodWithMultipleReturnPoints")
    public static void dispatchItemSelected(EditQuotesActivity activity, AdapterView<?> parent, View view, int position, long id) {
        activity.onQuoteItemClick(parent, view, position, id);
    }

    // Picks one of three ways to fill the selected tree from the chosen list.
    public final void onQuoteItemClick(AdapterView<?> parent, View view, int position, long id) {
        QuoteList2 item = (QuoteList2) parent.getItemAtPosition(position);
        ColumnLayout columnLayout = item.getLayout();

        ItemSet set = item.getItemSet();
        // When the primary size differs from the layout count, the tree is rebuilt at once from
        // the list's own items; for example, 3 primary items against a count of 5 takes this
        // branch.
        if (set != null && set.getPrimary().getSize() != columnLayout.getCount()) {
            List<ListEntry> selectedItems = new ArrayList<ListEntry>();
            selectedItems.addAll(createItems(set.getPrimary(), false, -1));
            selectedItems.addAll(createItems(set.getSecondary(), false, -1));

            selectedAdapter = new EventTreeView(this, selectedItems, true);
            selectedTreeView.setAdapter(selectedAdapter);
            DrawableUtils.refreshList(selectedTreeView);
            return;
        }
        // A locked source is shown from its current items without loading.
        if (item.getSource().isLocked()) {
            reloadSelectedList(item);
            return;
        }

        // Otherwise the list is fetched in the background and shown by the load task's callback.
        loadQuote(item);
    }

    public final void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }

    public final void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
    }

    // Lists the workspace entries that can be chosen, and renders a compact bold title in the
    // spinner or a regular single-choice row while the dialog is open.
    public final ArrayAdapter<BaseRequest> createQuoteAdapter() {
        List<BaseRequest> baseList = new ArrayList<BaseRequest>();
        WorkspaceList workspaceList = userProfile.getWorkspaceList();
        for (int i = 0; i < workspaceList.size(); i++) {
            BaseRequest baseRequest = workspaceList.getListAt(i);
            ColumnLayout layout = baseRequest.getLayout();
            // Skips dirty layouts, "My List", layouts with an index other than -1, and pinned or
            // collapsed layouts.
            if (layout.isDirty() || layout.getIdentifier().equals("My List") || layout.getIndex() != -1 || layout.isPinned() || layout.isCollapsed()) {
                continue;
            }
            baseList.add(baseRequest);
        }
        ArrayAdapter<BaseRequest> arrayAdapter = new ArrayAdapter<BaseRequest>(this, android.R.layout.simple_list_item_single_choice, baseList) {
            public View getView(int position, View convertView, ViewGroup parent) {
                BaseRequest item = getItem(position);
                ColumnLayout layout = item.getLayout();
                LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View itemView = null;

                // The same adapter serves both the spinner and the dialog, so the dialog's
                // visibility decides which row layout to inflate.
                if (!spinnerDialog.isShowing()) {

                    itemView = inflater.inflate(LayoutIds3.spinner_item_layout, parent, false);
                    ColorTheme theme = getBaseApplication().getSessionInfo();
                    TextView textView = (TextView) itemView;
                    textView.setTextColor(theme.getNormalFontColorOrDefault());
                    textView.setText(layout.getDisplayName());
                    Typeface typeface = BaseApplication.typefaceBold;
                    if (typeface != null) {
                        textView.setTypeface(typeface);
                    }

                    int orientation = getBaseContext().getResources().getConfiguration().orientation;
                    // On phones the title is capped at the dimension value in portrait and at 300
                    // ems in landscape; on tablets no cap is set.
                    if (!BaseApplication.isTablet) {
                        int res = (int) getResources().getDimension(DimenIds2.spinner_max_ems);
                        if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                            textView.setMaxEms(res);
                        else
                            textView.setMaxEms(300);
                    }
                } else {
                    itemView = inflater.inflate(android.R.layout.simple_list_item_single_choice, parent, false);
                    TextView textView = (TextView) itemView.findViewById(android.R.id.text1);
                    textView.setText(layout.getDisplayName());
                    textView.setTextColor(getResources().getColor(ColorIds.list_item_text));
                    Typeface typeface = BaseApplication.typefaceRegular;
                    if (typeface != null) {
                        textView.setTypeface(typeface);
                    }
                }


                return itemView;
            }
        };
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
        return arrayAdapter;
    }

    // Thin factory, so every tree adapter is built the same way; the flag is passed through to
    // EventTreeView.
    public final EventTreeView createAdapter(List<ListEntry> items, boolean transparent) {
        return new EventTreeView(this, items, transparent);
    }

    // Selected tree starts from the secondary list with type -1.
    public List<ListEntry> buildSelectedItems() {
        ItemSet set = quoteList.getItemSet();
        return createItems(set.getSecondary(), false, -1);
    }

    // Available tree comes from the primary list with type 1.
    public List<ListEntry> buildAvailableItems() {
        ItemSet set = quoteList.getItemSet();
        return createItems(set.getPrimary(), true, 1);
    }

    // Wraps each SymbolInfo in a ListEntry named after the symbol, in iteration order; an empty
    // input gives an empty list.
    public final List<ListEntry> createItems(Iterable<SymbolInfo> itemSet, boolean selectable, int type) {
        List<ListEntry> entries = new ArrayList<ListEntry>();
        for (SymbolInfo item : itemSet) {
            ListEntry entry = new ListEntry(listItemFactory, type, item.getName(), item);
            entries.add(entry);
        }
        return entries;
    }

    // Remaining columns, with the user's hidden columns excluded, ordered by name ignoring case,
    // so "bid" sorts before "Close".
    public final List<ListEntry> buildSortedColumns(Iterable<ColumnDTO> allColumns) {
        Set<Integer> excludedFields = new HashSet<Integer>(getBaseApplication().getCore().getUserConfig().getHiddenColumns());
        List<ListEntry> availableColumns = buildColumnItems(-1, allColumns, excludedFields);
        Collections.sort(availableColumns, new Comparator<ListEntry>() {
            public int compare(ListEntry lhs, ListEntry rhs) {
                return lhs.getName().compareToIgnoreCase(rhs.getName());
            }
        });
        return availableColumns;
    }

    public final List<ListEntry> buildColumnAdapterItems(Iterable<ColumnDTO> allColumns) {
        return buildColumnItems(1, allColumns, null);
    }

    // With filter 1, builds the list's current columns in list order; with filter -1, builds the
    // columns not in the list, in input order. The account's own field is skipped in both modes.
    public List<ListEntry> buildColumnItems(int filter, Iterable<ColumnDTO> allColumns, Set<Integer> excludedFields) {
        List<ListEntry> availableColumns = new ArrayList<ListEntry>();
        // Pre-sizes the list with nulls so each selected column can be set at its index; slots
        // that no column fills stay null.
        if (filter == 1) {
            // placeholders, filled at the column's position in the quote list
            for (int i = 0; i < quoteList.getItemCount(); i++) {
                availableColumns.add(null);
            }
        }
        AccountInfo accountInfo = getBaseApplication().getAccountInfo();
        int id = -1;
        for (ColumnDTO column : allColumns) {
            // Counts every column, including the ones skipped below.
            id++;
            // Read as: hidden-set match, or (remaining mode and already selected), or the account
            // field; any one of these skips the column.
            if (excludedFields != null && excludedFields.contains(column.getApplicationFieldId())
                    || filter == -1 && quoteList.isSelected(column.getProviderFieldId())
                    || accountInfo.getAccountFieldId() == column.getProviderFieldId()) {
                continue;
            }
            int toReplace;
            if (filter == 1) {
                if (!quoteList.isSelected(column.getProviderFieldId())) {
                    continue;
                }
                // Target slot is the column's position in the list, for example 0 for the first
                // column shown.
                toReplace = quoteList.indexOfColumn(column.getProviderFieldId());
            } else {
                toReplace = id;
            }
            // A string resource named "f" plus the provider id, such as "f12" for id 12, overrides
            // the column's own name when it exists.
            String fieldName = "f" + column.getProviderFieldId();
            int stringId = getResources().getIdentifier(fieldName, "string", getPackageName());
            String name = column.getName();
            if (stringId != 0) {
                name = getResources().getString(stringId);
            }
            // The node code is the provider id as a string, which saveChanges later parses back
            // with parseShort.
            ListEntry entry = new ListEntry(filter, name, String.valueOf(column.getProviderFieldId()), null);
            if (filter == 1) {
                availableColumns.set(toReplace, entry);
                continue;
            }
            availableColumns.add(entry);
        }
        return availableColumns;
    }

    // Save runs saveAndRun with onFinish, so the activity finishes after the save task; Discard
    // runs onFinish directly without saving.
    public void confirmDiscard(final Runnable onFinish) {
        String message = getString(ResourceIds.entry_unsaved);
        OptionsDialog dialog = new OptionsDialog(this);
        dialog.setIconResource(android.R.drawable.ic_dialog_alert);
        dialog.setTitle(ResourceIds.confirm);
        dialog.setMessage(message);
        //noinspection AnonymousInnerClass
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, ResourceIds.save, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                saveAndRun(onFinish);
            }
        });
        //noinspection AnonymousInnerClass
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, ResourceIds.discard, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                onFinish.run();
            }
        });
        dialog.show();
    }

    // Passes the mask from saveChanges so the task knows which parts changed; quoteList must be a
    // QuoteList2 for this cast.
    public void saveAndThen(int saveMask, Runnable onFinish) {
        new SaveQuoteListTask2(this, saveMask, (QuoteList2) quoteList, onFinish, false).execute(getBaseApplication().getExecutor());
    }

    // Static accessors let code outside an instance method reach these members.
    public static EventTreeView getSortedColumnAdapter(EditQuotesActivity activity) {
        return activity.sortedColumnAdapter;
    }

    public static boolean isWatchlistModeOf(EditQuotesActivity activity) {
        return activity.isWatchlistMode;
    }

    // Empty hook called after each action-bar spinner selection with its position; subclasses can
    // override it.
    public void onSpinnerSelected(int position) {

    }

    // Static bridge to setViewMode.
    public static void setViewModeOf(EditQuotesActivity activity, boolean b) {
        activity.setViewMode(b);
    }
}
