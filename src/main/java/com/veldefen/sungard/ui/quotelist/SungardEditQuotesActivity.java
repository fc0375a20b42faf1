/*
 * Extends the quote editing screen with a searchable-tree mode, switched on when the quote list's
 * column layout is searchable. In that mode the list spinner shows a single title row and opens a
 * popup tree of groups. Picking a leaf, or the saved or first leaf on resume, clears the selected
 * list and loads that group's instruments on the application executor into a rebuilt adapter whose
 * rows get subscribed. The same mode adds a button that puts placeholder instruments into the
 * available tree, and row taps that rename entries, with the new names kept in nameOverrides.
 * Column sets per request key are cached in a static map and come either from an already known
 * subscription item or from a background column load. The static forwarders let the anonymous
 * listeners reach instance members.
 */
package com.veldefen.sungard.ui.quotelist;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.veldefen.core.config.user.ColumnDTO;
import com.veldefen.sungard.ui.AbstractCommonApplication;
import com.veldefen.ui.BaseApplication;
import com.veldefen.ui.quotelist.EditQuotesActivity;
import com.veldefen.ui.views.HoloSpinner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import unnamed.AccountInfo;
import unnamed.BaseRequest;
import unnamed.ColorTheme;
import unnamed.ColumnLoadTask;
import unnamed.DimenIds;
import unnamed.DrawableIds;
import unnamed.EventTreeView;
import unnamed.InputDialog;
import unnamed.InstrumentListTask;
import unnamed.ItemSet;
import unnamed.LayoutIds;
import unnamed.ListEntry;
import unnamed.OptionsDialog;
import unnamed.QuoteItem2;
import unnamed.QuoteSubscriptionService;
import unnamed.SearchableTreeView;
import unnamed.StringResources;
import unnamed.SymbolInfo;
import unnamed.TreeNode;
import unnamed.TreeQuoteUpdater;
import unnamed.WorkspaceList;

/**
 * Edit quotes activity that can pick instrument lists from a tree, add new instruments and rename listed ones.
 */
public class SungardEditQuotesActivity extends EditQuotesActivity {

    /**
     * Static, so it is shared by every instance of this activity for the life of the process. A
     * stored empty list means an earlier load found no columns, and binding then falls back to the
     * defaults.
     */
    public static final Map<String, List<ColumnDTO>> columnsCache = new HashMap<>();
    /**
     * Holds exactly one node, the current group, or null for the "no list selected" title. It only
     * exists after setupCustomSpinner has run, so setSelectedGroup needs custom mode.
     */
    public ArrayAdapter<TreeNode> instrumentAdapter;
    /**
     * Maps an entry key to the name the user typed. It stays null unless setupNewInstrumentButton
     * ran (custom mode only), and any entry in it counts as an unsaved list change.
     */
    public Map<String, String> nameOverrides;
    /**
     * Set only in custom mode, which is why onSpinnerSelected null-checks it.
     */
    public Button newInstrumentButton;

    // Static accessors used by the anonymous classes below
    public static HoloSpinner getSpinnerForCancel(SungardEditQuotesActivity activity) {
        return activity.listSpinner;
    }

    public static HoloSpinner getSpinnerForRelease(SungardEditQuotesActivity activity) {
        return activity.listSpinner;
    }

    public static OptionsDialog getPopup(SungardEditQuotesActivity activity) {
        return activity.spinnerDialog;
    }

    public static HoloSpinner getSpinnerForPress(SungardEditQuotesActivity activity) {
        return activity.listSpinner;
    }

    public static void onNewInstrumentClicked(SungardEditQuotesActivity activity) {
        activity.showAddInstrumentDialog();
    }

    public static void onEditRequested(SungardEditQuotesActivity activity, int position) {
        activity.showEditInstrumentDialog(position);
    }

    public static void onRenameConfirmed(SungardEditQuotesActivity activity, int position, String text) {
        activity.renameQuote(position, text);
    }

    public static void onAddConfirmed(SungardEditQuotesActivity activity, String text) {
        activity.addInstrument(text);
    }

    public static void onGroupPicked(SungardEditQuotesActivity activity, TreeNode selectedItem) {
        activity.setSelectedGroup(selectedItem);
    }

    public static OptionsDialog getDropdownPopup(SungardEditQuotesActivity activity) {
        return activity.spinnerDialog;
    }

    public static void onGroupSelectedLoad(SungardEditQuotesActivity activity, String selectedGroup) {
        activity.loadQuotes(selectedGroup);
    }

    public static void callQuoteListLoaded(SungardEditQuotesActivity activity, Exception exception, BaseRequest request,
                                           List<ColumnDTO> columnDTOs, Iterable<ColumnDTO> defaultColumns) {
        activity.onQuoteListLoaded(exception, request, columnDTOs, defaultColumns);
    }

    public static void onQuoteFetchStarted(SungardEditQuotesActivity activity) {
        activity.showLoading();
    }

    public static void onQuoteFetchResult(SungardEditQuotesActivity activity, Exception e, List<SymbolInfo> symbols, String selectedGroup) {
        activity.onQuotesFetched(e, symbols, selectedGroup);
    }

    public static EventTreeView getController(SungardEditQuotesActivity activity) {
        return activity.availableAdapter;
    }

    public static EventTreeView getControllerForTouch(SungardEditQuotesActivity activity) {
        return activity.availableAdapter;
    }

    /**
     * Swaps the adapter's only item so that position 0 shows the new title. Passing null shows the
     * "no list selected" text, and resetting the selection to 0 makes the spinner redraw that
     * single row.
     */
    public final void setSelectedGroup(TreeNode selectedItem) {
        // Update adapter data and notify changes
        instrumentAdapter.clear();
        instrumentAdapter.add(selectedItem);
        instrumentAdapter.notifyDataSetChanged();

        listSpinner.setSelection(0);
    }

    @Override
    public void bindAdapters(BaseRequest request, View rootView, Iterable<ColumnDTO> defaultColumns) {
        // On a cache miss, columns are resolved synchronously when the subscription service
        // already holds the primary item, and that result is cached. Otherwise a ColumnLoadTask
        // runs on the session executor and binding happens later in onQuoteListLoaded.
        final String key = request.getKey();
        List<ColumnDTO> columnDTOs = columnsCache.get(key);

        if (columnDTOs == null) {
            final ItemSet request1 = request.getItemSet();
            final AbstractCommonApplication app = getBaseApplication();
            final QuoteSubscriptionService paService = app.getConnection().getConnectionManager();
            final QuoteItem2 next = paService.findItem(request1.getPrimary());
            final AccountInfo accountInfo = app.getAccountInfo();
            WorkspaceList workspaceList = session.getWorkspaceList();

            if (next != null) {
                final List<ColumnDTO> columns = ColumnLoadTask.resolveColumns(next.getExtra().getColumnIds(), accountInfo, workspaceList, defaultColumns);
                columnsCache.put(key, columns);
                super.bindAdapters(request, rootView, columns);
            } else {
                // This asynchronous path does not bind now; the task's callback routes to
                // onQuoteListLoaded, which binds with a null request and a null root view.
                new ColumnLoadTask(paService, workspaceList, accountInfo, request, rootView, defaultColumns) {
                    @Override
                    public void onColumnsReady(Exception e, BaseRequest request, List<ColumnDTO> columnDTOList, Iterable<ColumnDTO> defaultColumns) {
                        callQuoteListLoaded(SungardEditQuotesActivity.this, e, request, columnDTOList, defaultColumns);
                    }
                }.execute(session.getExecutor());
            }

        } else {
            // A cached empty list comes from a completed load with no columns, so the caller's
            // defaults are bound instead.
            if (columnDTOs.size() > 0) {
                super.bindAdapters(request, rootView, columnDTOs);
            } else {
                super.bindAdapters(request, rootView, defaultColumns);
            }
        }
    }

    public final void showAddInstrumentDialog() {
        final InputDialog dialog = new InputDialog(this);
        dialog.setTitle("Add new instrument");
        // AllCaps upper-cases the typed symbol as it is entered; the trimmed text then goes to
        // addInstrument.
        final InputFilter[] filter = {new InputFilter.AllCaps()};
        dialog.setFilters(filter);

        dialog.addButton(DialogInterface.BUTTON_POSITIVE, getString(StringResources.ok),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        final String text = ((InputDialog) dialog).getText().trim();
                        onAddConfirmed(SungardEditQuotesActivity.this, text);
                    }
                }
        );

        // The cancel button gets no listener, so it does nothing beyond what InputDialog does for
        // a button without one.
        dialog.addButton(DialogInterface.BUTTON_NEUTRAL, getString(StringResources.cancel), null);

        dialog.show();
    }

    public final void showEditInstrumentDialog(final int position) {
        final ListEntry entry = getQuoteAt(position);
        final InputDialog dialog = new InputDialog(this);
        // The dialog is prefilled with an existing override if there is one, otherwise with the
        // item's prefix. This needs nameOverrides to be non-null, which holds only in custom mode.
        String oldTitle = nameOverrides.get(entry.getKey());

        if (oldTitle == null) {
            oldTitle = entry.getItem().getPrefix();
        }

        dialog.setInputText(oldTitle);
        dialog.setTitle("Edit " + entry.getItem().getName());
        final InputFilter[] filter = {new InputFilter.AllCaps()};
        dialog.setFilters(filter);

        dialog.addButton(DialogInterface.BUTTON_POSITIVE, getString(StringResources.ok),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        final String text = ((InputDialog) dialog).getText().trim();
                        onRenameConfirmed(SungardEditQuotesActivity.this, position, text);
                    }
                }
        );

        dialog.addButton(DialogInterface.BUTTON_NEUTRAL, getString(StringResources.cancel), null);
        dialog.show();
    }

    @Override
    public final String getColumnLabel(boolean hiddenQuote, String column) {
        // Hidden quotes and non-custom mode keep the inherited label. Otherwise the label is
        // looked up in the override map by column, which yields null for a column with no stored
        // override.
        if (hiddenQuote || nameOverrides == null)
            return super.getColumnLabel(hiddenQuote, column);

        return nameOverrides.get(column);
    }

    @Override
    public final void initViews() {
        super.initViews();

        // The add button and the rename-on-tap handling are wired up only when the list is
        // searchable.
        if (isCustomListEnabled()) {
            setupNewInstrumentButton();
        }
    }

    @Override
    public boolean hasListChanges() {
        // Any stored override marks the list as changed, even one identical to the original name.
        final boolean customNamesChanged = nameOverrides != null && nameOverrides.size() > 0;
        return customNamesChanged || super.hasListChanges();
    }

    @Override
    public void onSpinnerSelected(int position) {
        if (newInstrumentButton != null) {
            // The new instrument button is shown only while the first spinner position is selected
            // and hidden at every other position.
            newInstrumentButton.setVisibility((position == 0) ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();

        // Each resume reselects the group saved in settings, or the first leaf if that name is not
        // found, and reloads its quotes.
        if (isCustomListEnabled()) {
            final AbstractCommonApplication app = getBaseApplication();
            final String selectedGroupName = app.getSettingsStore2().getSelectedGroupName();
            selectDefaultGroup(app.getConnection().getQuoteTree(), selectedGroupName);
        }
    }

    public final void addInstrument(String symbol) {
        // The uid is the symbol, a bar, then the application version, e.g. "ABC" with version v
        // gives "ABC|v". The entry is created disabled at level 1 and added to the available tree.
        final String uid = symbol + "|" + getBaseApplication().getVersion();
        final SymbolInfo symbolInfo = new SymbolInfo(uid, symbol, session.getSource());
        symbolInfo.setEnabled(false);
        final ListEntry entry = new ListEntry(listItemFactory, 1, symbolInfo.getName(), symbolInfo);
        availableAdapter.addNode(entry);
    }

    public boolean isCustomListEnabled() {
        return quoteList.getColumnLayout().isSearchable();
    }

    public final void setupCustomSpinner() {
        final AbstractCommonApplication app = getBaseApplication();
        final TreeNode treeData = app.getConnection().getQuoteTree();
        final ColorTheme theme = app.getColorTheme();
        // Picking a node sets the spinner title, closes the popup and starts loading the
        // instruments of the node's value, in that order.
        final SearchableTreeView searchableTreeView = new SearchableTreeView(this, treeData, theme) {
            @Override
            public void onItemSelected(TreeNode selectedItem) {
                // Update ui based on new selection
                onGroupPicked(SungardEditQuotesActivity.this, selectedItem);

                // Dismiss dropdown popup
                getDropdownPopup(SungardEditQuotesActivity.this).dismiss();

                // Load quotes based on new selection
                onGroupSelectedLoad(SungardEditQuotesActivity.this, selectedItem.getValue());
            }
        };

        spinnerDialog.setCustomView(searchableTreeView);

        spinnerDialog.setContentView(searchableTreeView);

        final List<TreeNode>  adapterData = new ArrayList<>();
        // The null element makes the title read "no list selected" until a group is chosen.
        adapterData.add(null);
        // Make adapter that has one element, the title, when changed show new data in adapter
        instrumentAdapter = new ArrayAdapter<TreeNode>(this, android.R.layout.simple_list_item_single_choice, adapterData) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {

                View view = convertView;
                if (view == null) {
                    final LayoutInflater inflater = (LayoutInflater) getContext()
                            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    view = inflater.inflate(LayoutIds.spinnerTitle, parent,
                            false);
                }

                final ColorTheme theme = getBaseApplication().getColorTheme();
                final TreeNode selectedItem = getItem(position);
                final String titleData = selectedItem == null ? getString(StringResources.noListSelected) :
                        selectedItem.getName();

                final TextView textView = (TextView) view;
                textView.setTextColor(theme.getNormalFontColorOrDefault());
                textView.setText(titleData);

                final Typeface typeface = BaseApplication.typefaceBold;
                if (typeface != null) {
                    textView.setTypeface(typeface);
                }

                // Only on phones is the width capped: portrait uses the dimension resource as a
                // maximum number of ems, and landscape allows 300 ems. Tablets keep their own
                // setting.
                final int orientation = getBaseContext().getResources().getConfiguration().orientation;
                if (!BaseApplication.isTablet) {
                    final int maxProperty = (int) getResources().getDimension(DimenIds.spinnerTitleMaxEms);
                    if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                        textView.setMaxEms(maxProperty);
                    else
                        textView.setMaxEms(300);
                }
                return view;
            }
        };

        // Init adapter here
        instrumentAdapter.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
        // Set adapter to the spinner
        listSpinner.setAdapter(instrumentAdapter);
        // The listener replaces the spinner's own dropdown. Every event is swallowed until the
        // available-tree controller exists, ACTION_DOWN shows the pressed state, and ACTION_UP
        // clears it and opens the tree popup. ACTION_CANCEL clears the pressed state and then
        // falls through to return false.
        listSpinner.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Stop user from opening spinner before the list controller exists
                if (getControllerForTouch(SungardEditQuotesActivity.this) == null)
                    return true;

                if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    getSpinnerForCancel(SungardEditQuotesActivity.this).setPressed(false);
                }

                if (event.getAction() == MotionEvent.ACTION_UP) {
                    getSpinnerForRelease(SungardEditQuotesActivity.this).setPressed(false);
                    getPopup(SungardEditQuotesActivity.this).show();
                    return true;
                } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    getSpinnerForPress(SungardEditQuotesActivity.this).setPressed(true);
                    return true;
                }
                return false;
            }
        });
    }

    public final void selectDefaultGroup(TreeNode treeData, String selectedGroupName) {
        // Runs a depth-first, pre-order walk, and pushing the children in reverse makes the first
        // child pop first. Only leaves are candidates: the first leaf becomes the default, and the
        // walk stops at a leaf whose value equals the name, or at the first leaf when the name is
        // null. For root→A(a1,a2),B(b1) with "b1", the pops go A, a1 (default), a2, B, b1 (match).
        final Stack<TreeNode> treeNodes = new Stack<>();
        treeNodes.push(treeData);

        TreeNode selectedItem = null;
        TreeNode defaultItem = null;
        while(!treeNodes.isEmpty() && selectedItem == null) {
            final TreeNode node = treeNodes.pop();
            if (node.hasChildren()) {
                final List<TreeNode> children = node.getChildren();
                for (int i =  children.size() - 1; i >= 0; i--) {
                    treeNodes.push(children.get(i));
                }
            } else {
                if (defaultItem == null) {
                    defaultItem = node;
                }

                if (selectedGroupName == null || selectedGroupName.equals(node.getValue())) {
                    selectedItem = node;
                }
            }
        }

        // Default to first item if cannot find matching item
        if (selectedItem == null) {
            selectedItem = defaultItem;
        }

        // When the tree has no leaves, nothing is selected and no load starts.
        if (selectedItem != null) {
            setSelectedGroup(selectedItem);
            loadQuotes(selectedItem.getValue());
        }
    }

    public final void loadQuotes(final String selectedGroupName) {
        // Show no data
        rebuildSelectedAdapter(Collections.<SymbolInfo>emptyList());

        final BaseApplication application = getBaseApplication();
        // The application version is passed as the task's platformUrl argument. The pre-execute
        // hook shows the loading state, and the result goes to onQuotesFetched.
        final String platformUrl = application.getVersion();
        new InstrumentListTask(selectedGroupName, platformUrl) {
            @Override
            public void onPreExecute() {
                onQuoteFetchStarted(SungardEditQuotesActivity.this);
            }

            @Override
            public void onInstrumentsLoaded(Exception e, List<SymbolInfo> symbols, String selectedGroup) {
                onQuoteFetchResult(SungardEditQuotesActivity.this, e, symbols, selectedGroup);
            }
        }.execute(application.getExecutor());
    }

    /**
     * Stores the override, renames the entry, and rewrites the title of the on-screen row directly
     * instead of rebuilding the list. The position is the model index; the child index is offset by
     * the first visible position of the tree view.
     */
    public final void renameQuote(int position, String text) {
        final ListEntry entry = getQuoteAt(position);
        nameOverrides.put(entry.getKey(), text);
        entry.setName(text);
        // Child views exist only for visible rows, so the model position is shifted by the first
        // visible position. For example, position 12 with the first visible row at 10 gives child
        // 2, and an off-screen row gives null, so only the model changes.
        final View lastTouched = availableTreeView.getChildAt(position - availableTreeView.getFirstVisiblePosition());
        if (lastTouched != null) {
            ((TextView) lastTouched.findViewById(DrawableIds.rowTitle)).setText(entry.getName());
        }
    }

    public final void onQuoteListLoaded(Exception exception, BaseRequest request, List<ColumnDTO> columnDTOs, Iterable<ColumnDTO> defaultColumns) {
        final Iterable<ColumnDTO> resolvedColumns;
        // An error or a null list binds the defaults without caching, so a later bind for the same
        // key loads again. A successful result is cached even when it is empty.
        if (exception != null || columnDTOs == null) {
            resolvedColumns = defaultColumns;
        } else {
            columnsCache.put(request.getKey(), columnDTOs);
            final boolean fallback = columnDTOs.size() <= 0;
            resolvedColumns = fallback ? defaultColumns : columnDTOs;
        }
        super.bindAdapters(null, null, resolvedColumns);
    }

    @Override
    public final AbstractCommonApplication getBaseApplication() {
        return (AbstractCommonApplication) super.getBaseApplication();
    }

    /**
     * Position indexes the tree's visible key list, and the entry is read from the first level's map.
     */
    public final ListEntry getQuoteAt(int position) {
        // Position must be inside the visible key list, or the List.get call throws.
        final String key = availableAdapter.getStateManager().getVisibleList().get(position);
        return (ListEntry) availableAdapter.getLevels().get(0).get(key);
    }

    public final void setupNewInstrumentButton() {
        // Setup button control
        newInstrumentButton = (Button) findViewById(DrawableIds.newInstrumentButton);
        newInstrumentButton.setText("New instrument");
        newInstrumentButton.setVisibility(View.VISIBLE);
        newInstrumentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks are ignored until the available-tree controller exists.
                if (getController(SungardEditQuotesActivity.this) != null) {
                    SungardEditQuotesActivity.onNewInstrumentClicked(SungardEditQuotesActivity.this);
                }
            }
        });

        // Setup rename name logic
        nameOverrides = new HashMap<>();
        // Tapping any row of the available tree opens the rename dialog for that row's position.
        availableTreeView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onEditRequested(SungardEditQuotesActivity.this, position);
            }
        });
    }

    @Override
    public final void setupSpinnerAdapter() {
        // In searchable mode the default spinner adapter is never set up, and setupCustomSpinner
        // builds instrumentAdapter instead.
        if (isCustomListEnabled()) {
            setupCustomSpinner();
        } else {
            super.setupSpinnerAdapter();
        }
    }

    /**
     * Shows the instruments in the selected tree, under a new adapter as bindAdapters builds it,
     * and returns their rows.
     */
    public final List<ListEntry> rebuildSelectedAdapter(List<SymbolInfo> symbols) {
        final List<ListEntry> entries = createItems(symbols, false, -1);
        selectedAdapter = createAdapter(entries, true);
        selectedTreeView.setAdapter(selectedAdapter);
        // The new adapter's state manager is given the tree view so that the two stay linked,
        // because a new adapter replaces the old one on every call.
        selectedAdapter.getStateManager().registerView(selectedTreeView);
        return entries;
    }

    // Shows the fetched instruments and subscribes their rows for updates
    public final void onQuotesFetched(Exception e, List<SymbolInfo> symbols, String selectedGroup) {
        // Remove loading
        hideLoading();

        // Save new selection
        getBaseApplication().getSettingsStore2().setSelectedGroupName(selectedGroup);

        final List<SymbolInfo> updatedSymbols;

        // On an error or a null list, the title is reset to "no list selected" and an empty list
        // is shown.
        if (e != null || symbols == null) {
            updatedSymbols = Collections.emptyList();
            // un-select last spinner group
            setSelectedGroup(null);
        } else {
            updatedSymbols = symbols;
        }

        final List<ListEntry> listEntries = rebuildSelectedAdapter(updatedSymbols);
        // Only the rows just built for the selected tree view are subscribed for quote updates.
        final TreeQuoteUpdater updater = new TreeQuoteUpdater(selectedTreeView);
        updater.subscribeRows(listEntries);
    }
}
