/*
 * Shows the user's quote lists as one scrolling list in sections, and lets the user add, rename,
 * delete, copy and open them. There is a local section, plus an online section and a superuser
 * section for premium users. Each section is a header row followed by alphabetically sorted rows
 * or a "No quotelist" placeholder, and the online and local sections end with an "add" row. Each
 * action first inserts or marks a row right away, then runs a background task whose callback
 * either finalizes that row or removes it and shows an alert. The adapter built in createListView
 * is the state that almost every method reads and edits by position, so createListView must run
 * before any method that touches adapter or listView. For premium users a loader listener rebuilds
 * all rows whenever the loader reports its stores ready, and onPause unregisters it.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.veldefen.sungard.tabs.GeneralTabItem;
import com.veldefen.sungard.ui.AbstractCommonApplication;
import com.veldefen.sungard.ui.online.quotelists.AddLocalQuoteListTabActivity;
import com.veldefen.sungard.ui.online.quotelists.AddOnlineQuoteListTabActivity;
import com.veldefen.sungard.ui.online.quotelists.OnlineQuoteListInstrumentsActivity;
import com.veldefen.ui.BaseApplication;
import com.veldefen.ui.quotelist.QuoteListActivity;
import com.veldefen.ui.views.editableTabs.TabItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Row order in the adapter is: online header, online rows or placeholder, add-online row; then
 * local header, local rows or placeholder, add-local row; then superuser header and rows.
 * Insert-position searches, duplicate checks and placeholder handling all depend on this order.
 */
public class QuoteListsTabFragment extends SwipeListFragment {

    /**
     * Created and registered only in createListView, and only for premium users; otherwise it
     * stays null, which onPause checks before unregistering.
     */
    public OnlineQuoteListLoader.QuoteStoresListener quoteListChangeListener;
    /**
     * Holds a rebuild requested before the list view existed; onResume runs it once, and
     * onDestroyView drops it.
     */
    public Runnable pendingRunnable;
    /**
     * One backing list for every section; positions are shared, so inserting or removing a row
     * shifts the indexes of all rows below it.
     */
    public ArrayAdapter<ListItem2> adapter;
    /**
     * The three row-button listeners are built by initClickListeners before the adapter exists,
     * because getView passes them into every new ItemRowView.
     */
    public View.OnClickListener deleteClickListener;
    public View.OnClickListener saveAsClickListener;
    public View.OnClickListener renameClickListener;
    /**
     * Stays null until createListView runs; scheduleRebuild treats null as "no view yet".
     */
    public ListView listView;

    /**
     * Called when a rename task finishes; onPostExecute calls it whatever the error argument
     * holds.
     */
    public final void refreshAppData() {
        getBaseApplication().closeEditableTabs();
    }

    /**
     * Starts by clearing all rows, so any row inserted optimistically and still waiting on its
     * task is replaced by what the loader and workspace list currently hold.
     */
    public final void rebuildItems() {
        adapter.clear();

        // Read once, so the online and superuser sections agree within a single rebuild.
        boolean premium = getBaseApplication().isPremium();
        if (premium) {
            OnlineQuoteListLoader core = getQuoteListManager();

            ExpandableSectionItem onlineListsHeader = createOnlineHeader();
            adapter.add(onlineListsHeader);
            addOnlineItems(onlineListsHeader, core.getUserQuotes().getItems());
            adapter.add(createAddOnlineRow());
        }

        ExpandableSectionItem listsHeader = createLocalHeader();
        adapter.add(listsHeader);
        addLocalItems(listsHeader, premium);
        adapter.add(createAddLocalRow());

        // The superuser section also needs a ready session, and it gets no add row, so lists
        // cannot be created in it from this screen.
        if (premium && isSessionReady()) {
            OnlineQuoteListLoader core = getQuoteListManager();

            ExpandableSectionItem superuserListsHeader = createSuperuserHeader();
            adapter.add(superuserListsHeader);
            addOnlineItems(superuserListsHeader, core.getSuperUserQuotes().getItems());
        }
    }

    /**
     * Single point used to redraw after a row's title or label changes; it refreshes the whole
     * adapter.
     */
    public final void notifyAdapterChanged(ListItem2 listItem) {
        adapter.notifyDataSetChanged();
    }

    /**
     * Rollback for a failed local add or copy: removes the pending row, restores the placeholder
     * if the local section is now empty, redraws, then shows the message.
     */
    public final void removeLocalListItem(QuoteListItem listItem, String errorMessage) {
        adapter.remove(listItem);
        addEmptyLocal();

        adapter.notifyDataSetChanged();
        getBaseApplication().showAlertDialog(getActivity(), errorMessage);
    }

    /**
     * Online counterpart of removeLocalListItem; the placeholder check runs against the online
     * header.
     */
    public final void removeOnlineListItem(ListItemModel listItem, String errorMessage) {
        adapter.remove(listItem);
        addEmptyOnline();

        adapter.notifyDataSetChanged();
        getBaseApplication().showAlertDialog(getActivity(), errorMessage);
    }

    /**
     * The name is changed in memory and redrawn before the task starts, so the row shows the new
     * name at once. The RenameQuoteListTask then receives the already-renamed QuoteList and runs
     * on the core's executor.
     */
    public final void renameLocalList(QuoteListItem listItem, String newName) {
        QuoteList quoteList = listItem.getQuoteList();
        quoteList.getData().getLayout().setName(newName);

        adapter.notifyDataSetChanged();

        AppContext core = getBaseApplication().getCore();
        new RenameQuoteListTask(core, getActivity(), quoteList) {
            @Override
            public void onPostExecute(Exception error, Void result) {
                refreshAppData();
            }
        }.execute(core.getExecutor());
    }

    /**
     * The shortcut dialog appears only when NavigationHelper finds an unbound tab for the list's
     * code; in every other case nothing happens. Confirming queues the add-tab screen for that
     * code.
     */
    public final void promptOpenLocalTab(QuoteList quoteList) {
        final String id = quoteList.getCode();
        if (NavigationHelper.findUnboundTabById(id) != null) {
            new AddShortcutDialog(getActivity(), quoteList.getName()) {
                @Override
                public void onConfirm() {
                    openAddLocalTab(id);
                }
            }.show();
        }
    }

    /**
     * The typed name is trimmed first, so a name of only spaces counts as empty and shows the
     * empty-name alert. Duplicate names are rejected later, inside addLocalQuoteList. The neutral
     * button has no listener.
     */
    public final void showAddLocalDialog() {
        InputDialog dialog = new InputDialog(getActivity());
        dialog.setTitle("Add new local quotelist");
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(StringIds.n),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String tabName = ((InputDialog) dialog).getText().trim();
                        if (tabName.length() > 0) {
                            addLocalQuoteList(tabName);
                        } else {
                            showEmptyNameError();
                        }
                    }
                });
        dialog.setButton(DialogInterface.BUTTON_NEUTRAL, getString(StringIds.k), (DialogInterface.OnClickListener) null);
        dialog.show();
    }

    /**
     * Same flow as showAddLocalDialog, but a valid name goes to addOnlineQuoteList, which checks
     * it against the online rows.
     */
    public final void showAddOnlineDialog() {
        InputDialog dialog = new InputDialog(getActivity());
        dialog.setTitle("Add new online quotelist");
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(StringIds.n),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String tabName = ((InputDialog) dialog).getText().trim();
                        if (tabName.length() > 0) {
                            addOnlineQuoteList(tabName);
                        } else {
                            showEmptyNameError();
                        }
                    }
                });
        dialog.setButton(DialogInterface.BUTTON_NEUTRAL, getString(StringIds.k), (DialogInterface.OnClickListener) null);
        dialog.show();
    }

    /**
     * Does nothing if a tab of the matching type already exists for this code: type 2 when
     * userList is true, type 1 otherwise. Otherwise it looks up the row's WatchGroup to title the
     * shortcut dialog, and confirming queues the add-tab screen.
     */
    public final void openOrAddOnlineList(final String code, final boolean userList) {
        GeneralTabItem queuedTab = findGeneralTab(code, userList);
        if (queuedTab == null) {
            WatchGroup watchGroup = null;
            // The loop condition stops at the first matching row. A row matches when its group's
            // name equals code and its read-only flag equals userList; for example, code "X" with
            // userList true matches only a read-only group named "X".
            for (int i = 0; i < adapter.getCount() && watchGroup == null; i++) {
                ListItem2 listItem = adapter.getItem(i);

                if (listItem instanceof ListItemModel) {
                    ListItemModel model = (ListItemModel) listItem;

                    WatchGroup group = model.getItem();
                    if (group.getName().equals(code) && userList == group.isReadOnly()) {
                        watchGroup = group;
                    }
                }
            }

            new AddShortcutDialog(getActivity(), watchGroup.getId()) {
                @Override
                public void onConfirm() {
                    openAddOnlineTab(code, userList);
                }
            }.show();
        }
    }

    /**
     * Copies a local list into a new online list. The input starts with the local title, and the
     * duplicate check is made only against rows currently shown in the online section.
     */
    public final void saveOnlineAs(final QuoteListItem listItem) {
        InputDialog dialog = new InputDialog(getActivity());
        dialog.setTitle("Save online quote list as...");
        dialog.setInputText(listItem.getTitle());

        dialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(StringIds.n),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String tabName = ((InputDialog) dialog).getText().trim();
                        if (tabName.length() > 0) {
                            if (hasOnlineList(tabName)) {
                                getBaseApplication().showAlertDialog(getActivity(), "There is already an online quote list.");
                            } else {
                                copyLocalToOnline(listItem, tabName);
                            }
                        } else {
                            showEmptyNameError();
                        }
                    }
                });

        dialog.setButton(DialogInterface.BUTTON_NEUTRAL, getString(StringIds.k), (DialogInterface.OnClickListener) null);

        dialog.show();
    }

    /**
     * Mirrors the registration in createListView, gated by the same premium check; the null check
     * covers a view that was created while the user was not premium.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (getBaseApplication().isPremium() && quoteListChangeListener != null) {
            getQuoteListManager().removeCallback(quoteListChangeListener);
        }
    }

    /**
     * Reverse of saveOnlineAs: copies an online list into a new local list, checking the workspace
     * list for a clash.
     */
    public final void saveLocalAs(final ListItemModel listItem) {
        InputDialog dialog = new InputDialog(getActivity());
        dialog.setTitle("Save local quote list as...");
        dialog.setInputText(listItem.getTitle());

        dialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(StringIds.n),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String tabName = ((InputDialog) dialog).getText().trim();
                        if (tabName.length() > 0) {
                            if (hasLocalList(tabName)) {
                                getBaseApplication().showAlertDialog(getActivity(), "There is already a local quote list.");
                            } else {
                                copyOnlineToLocal(listItem, tabName);
                            }
                        } else {
                            showEmptyNameError();
                        }
                    }
                });

        dialog.setButton(DialogInterface.BUTTON_NEUTRAL, getString(StringIds.k), (DialogInterface.OnClickListener) null);

        dialog.show();
    }

    /**
     * Checks run in this order: empty name, then unchanged name, then invalid name, then duplicate
     * name. A name equal to the current title ignoring case does nothing; for example, title
     * "Tech" and input " tech " trims to "tech", and the dialog closes without a task.
     */
    public final void renameLocalDialog(final QuoteListItem listItem) {
        InputDialog dialog = new InputDialog(getActivity());
        dialog.setTitle("Rename local quotelist");
        dialog.setInputText(listItem.getTitle());

        dialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(StringIds.n),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String tabName = ((InputDialog) dialog).getText().trim();
                        if (tabName.length() > 0) {
                            if (!tabName.equalsIgnoreCase(listItem.getTitle())) {
                                if (IoUtils2.isValidName(tabName)) {
                                    BaseApplication app = getBaseApplication();
                                    if (hasLocalList(tabName)) {
                                        app.showAlertDialog(getActivity(), "There is already a local quote list.");
                                    } else {
                                        renameLocalList(listItem, tabName);
                                    }
                                } else {
                                    getBaseApplication().showAlertDialog(getActivity(), "The local quote list name is invalid.");
                                }
                            }
                        } else {
                            showEmptyNameError();
                        }
                    }
                });

        dialog.setButton(DialogInterface.BUTTON_NEUTRAL, getString(StringIds.k), (DialogInterface.OnClickListener) null);

        dialog.show();
    }

    /**
     * Shared by every name dialog in this class whenever the trimmed input is empty.
     */
    public final void showEmptyNameError() {
        getBaseApplication().showAlertDialog(getActivity(), "The quote list name cannot be empty.");
    }

    /**
     * Nothing starts here. The ActivityStarter is handed to the application as a pending action,
     * with the list code carried as WORKSPACE_NAME and QuoteListActivity named as CLASS_NAME.
     */
    public final void openAddLocalTab(String id) {
        Intent i = new Intent(getActivity(), AddLocalQuoteListTabActivity.class);
        i.putExtra("WORKSPACE_NAME", id);
        i.putExtra("CLASS_NAME", QuoteListActivity.class.getName());
        ActivityStarter starter = new ActivityStarter(getActivity(), i, false);
        getBaseApplication().setPendingAction(starter);
    }

    /**
     * Only workspace lists whose layout is selected are shown. They are sorted ignoring case, so
     * "beta" and "Alpha" appear as Alpha, beta. Rows are built with a null third argument, the
     * settled form. If no list is selected, a single placeholder row is added instead.
     */
    public final void addLocalItems(ExpandableSectionItem listsHeader, boolean premium) {
        WorkspaceList workspaceList = getBaseApplication().getCore().getWorkspaceList();
        List<QuoteList> sortedQuoteLists = new ArrayList<>();
        for (int i = 0; i < workspaceList.size(); i++) {
            QuoteList quoteList = workspaceList.get(i).getQuoteList();
            if (quoteList.getData().getLayout().isSelected()) {
                sortedQuoteLists.add(quoteList);
            }
        }

        // With fewer than two lists the order cannot change, so sorting is skipped.
        if (sortedQuoteLists.size() > 1) {
            Collections.sort(sortedQuoteLists, new Comparator<QuoteList>() {
                @Override
                public int compare(QuoteList lhs, QuoteList rhs) {
                    return lhs.getName().compareToIgnoreCase(rhs.getName());
                }
            });
        }

        boolean empty = true;
        for (int i = 0; i < sortedQuoteLists.size(); i++) {
            empty = false;
            QuoteList quoteList = sortedQuoteLists.get(i);
            QuoteListItem listItem = new QuoteListItem(listsHeader, quoteList, null, premium);
            adapter.add(listItem);
        }

        if (empty) {
            adapter.add(createEmptyRow(null));
        }
    }

    /**
     * Like openAddLocalTab, this only queues the starter; the read-only flag travels as
     * IsSuperUserQuoteList.
     */
    public final void openAddOnlineTab(final String code, final boolean userList) {
        Intent i = new Intent(getActivity(), AddOnlineQuoteListTabActivity.class);
        i.putExtra("quoteListCode", code);
        i.putExtra("IsSuperUserQuoteList", userList);
        ActivityStarter starter = new ActivityStarter(getActivity(), i, false);
        getBaseApplication().setPendingAction(starter);
    }

    /**
     * Rejects a name already in the workspace list. Otherwise it inserts the row immediately
     * through createLocalItem, then runs QuoteListTask on the application executor, and the
     * callback finalizes or rolls back the row.
     */
    public final void addLocalQuoteList(final String id) {
        BaseApplication app = getBaseApplication();
        final String profileId = app.getVersion();

        if (hasLocalList(id)) {
            app.showAlertDialog(getActivity(), getString(StringIds.d));
            return;
        }

        QuoteListItem listItem = createLocalItem(id);

        AppContext core = app.getCore();
        new QuoteListTask<QuoteListItem>(core, getActivity(), null, listItem, profileId) {
            @Override
            public void onTaskError(Exception e, QuoteListItem result, String quotes) {
                // The string argument is reduced to a boolean, because onLocalListAdded only needs
                // to know whether the task returned one.
                onLocalListAdded(e, result, quotes != null);
            }
        }.execute(app.getExecutor());
    }

    /**
     * Started through a FragmentStarter with request code 1, which the application holds as a
     * pending dialog.
     */
    public final void openLocalQuoteList(QuoteListItem listItem) {
        Intent i = createQuoteIntent(QuoteListActivity.class);

        QuoteList quoteList = listItem.getQuoteList();
        i.putExtra("quoteListCode", quoteList.getCode());
        FragmentStarter starter = new FragmentStarter(this, i, 1);
        getBaseApplication().setPendingDialog(starter);
    }

    /**
     * Finds the local header. If the row just below it is the placeholder, the placeholder is
     * removed and the new row takes its place. Otherwise the new row goes before the first row
     * whose title sorts after listName ignoring case, or before the add row. For example, rows
     * Alpha, Delta, add row with listName "Beta" gives the index of Delta.
     */
    public final QuoteListItem createLocalItem(String listName) {
        int headerIndex = indexOfHeader(getLocalHeaderTitle());
        ExpandableSectionItem header = (ExpandableSectionItem) adapter.getItem(headerIndex);

        int targetIndex = headerIndex + 1;

        // remove the empty-list placeholder row if it's there
        ListItem2 row = adapter.getItem(targetIndex);
        // Only the placeholder is a TextValue2, so this identifies an empty section.
        if (row instanceof TextValue2) {
            adapter.remove(row);
        } else {
            targetIndex = -1;
            for (int i = headerIndex + 1; i < adapter.getCount() && targetIndex < 0; i++) {
                row = adapter.getItem(i);
                // Because the add row closes the local section, the scan always ends inside the
                // section, even when the new name sorts last.
                if (row instanceof AddRowItem || row.getTitle().compareToIgnoreCase(listName) > 0) {
                    targetIndex = i;
                }
            }
        }

        AbstractCommonApplication app = getBaseApplication();
        BaseApplication session = (BaseApplication) app;
        DataProvider connection = session.getConnection();
        AccountInfo agreementInfo = app.getAccountInfo();
        // The QuoteList object is created here, before the task runs, and the row is built with
        // the StringIds.o text where rebuildItems passes null.
        QuoteList quoteList = connection.createQuoteList(getActivity(), listName, agreementInfo);

        boolean premium = getBaseApplication().isPremium();
        QuoteListItem listItem = new QuoteListItem(header, quoteList,
                getString(StringIds.o), premium);
        insertItem(listItem, targetIndex);
        return listItem;
    }

    /**
     * Passes the group's name as the code and its read-only flag, matching the keys that
     * onIntentReceived reads back.
     */
    public final void openOnlineQuoteList(ListItemModel listItem) {
        Intent i = createQuoteIntent(OnlineQuoteListInstrumentsActivity.class);

        WatchGroup item = listItem.getItem();
        i.putExtra("quoteListCode", item.getName());
        i.putExtra("IsSuperUserQuoteList", item.isReadOnly());
        FragmentStarter starter = new FragmentStarter(this, i, 1);
        getBaseApplication().setPendingDialog(starter);
    }

    /**
     * The duplicate check here looks at the online rows in the adapter, not at a separate store.
     * The task receives the online key from the profile.
     */
    public final void addOnlineQuoteList(String id) {
        BaseApplication app = getBaseApplication();
        final String profileId = app.getVersion();

        if (hasOnlineList(id)) {
            app.showAlertDialog(getActivity(), "There is already an online quote list.");
            return;
        }

        ListItemModel listItem = createOnlineItem(id);

        AppContext core = app.getCore();
        new QuoteListTask<ListItemModel>(core, getActivity(), getOnlineListKey(), listItem, profileId) {
            @Override
            public void onTaskError(Exception error, ListItemModel listItem, String quoteListId) {
                // The third value is the id that onOnlineListAdded stores as the group's name.
                onOnlineListAdded(error, listItem, quoteListId);
            }
        }.execute(app.getExecutor());
    }

    /**
     * Before the view exists, only the latest request is kept, because each call replaces
     * pendingRunnable.
     */
    public void scheduleRebuild() {
        if (listView == null) {
            // wait until the view is created
            pendingRunnable = new Runnable() {
                @Override
                public void run() {
                    rebuildItems();
                }
            };
        } else {
            rebuildItems();
        }
    }

    /**
     * Uses the same placeholder-or-alphabetical position logic as createLocalItem, against the
     * online header. The WatchGroup starts with the typed name as its third argument; the callback
     * later sets its name from the returned id.
     */
    public final ListItemModel createOnlineItem(String id) {
        int headerIndex = indexOfHeader(getOnlineHeaderTitle());
        ExpandableSectionItem header = (ExpandableSectionItem) adapter.getItem(headerIndex);

        int targetIndex = headerIndex + 1;

        // remove the empty-list placeholder row if it's there
        ListItem2 row = adapter.getItem(targetIndex);
        if (row instanceof TextValue2) {
            adapter.remove(row);
        } else {
            targetIndex = -1;
            for (int i = headerIndex + 1; i < adapter.getCount() && targetIndex < 0; i++) {
                row = adapter.getItem(i);
                if (row instanceof AddRowItem || row.getTitle().compareToIgnoreCase(id) > 0) {
                    targetIndex = i;
                }
            }
        }

        final WatchGroup item = new WatchGroup(null, false, id);
        ListItemModel listItem = new ListItemModel(header, item, getString(StringIds.o));
        insertItem(listItem, targetIndex);
        return listItem;
    }

    /**
     * Clearing the pending rebuild here stops onResume from running one that was queued for a view
     * that no longer exists.
     */
    @Override
    public void onDestroyView() {
        pendingRunnable = null;
        super.onDestroyView();
    }

    /**
     * A null or empty list gives a single placeholder row. Otherwise the rows are sorted by group
     * id, ignoring case.
     */
    public final void addOnlineItems(ExpandableSectionItem onlineListsHeader, List<WatchGroup> quoteLists) {
        if (quoteLists == null || quoteLists.size() <= 0) {
            adapter.add(createEmptyRow(null));
        } else {
            // Sorting a copy leaves the loader's own list in its original order.
            List<WatchGroup> sortedQuoteLists = new ArrayList<>(quoteLists);
            if (sortedQuoteLists.size() > 1) {
                Collections.sort(sortedQuoteLists, new Comparator<WatchGroup>() {
                    @Override
                    public int compare(WatchGroup lhs, WatchGroup rhs) {
                        return lhs.getId().compareToIgnoreCase(rhs.getId());
                    }
                });
            }

            for (int i = 0; i < sortedQuoteLists.size(); i++) {
                WatchGroup item = sortedQuoteLists.get(i);
                ListItemModel listItem = new ListItemModel(onlineListsHeader, item, null);
                adapter.add(listItem);
            }
        }
    }

    public final ListItem2 createAddLocalRow() {
        return new AddRowItem(getAddLocalLabel());
    }

    public final ListItem2 createAddOnlineRow() {
        return new AddRowItem(getAddOnlineLabel());
    }

    /**
     * Every screen opened from this list gets the same fixed ACTION_BAR_DISPLAY_OPTIONS extra.
     */
    public final Intent createQuoteIntent(Class<?> clazz) {
        Intent i = new Intent(getActivity(), clazz);
        i.putExtra("ACTION_BAR_DISPLAY_OPTIONS", 14);
        return i;
    }

    /**
     * Runs a rebuild that was deferred while the view did not exist, then clears it so it runs
     * only once.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (pendingRunnable != null) {
            pendingRunnable.run();
            pendingRunnable = null;
        }
    }

    /**
     * Overriding toggle redraws the adapter, so the rows under this header update when it expands
     * or collapses.
     */
    public final ExpandableSectionItem createLocalHeader() {
        return new ExpandableSectionItem(getLocalHeaderTitle(), true) {
            @Override
            public void toggle() {
                super.toggle();
                adapter.notifyDataSetChanged();
            }
        };
    }

    /**
     * Every caller in this class passes null, so placeholders read "No quotelist"; any non-null
     * label produces an empty string.
     */
    public final ListItem2 createEmptyRow(String label) {
        if (label == null) {
            label = "No quotelist";
        } else {
            label = "";
        }
        return new TextValue2(label);
    }

    public final ExpandableSectionItem createOnlineHeader() {
        return new ExpandableSectionItem(getOnlineHeaderTitle(), true) {
            @Override
            public void toggle() {
                super.toggle();
                adapter.notifyDataSetChanged();
            }
        };
    }

    /**
     * Unlike the other two headers, this one has no toggle override and is built with false.
     */
    public final ExpandableSectionItem createSuperuserHeader() {
        return new ExpandableSectionItem("Superuser quotelists", false);
    }

    /**
     * Inserts the pending online row first, then runs CopyLocalQuoteListTask with the online key,
     * the new row and the source local row.
     */
    public final void copyLocalToOnline(QuoteListItem quoteItem, String newTabName) {
        BaseApplication app = getBaseApplication();
        final String profileId = app.getVersion();

        ListItemModel listItem = createOnlineItem(newTabName);

        AppContext core = app.getCore();
        new CopyLocalQuoteListTask(core, getActivity(), getOnlineListKey(), listItem, quoteItem, profileId) {
            @Override
            public void handleError(Exception error, ListItemModel listItem, QuoteListItem quoteItem, String quoteListName) {
                onCopyLocalFinished(error, listItem, quoteItem, quoteListName);
            }
        }.execute(app.getExecutor());
    }

    /**
     * Order matters here: listeners exist before the adapter that hands them to rows, the adapter
     * is attached before the first rebuild, and the loader listener is registered only after rows
     * are present.
     */
    @Override
    public ListView createListView() {
        ColorTheme appData = getBaseApplication().getSessionInfo();

        listView = new ListView(getActivity());
        listView.setLayoutParams(new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        listView.setCacheColorHint(appData.getBackgroundColor());

        initClickListeners();

        // The resource id 0 is never used, because getView is fully overridden and builds
        // ItemRowView itself.
        adapter = new ArrayAdapter<ListItem2>(getActivity(), 0, new ArrayList<ListItem2>()) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ItemRowView view;
                if (convertView == null) {
                    view = new ItemRowView(getActivity(), deleteClickListener, saveAsClickListener, renameClickListener);
                } else {
                    view = (ItemRowView) convertView;
                }

                // Layout params are set on every bind, so recycled views also get the fixed row
                // height.
                view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ItemRowView.getRowHeight()));
                view.bind(getItem(position));
                return view;
            }

            @Override
            public boolean isEnabled(int position) {
                ListItem2 item = getItem(position);
                return item.isEnabled() && item.getSubtitle() == null;
            }

            @Override
            public boolean areAllItemsEnabled() {
                return false;
            }
        };
        listView.setAdapter(adapter);
        DrawableUtils.styleListView(listView);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Add rows are told apart only by comparing their title with the two label
                // strings. Local and online rows open only when their subtitle is null.
                ListItem2 item = adapter.getItem(position);
                if (item instanceof AddRowItem) {
                    AddRowItem row = (AddRowItem) item;
                    if (row.getTitle().equals(getAddLocalLabel())) {
                        showAddLocalDialog();
                    } else if (row.getTitle().equals(getAddOnlineLabel())) {
                        showAddOnlineDialog();
                    }
                } else if (item instanceof QuoteListItem) {
                    if (item.getSubtitle() == null) {
                        openLocalQuoteList((QuoteListItem) item);
                    }
                } else if (item instanceof ListItemModel) {
                    if (item.getSubtitle() == null) {
                        openOnlineQuoteList((ListItemModel) item);
                    }
                }
            }
        });

        rebuildItems();

        if (getBaseApplication().isPremium()) {
            quoteListChangeListener = new OnlineQuoteListLoader.QuoteStoresListener() {
                @Override
                public void onStoresReady(ItemList2 quotes, ItemList2 onlineQuotes) {
                    // Ends the swipe-refresh indicator started by onRefreshRequested, then
                    // rebuilds from the fresh stores.
                    stopRefreshing();
                    rebuildItems();
                }
            };

            getQuoteListManager().addCallback(quoteListChangeListener);
        }

        return listView;
    }

    /**
     * Inserts the pending local row first. Read-only groups are copied under the profile's primary
     * value; other groups use the secondary value, the same one getOnlineListKey returns. This
     * task runs on the core's executor.
     */
    public final void copyOnlineToLocal(ListItemModel listItem, String newTabName) {
        QuoteListItem quoteItem = createLocalItem(newTabName);

        AbstractCommonApplication app = getBaseApplication();
        LabelPair profile = app.getProfile2();
        String quoteListName;
        if (listItem.getItem().isReadOnly()) {
            quoteListName = profile.getPrimary();
        } else {
            quoteListName = profile.getSecondary();
        }

        final String profileId = app.getVersion();

        AppContext core = app.getCore();
        new AbstractQuoteListCopyTask(core, getActivity(), quoteListName, listItem, quoteItem, profileId) {
            @Override
            public void onCopyError(Exception error, ListItemModel listItem, QuoteListItem quoteItem, String quoteListName) {
                onCopyOnlineFinished(error, listItem, quoteItem);
            }
        }.execute(core.getExecutor());
    }

    /**
     * Each listener expects the clicked view's tag to hold that row's ListItem2, and ignores rows
     * with a subtitle. Rename applies only to local rows and delete to any row. Save-as sends
     * local rows to saveOnlineAs and online rows to saveLocalAs.
     */
    public final void initClickListeners() {
        renameClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ListItem2 listItem = (ListItem2) v.getTag();
                if (listItem.getSubtitle() == null) {
                    if (listItem instanceof QuoteListItem) {
                        renameLocalDialog((QuoteListItem) listItem);
                    }
                }
            }
        };

        deleteClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ListItem2 listItem = (ListItem2) v.getTag();
                if (listItem.getSubtitle() == null) {
                    confirmDelete(listItem);
                }
            }
        };

        saveAsClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ListItem2 listItem = (ListItem2) v.getTag();
                if (listItem.getSubtitle() == null) {
                    if (listItem instanceof QuoteListItem) {
                        QuoteListItem quoteItem = (QuoteListItem) listItem;
                        if (quoteItem.getSubtitle() == null) {
                            saveOnlineAs(quoteItem);
                        }
                    } else if (listItem instanceof ListItemModel) {
                        ListItemModel quoteItem = (ListItemModel) listItem;
                        if (quoteItem.getSubtitle() == null) {
                            saveLocalAs(quoteItem);
                        }
                    }
                }
            }
        };
    }

    /**
     * The result arrives through quoteListChangeListener, which is registered only for premium
     * users.
     */
    @Override
    public void onRefreshRequested() {
        getQuoteListManager().refresh();
    }

    /**
     * Deletion starts only from the positive button; the negative button has no listener.
     */
    public final void confirmDelete(final ListItem2 listItem) {
        OptionsDialog dialog = new OptionsDialog(getActivity());
        dialog.setIconResource(android.R.drawable.ic_dialog_alert);
        dialog.setTitle(StringIds.e);
        dialog.setMessage("Are you sure you want to delete the quote list?");

        dialog.setButton(DialogInterface.BUTTON_POSITIVE, StringIds.W, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                deleteList(listItem);
            }
        });

        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, StringIds.G, (DialogInterface.OnClickListener) null);

        dialog.show();
    }

    /**
     * Checks the whole workspace list, so a name clashes even with a local list that is hidden
     * because it is not selected.
     */
    public final boolean hasLocalList(String tabName) {
        WorkspaceList workspaceList = getBaseApplication().getCore().getWorkspaceList();
        return workspaceList.hasQuoteList(tabName);
    }

    /**
     * Scans down from the online header and stops at the first row that is not an online row, the
     * placeholder or the add row, so only the online section is checked. Ids are compared ignoring
     * case.
     */
    public final boolean hasOnlineList(String tabName) {
        int headerIndex = indexOfHeader(getOnlineHeaderTitle());
        for (int i = headerIndex + 1; i < adapter.getCount(); i++) {
            ListItem2 row = adapter.getItem(i);
            if (!(row instanceof ListItemModel)) {
                break;
            } else {
                ListItemModel onlineListItem = (ListItemModel) row;
                WatchGroup wg = onlineListItem.getItem();
                if (wg.getId().equalsIgnoreCase(tabName)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Marks the row with the "deleting" text and redraws, then runs DeleteCloudQuoteListTask on
     * the application executor. Online rows pass the online key and the group name; local rows
     * pass null for both. Each callback clears the marker before onDeleteFinished.
     */
    public final void deleteList(final ListItem2 listItem) {
        String deleting = getString(StringIds.q);

        BaseApplication app = getBaseApplication();
        final String profileId = app.getVersion();

        if (listItem instanceof ListItemModel) {
            ListItemModel onlineListItem = (ListItemModel) listItem;
            onlineListItem.setLabel(deleting);
            notifyAdapterChanged(listItem);

            String quoteListId = onlineListItem.getItem().getName();
            AppContext core = getBaseApplication().getCore();
            new DeleteCloudQuoteListTask<ListItemModel>(getActivity(), core, getOnlineListKey(), quoteListId, onlineListItem, profileId) {
                @Override
                public void onDeleteResult(boolean result, ListItemModel listItem) {
                    listItem.setLabel(null);
                    onDeleteFinished(result, listItem, false);
                }
            }.execute(app.getExecutor());
        } else {
            QuoteListItem localListItem = (QuoteListItem) listItem;
            localListItem.setTitle(deleting);
            notifyAdapterChanged(listItem);

            AppContext core = getBaseApplication().getCore();
            new DeleteCloudQuoteListTask<QuoteListItem>(getActivity(), core, null, null, localListItem, profileId) {
                @Override
                public void onDeleteResult(boolean result, QuoteListItem listItem) {
                    listItem.setTitle(null);
                    onDeleteFinished(result, listItem, true);
                }
            }.execute(app.getExecutor());
        }
    }

    /**
     * Both extras present means an online list; only the code present means a local list, looked
     * up in the workspace. Extras are removed before acting, so a later call with the same Intent
     * does not prompt again.
     */
    @Override
    public void onIntentReceived(Intent data) {
        if (data.hasExtra("quoteListCode") && data.hasExtra("IsSuperUserQuoteList")) {
            String code = data.getStringExtra("quoteListCode");
            // The default true applies only if the extra is absent, and the hasExtra check above
            // rules that out.
            boolean userList = data.getBooleanExtra("IsSuperUserQuoteList", true);

            data.removeExtra("quoteListCode");
            data.removeExtra("IsSuperUserQuoteList");
            openOrAddOnlineList(code, userList);
        } else if (data.hasExtra("quoteListCode")) {
            String code = data.getStringExtra("quoteListCode");
            QuoteList quoteList = getBaseApplication().getCore().getWorkspaceList().findList(code).getQuoteList();
            data.removeExtra("quoteListCode");
            promptOpenLocalTab(quoteList);
        }
    }

    /**
     * reserved selects tab type 2 and false selects type 1. Ids are compared exactly, and null is
     * returned when no tab matches.
     */
    public final GeneralTabItem findGeneralTab(String id, boolean reserved) {
        List<TabItem> tabItems = NavigationHelper.getTabItems();
        int globalType = reserved ? 2 : 1;
        for (int i = 0; i < tabItems.size(); i++) {
            final TabItem item = tabItems.get(i);
            if (item instanceof GeneralTabItem) {
                final GeneralTabItem globalItem = (GeneralTabItem) item;
                if (globalItem.getType() == globalType && globalItem.getId().equals(id)) {
                    return globalItem;
                }
            }
        }
        return null;
    }

    /**
     * Returns the first header with this exact title that is not the last row, or -1. A header in
     * the last position is skipped, so headerIndex + 1 always exists when the result is
     * non-negative.
     */
    public final int indexOfHeader(String headerTitle) {
        int headerIndex = -1;
        for (int i = 0; i < adapter.getCount(); i++) {
            ListItem2 item = adapter.getItem(i);
            if (item instanceof ExpandableSectionItem &&
                    item.getTitle().equals(headerTitle) &&
                    i < adapter.getCount() - 1) {
                headerIndex = i;
                break;
            }
        }

        return headerIndex;
    }

    /**
     * Every application lookup in this class goes through this cast of the host activity's
     * application.
     */
    @Override
    public AbstractCommonApplication getBaseApplication() {
        return (AbstractCommonApplication) getActivity().getApplication();
    }

    @Override
    public String getTagOrEmpty() {
        return "Quotelists";
    }

    public final String getAddLocalLabel() {
        return "Add new local quotelist";
    }

    public final String getAddOnlineLabel() {
        return "Add new online quotelist";
    }

    public final String getLocalHeaderTitle() {
        return "Local quotelists";
    }

    public final String getOnlineHeaderTitle() {
        return "Online quotelists";
    }

    /**
     * Key the online add, copy and delete tasks receive: the profile's secondary value.
     */
    public final String getOnlineListKey() {
        return getBaseApplication().getProfile2().getSecondary();
    }

    /**
     * The loader that supplies the online and superuser lists, takes refresh requests, and reports
     * back through the registered listener.
     */
    public final OnlineQuoteListLoader getQuoteListManager() {
        return getBaseApplication().getHistoryStore();
    }

    /**
     * Inserts the row and redraws. Then, if targetIndex is no greater than the last visible
     * position minus the first, it binds the new item straight into the listView child at that
     * difference.
     */
    public final void insertItem(ListItem2 listItem, final int targetIndex) {
        adapter.insert(listItem, targetIndex);
        adapter.notifyDataSetChanged();

        int startIndex = listView.getFirstVisiblePosition();
        int endIndex = listView.getLastVisiblePosition();
        int visibleIndex = endIndex - startIndex;

        if (targetIndex <= visibleIndex) {
            ItemRowView view = (ItemRowView) listView.getChildAt(visibleIndex);
            view.bind(listItem);
        }
    }

    /**
     * Restores the placeholder once the last local row is gone, meaning the row after the header
     * is no longer a QuoteListItem.
     */
    public final void addEmptyLocal() {
        int headerIndex = indexOfHeader(getLocalHeaderTitle());
        if (headerIndex >= 0) {
            if (!(adapter.getItem(headerIndex + 1) instanceof QuoteListItem)) {
                adapter.insert(createEmptyRow(null), headerIndex + 1);
            }
        }
    }

    /**
     * Online counterpart of addEmptyLocal; a row other than a ListItemModel after the header means
     * the section is empty.
     */
    public final void addEmptyOnline() {
        int headerIndex = indexOfHeader(getOnlineHeaderTitle());
        if (headerIndex >= 0) {
            if (!(adapter.getItem(headerIndex + 1) instanceof ListItemModel)) {
                adapter.insert(createEmptyRow(null), headerIndex + 1);
            }
        }
    }

    /**
     * The title marker is cleared first in both cases. On success the row is redrawn and opened;
     * on failure it is removed with an alert.
     */
    public final void onLocalListAdded(Exception e, QuoteListItem listItem, boolean quoteListId) {
        listItem.setTitle(null);

        if (e == null && quoteListId) {
            notifyAdapterChanged(listItem);
            openLocalQuoteList(listItem);
        } else {
            removeLocalListItem(listItem, "Failed to add the local quote list.");
        }
    }

    /**
     * On success the group takes the returned id as its name before it is handed to the loader
     * through addQuote, so later opens and deletes use that id. The new list is then opened.
     */
    public final void onOnlineListAdded(Exception error, ListItemModel listItem, String quoteListId) {
        listItem.setLabel(null);

        if (error == null && quoteListId != null) {
            WatchGroup quoteList = listItem.getItem();
            quoteList.setName(quoteListId);
            notifyAdapterChanged(listItem);

            getQuoteListManager().addQuote(quoteList);

            openOnlineQuoteList(listItem);
        } else {
            removeOnlineListItem(listItem, "Failed to add the online quote list.");
        }
    }

    /**
     * Same as onOnlineListAdded, but the copied list is not opened afterwards.
     */
    public final void onCopyLocalFinished(Exception error, ListItemModel listItem, QuoteListItem quoteItem, String quoteListId) {
        listItem.setLabel(null);

        if (error == null && quoteListId != null) {
            WatchGroup quoteList = listItem.getItem();
            quoteList.setName(quoteListId);
            notifyAdapterChanged(listItem);
            getQuoteListManager().addQuote(quoteList);
        } else {
            removeOnlineListItem(listItem, "Failed to copy the local quote list.");
        }
    }

    /**
     * Only the exception decides the outcome; unlike the online callbacks, there is no returned id
     * to check.
     */
    public final void onCopyOnlineFinished(Exception error, ListItemModel listItem, QuoteListItem quoteItem) {
        quoteItem.setTitle(null);

        if (error == null) {
            notifyAdapterChanged(quoteItem);
        } else {
            removeLocalListItem(quoteItem, "Failed to copy the online quote list.");
        }
    }

    /**
     * On success the row is removed, and the placeholder returns if that section is now empty. On
     * failure the row stays, is redrawn with its marker already cleared, and an alert is shown.
     */
    public final void onDeleteFinished(boolean result, ListItem2 listItem, boolean local) {
        if (result) {
            adapter.remove(listItem);
            adapter.notifyDataSetChanged();

            if (local) {
                addEmptyLocal();
            } else {
                addEmptyOnline();
            }
        } else {
            notifyAdapterChanged(listItem);

            BaseApplication activity = getBaseApplication();
            activity.showAlertDialog(getActivity(), "Failed to delete the quote list.");
        }
    }

}
