/*
 * Lets the user check news sources in a tri-state tree and keeps that choice in SourceStore and in
 * per-user preferences. setupViews either requests the source list for the default provider or,
 * when SourceStore already holds it, calls onItems with rank -1. onItems turns every listed source
 * into a CelltickEditSource node, merging repeats within a group. updateTree then hands the nodes
 * to SourceLoadTask, which fills the adapter, expands the tree and reapplies earlier checks. On
 * pause, SelectionState walks the tree per provider through collectChecked, stores the result and
 * writes provider, sources and language strings.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.veldefen.ui.BaseApplication;
import com.veldefen.ui.newsceltick.CelltickEditSource;
import com.veldefen.ui.views.State;
import com.veldefen.ui.views.editableTreeView.InMemoryTreeNode;
import com.veldefen.ui.views.editableTreeView.InMemoryTreeStateManager;
import com.veldefen.ui.views.editableTreeView.TreeStateManager;
import com.veldefen.ui.views.editableTreeView.TreeViewList;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows news sources in a tri-state tree. The sources come from SourceStore or from a list
 * request, and the checked selection is saved on onPause.
 */
public class SourceSelectionFragment extends BaseFragment implements ListCallback {
    public TreeViewList treeView;
    public TriStateTreeAdapter adapter;
    /**
     * Holds the loading indicator, not an empty-list view: it is shown while sources are fetched
     * or the tree is built, and SourceLoadTask hides it once the adapter is attached.
     */
    public View emptyView;
    /**
     * Next id for new tree nodes, starting at 1; the root made in setupViews reads the value
     * without advancing it, and newSourceId hands out the rest.
     */
    public int nextSourceId = 1;
    /**
     * Maps an upper-cased language code to its display name; parseLanguageNames fills it.
     */
    public Map<String, String> languageNames = new HashMap<>();

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        View view = layoutInflater.inflate(LayoutIds3.fragment_source_selection, viewGroup, false);

        loadLanguageNames();
        setupViews(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so that an onItems call arriving after the views are gone sees a null adapter
        // and returns.
        adapter = null;
        treeView = null;
        emptyView = null;
    }

    /**
     * Rebuilds the checked sources from the current tree and writes them to preferences. It relies
     * on adapter, so it must run before onDestroyView.
     */
    @Override
    public void onPause() {
        super.onPause();
        Context context = getContext();
        SourceStore sourceStore = getBaseApplication().getConnection().getSourceStore();
        SelectionState selection = new SelectionState();
        // restoreSelection must run first: it copies the tree's current checks into SourceStore,
        // and savePreferences then serializes what the store holds.
        selection.restoreSelection();
        selection.savePreferences(context, sourceStore);
    }

    /**
     * Post-increment: returns the current value and then advances it, so calls yield 1, 2, 3 and
     * so on for one fragment instance.
     */
    public final int newSourceId() {
        return nextSourceId++;
    }

    public final List<CelltickEditSource> findSourcesUnder(CelltickEditSource root, String provider) {
        // Finds root's node in the adapter's state manager and lets collectChecked gather the
        // sources checked for provider below it, dropping the combined state it returns;
        // restoreSelection passes a null root. Needs a live adapter.
        InMemoryTreeNode node = ((InMemoryTreeStateManager) adapter.getTreeStateManager()).getNode(root);
        ArrayList<CelltickEditSource> sources = new ArrayList<>();
        this.collectChecked(provider, node, sources);
        return sources;
    }

    @Override
    public void onItems(List<SourcesHolder> sources, int rank) {
        SourceStore sourceStore = getComponent().getSourceStore();
        // Rank -1 marks the call from setupViews with holders already stored, so only a non-null
        // list from a fresh response fills an empty store.
        if (rank != -1 && sources != null && sourceStore.getHolders()
                .isEmpty()) {
            sourceStore.setHolders(sources);
        }

        ArrayList<CelltickEditSource> editSources = new ArrayList<>();
        HashMap<String, CelltickEditSource> map = new HashMap<>();
        for (SourcesHolder provider : sources) {
            String providerName = provider.getProvider();
            for (SourcesBySource group : provider.getSourcesBySource()) {
                // A fresh map per group means repeated source keys merge only inside one
                // SourcesBySource group: two entries keyed "a" in one group give one node, while
                // the same key in two groups gives two.
                HashMap<String, CelltickEditSource> sourcesById = new HashMap<>();
                for (SourcesBySource.SourceDetails entry : group.getSources()) {
                    CelltickEditSource editSource = sourcesById.get(entry.getSource());
                    if (editSource == null) {
                        int sourceId = newSourceId();
                        editSource = new CelltickEditSource(sourceId, CelltickEditSource.Type.SOURCE);
                        sourcesById.put(entry.getSource(), editSource);
                        editSource.setSourceId(sourceId);
                        editSource.setSortOrder(0);
                        // The source key is stored under this provider's name; collectChecked,
                        // collectSelection and applySelection read it back per provider to decide
                        // which nodes belong to which provider.
                        editSource.putItemName(providerName, entry.getSource());
                        editSource.setLabel(entry.getSourceName());
                        editSources.add(editSource);
                    }
                }
            }
        }

        // The tree is rebuilt asynchronously. An adapter is needed here, so this must not run
        // after onDestroyView.
        if (adapter == null) {
            return;
        }
        // Uses the adapter's own state manager and the current tree view; updateTree switches to
        // the UI thread before starting SourceLoadTask.
        updateTree(editSources, adapter.getTreeStateManager(), adapter, treeView);
    }

    /**
     * Returns the combined state of the node for the provider and adds the checked sources to target.
     */
    public final State collectChecked(String source, InMemoryTreeNode<TreeItem2> node,
            List<CelltickEditSource> target) {
        // Direct children sorted by effective state; a partially checked child goes into both
        // lists, which makes this node partial.
        ArrayList<CelltickEditSource> checked = new ArrayList<>();
        ArrayList<CelltickEditSource> unchecked = new ArrayList<>();
        TreeItem2 root = node.getId();
        // A node without an item skips its own state and is decided by its children alone.
        if (root != null) {
            CelltickEditSource rootSource = (CelltickEditSource) root;
            State rootState = rootSource.getState();
            if (!rootSource.hasItemName(source)) {
                return null;
            }

            // A fully checked or unchecked node answers for its whole subtree, so children are
            // visited only below partial or other states.
            if (rootState == State.CHECKED) {
                return rootState;
            }

            if (rootState == State.UNCHECKED) {
                return rootState;
            }
        }

        for (InMemoryTreeNode<TreeItem2> childNode : node.getChildNodes()) {
            CelltickEditSource childSource = (CelltickEditSource) childNode.getId();
            State state = childSource.getState();
            // Children without an item name for this provider count for neither list.
            if (childSource.hasItemName(source)) {
                State childState;
                switch (state) {
                    case UNCHECKED:
                        childState = State.UNCHECKED;
                        break;
                    case CHECKED:
                        childState = State.CHECKED;
                        break;
                    // Partial or any other state is resolved by recursion, which may add deeper
                    // checked sources to target; a null result leaves the child in neither list.
                    default:
                        childState = this.collectChecked(source, childNode, target);
                        break;
                }
                if (childState == State.CHECKED) {
                    checked.add(childSource);
                }

                if (childState == State.UNCHECKED) {
                    unchecked.add(childSource);
                }

                if (childState == State.PARTIAL_CHECKED) {
                    checked.add(childSource);
                    unchecked.add(childSource);
                }
            }
        }

        // Mixed children: every checked and partial child joins target and the node reports
        // partial. Example: with A checked, B unchecked and C partial, target gets A and C.
        if (!unchecked.isEmpty() && !checked.isEmpty()) {
            target.addAll(checked);
            return State.PARTIAL_CHECKED;
        } else {
            Iterator checkedIterator;
            CelltickEditSource checkedSource;
            // All relevant children checked: only those whose getParent() is null are added to
            // target, and the node reports checked.
            if (!checked.isEmpty()) {
                checkedIterator = checked.iterator();

                while (checkedIterator.hasNext()) {
                    checkedSource = (CelltickEditSource) checkedIterator.next();
                    if (checkedSource.getParent() == null) {
                        target.add(checkedSource);
                    }
                }

                return State.CHECKED;
            } else {
                if (!unchecked.isEmpty()) {
                    return State.UNCHECKED;
                }
                return null;
            }
        }
    }

    public final void loadLanguageNames() {
        String json = getResources().getString(ResourceIds.language_names);
        JSONObject jsonObject;

        try {
            // A malformed resource is only logged; entries parsed before the failure stay in
            // languageNames.
            jsonObject = new JSONObject(json);
            this.parseLanguageNames(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Must run before any onItems call that should reach the tree, because onItems returns early
     * while adapter is null.
     */
    public final void setupViews(View view) {
        treeView = view.findViewById(ViewIds.source_tree);
        emptyView = view.findViewById(ViewIds.loading_indicator);

        // The adapter and its ParentLinker share this state manager, which SourceLoadTask later
        // registers with the view and fills.
        InMemoryTreeStateManager treeStateManager = new InMemoryTreeStateManager<>();
        CelltickEditSource root = new CelltickEditSource(nextSourceId,
                CelltickEditSource.Type.LANGUAGE);
        adapter = new TriStateTreeAdapter(getActivity(), treeStateManager, root,
                new ParentLinker<>(treeStateManager));
        SourceStore store = getBaseApplication().getConnection().getSourceStore();
        // No holders yet: show the indicator and request the list for the default provider; the
        // answer comes back through this fragment's ListCallback methods.
        if (store.getHolders().isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
            LookupRequest request = new LookupRequest(this);
            NamedItemGroup group = new NamedItemGroup();
            group.setName(getDefaultProvider());
            request.setGroup(group);
            getBaseApplication().getConnection().getRequestManager().startRequest(request);
        } else {
            // Holders already loaded: build the tree at once, with rank -1 so that onItems does
            // not store them again.
            onItems(store.getHolders(), -1);
        }

        treeView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                TreeItem2 item = (TreeItem2) view.getTag();
                SourceSelectionFragment.this.adapter.toggleItem(item);
            }
        });
    }

    /**
     * Defaults to "news_pub"; a non-empty provider list in the user config replaces it with the
     * first entry's value, so providers [x, y] give x's value.
     */
    public static String getDefaultProvider() {
        String provider = "news_pub";
        JsonNewsSource newsConfig = AppContext.getInstance().getUserConfig().getJsonNewsSource();
        if (newsConfig != null && newsConfig.getProviders() != null) {
            List<JsonNewsSource.ProviderEntry> providerIds = newsConfig.getProviders();
            if (providerIds != null && !providerIds.isEmpty()) {
                provider = providerIds.get(0).getValue();
            }
        }

        return provider;
    }

    @Override
    public void onError(int code, String message) {
    }

    /**
     * Expects "v" to be an array of objects with code "c" and name "n". Entries without "c" are
     * skipped and a missing "n" throws. Codes are upper-cased with the root locale, so "en"
     * becomes key "EN", and a repeated code overwrites the earlier name.
     */
    public final void parseLanguageNames(JSONObject jsonObject) throws JSONException {
        JSONArray languages = jsonObject.getJSONArray("v");
        new Vector<>();
        new Vector<>();

        for (int i = 0; i < languages.length(); ++i) {
            JSONObject language = languages.getJSONObject(i);
            String code = language.optString("c", null);
            if (code != null) {
                String name = language.getString("n");
                this.languageNames.put(code.toUpperCase(Locale.ROOT), name);
            }
        }

    }

    public final void updateTree(final List<CelltickEditSource> editSources,
            final TreeStateManager<TreeItem2> manager,
            final TriStateTreeAdapter adapter, final TreeViewList listView) {
        // Nothing happens when getActivity() returns null.
        Activity activity = this.getActivity();
        if (activity != null) {
            // Reads the checked sources when the runnable runs on the UI thread, and only then
            // turns the node list into the task's argument array.
            activity.runOnUiThread(new Runnable() {
                @Override // java.lang.Runnable
                public void run() {
                    Map<String, List<CelltickEditSource>> checkedSources = SourceSelectionFragment.this
                            .getBaseApplication().getConnection().getSourceStore().getCheckedSources();
                    SourceLoadTask task = new SourceLoadTask(manager, adapter, listView,
                            SourceSelectionFragment.this.emptyView, checkedSources);
                    task.execute(editSources.toArray(new CelltickEditSource[0]));
                }
            });
        }

    }

    /**
     * The list view and indicator are held weakly, so once they are collected the task skips its
     * work instead of keeping them alive.
     */
    public static class SourceLoadTask extends AsyncTask<CelltickEditSource, Void, Void> {

        public WeakReference<TreeViewList> listRef;
        public TreeStateManager<TreeItem2> manager;
        public TriStateTreeAdapter adapter;
        public WeakReference<View> viewRef;
        public Map<String, List<CelltickEditSource>> sourcesMap;

        public SourceLoadTask(TreeStateManager<TreeItem2> manager,
                TriStateTreeAdapter adapter, TreeViewList listView, View view,
                Map<String, List<CelltickEditSource>> checkedSources) {
            this.manager = manager;
            this.adapter = adapter;
            this.listRef = new WeakReference<>(listView);
            this.viewRef = new WeakReference<>(view);
            this.sourcesMap = checkedSources;
        }

        /**
         * Reapplies checks to freshly loaded nodes: from the saved preferences when the map is
         * empty, otherwise from the sources already remembered in SourceStore.
         */
        public final void applySelection(Map<String, List<CelltickEditSource>> sourcesMap,
                TreeStateManager<TreeItem2> manager) {
            Iterator iterator;
            List sources;
            CelltickEditSource source;
            InMemoryTreeNode<TreeItem2> node;
            Set keys = sourcesMap.keySet();
            if (keys.isEmpty()) {
                // Nothing in memory: restore the checked sources from the saved preferences.
                SharedPreferences preferences = UserSettingsStore.getDefaultPreferences(
                        BaseApplication.appContext,
                        AppContext.getInstance().getUserSession().getUserId());
                String provider = preferences.getString("provider", "");
                // Entries are "name|label" joined by commas. Only the name before '|' is matched
                // against each node's item name for the saved provider, so "bbc|BBC,cnn|CNN"
                // checks the nodes named "bbc" or "cnn". Every node is scanned for each entry.
                iterator = Arrays.asList(preferences.getString("checked_sources", "").split(","))
                        .iterator();

                while (iterator.hasNext()) {
                    String entry = (String) iterator.next();
                    List parts = Arrays.asList(entry.split("\\|"));
                    Iterator itemIterator = manager.getAllNodes().iterator();

                    while (itemIterator.hasNext()) {
                        TreeItem2 item = (TreeItem2) itemIterator.next();
                        CelltickEditSource editSource = (CelltickEditSource) item;
                        String itemName = editSource.getItemName(provider);
                        if (((String) parts.get(0)).equals(itemName)) {
                            // Only the matching node's state is set here; unlike the other branch,
                            // its parents and children are not updated through the adapter.
                            item.setState(State.CHECKED);
                        }
                    }
                }
            } else {
                iterator = keys.iterator();

                while (iterator.hasNext()) {
                    String key = (String) iterator.next();
                    sources = sourcesMap.get(key);
                    if (sources != null) {
                        Iterator sourceIterator = sources.iterator();

                        while (sourceIterator.hasNext()) {
                            source = (CelltickEditSource) sourceIterator.next();
                            node = ((InMemoryTreeStateManager<TreeItem2>) manager).getNode(source);
                            // Only sources stored as checked are applied: their ancestors are
                            // recomputed and CHECKED is pushed down to their descendants.
                            if (source.state == State.CHECKED) {
                                TreeItem2 item = node.getId();
                                item.setState(State.CHECKED);
                                adapter.updateParentStates(item);
                                adapter.propagateStateDown(manager.getNodeInfo(source),
                                        State.CHECKED);
                            }
                        }
                    }
                }
            }

        }

        @Override
        public Void doInBackground(CelltickEditSource... editSources) {
            // A collected list view ends the task with nothing built.
            TreeViewList listView = listRef.get();
            if (listView == null) {
                return null;
            } else {
                // Order matters: the view is registered, the items are set, the tree is expanded
                // from the top, and only then is the selection applied to the filled manager.
                manager.registerView(listView);
                System.currentTimeMillis();
                adapter.setItems(Arrays.asList(editSources));
                manager.expandEverythingBelow(null);
                this.applySelection(sourcesMap, manager);
                return null;
            }
        }

        @Override
        public void onPostExecute(Void result) {
            TreeViewList listView = listRef.get();
            if (listView == null) {
                return;
            }

            // The filled adapter is attached only here, after which the indicator is hidden if it
            // still exists.
            listView.setAdapter(adapter);
            View view = viewRef.get();
            if (view == null) {
                return;
            }

            view.setVisibility(View.GONE);
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            View view = viewRef.get();
            if (view == null) {
                return;
            }

            // The indicator stays visible while doInBackground builds the tree.
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Inner class, so it reaches the fragment's adapter and component; onPause uses it to move the
     * tree's checks into SourceStore and then into preferences.
     */
    public class SelectionState {

        public final void restoreSelection() {
            SourceStore store = getComponent().getSourceStore();
            if (!store.getHolders().isEmpty()) {
                Map map = store.checkedSources;
                Iterator providerIterator = store.getHolders().iterator();

                while (providerIterator.hasNext()) {
                    SourcesHolder provider = (SourcesHolder) providerIterator.next();
                    String providerName = provider.getProvider();
                    // Each provider's checked sources are gathered from the whole tree and put
                    // under that provider in the store's checkedSources map.
                    List sources = SourceSelectionFragment.this.findSourcesUnder(
                            (CelltickEditSource) null, providerName);
                    map.put(providerName, sources);
                    store.setCheckedSources(map);
                }

                // The three strings from collectSelection become the store's provider, checked
                // source keys and language.
                String[] selection = this.collectSelection(store);
                String selectedProvider = selection[0];
                String checkedSources = selection[1];
                String language = selection[2];
                store.setProvider(selectedProvider);
                store.setCheckedSourceKeys(checkedSources);
                store.setLanguage(language);
            }
        }

        /**
         * Returns provider, sources and language. With several providers, the last key in map
         * order becomes the provider while sources accumulate across all of them; an empty map
         * gives three empty strings.
         */
        public String[] collectSelection(SourceStore store) {
            Map<String, List<CelltickEditSource>> checkedSources = store.getCheckedSources();
            String source = "";
            String sources = "";
            String language = "";
            for (String sourceName : checkedSources.keySet()) {
                source = sourceName;
                List providerSources = checkedSources.get(sourceName);
                CelltickEditSource editSource;
                // Checked sources are stored as "name|label" entries separated by commas.
                for (Iterator sourceIterator = providerSources.iterator(); sourceIterator.hasNext(); ) {
                    editSource = (CelltickEditSource) sourceIterator.next();
                    String itemName = editSource.getItemName(sourceName);
                    String label = editSource.getLabel();
                    // Sources without an item name for this provider are left out of the string.
                    if (itemName != null) {
                        if (sources.isEmpty()) {
                            sources = itemName + "|" + label;
                        } else {
                            sources = sources + "," + itemName + "|" + label;
                        }
                    }
                }

                List providers = store.getHolders();
                Iterator providerIterator = providers.iterator();
                while (providerIterator.hasNext()) {
                    SourcesHolder provider = (SourcesHolder) providerIterator.next();

                    // Only the last group seen is kept, so language is that of the final group of
                    // the final holder, the same for every key.
                    for (SourcesBySource group : provider.getSourcesBySource()) {
                        language = group.getLanguage();
                    }
                }
            }
            return new String[]{source, sources, language};
        }

        public final void savePreferences(Context context, SourceStore store) {
            // Without holders nothing was shown, so earlier saved values stay as they were.
            if (store.getHolders().isEmpty()) {
                return;
            }
            // Uses the same per-user preferences that applySelection and the news list read.
            SharedPreferences.Editor editor = UserSettingsStore.getDefaultPreferences(context,
                    SourceSelectionFragment.this.getComponent().getUserSession().getUserId()).edit();
            String[] selection = this.collectSelection(store);
            String provider = selection[0];
            String checkedSources = selection[1];
            String language = selection[2];
            editor.putString("provider", provider);
            editor.putString("checked_sources", checkedSources);
            editor.putString("language", language);
            // apply() commits in the background; applySelection reads these same keys when
            // SourceStore has no checked sources.
            editor.apply();
        }
    }
}
