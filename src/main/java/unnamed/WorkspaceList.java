package unnamed;

import android.content.SharedPreferences;

import com.veldefen.core.config.user.ColumnDTO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The user's workspaces, built from a workspace configuration: one quote list per workspace tab,
 * in order, the default one active. Columns are looked up in the configuration's fields, then in
 * the application's field catalog.
 */
public class WorkspaceList implements ClientCallback {

    public final WorkspaceConfig config;
    public final ColumnCache columnCache;
    public final Boolean demo;
    public final String countryCode;
    public final boolean userChangedNews;
    public final List<ItemConfig> markets;
    public final List<WorkspaceEntry> entries = new ArrayList<WorkspaceEntry>();
    public String[] selectedKeys;
    public final Map<String, String> subtitles = new HashMap<String, String>();
    public final Map<String, String> categories = new HashMap<String, String>();
    public int activeIndex;

    public WorkspaceList(WorkspaceConfig config, ColumnCache columnCache, Boolean demo, String countryCode,
            boolean userChangedNews, ArrayList<ItemConfig> markets) {
        this.config = config;
        this.columnCache = columnCache;
        this.demo = demo;
        this.countryCode = countryCode;
        this.userChangedNews = userChangedNews;
        this.markets = markets != null ? markets : new ArrayList<ItemConfig>();
        resetToDefault();
    }

    /**
     * Rebuilds the workspaces from the configuration, each with the instruments its tab lists.
     */
    public final void resetToDefault() {
        entries.clear();
        activeIndex = 0;
        WorkspaceList2 tabs = config != null ? config.getWorkspaceList() : null;
        if (tabs == null) {
            return;
        }
        for (ColumnLayout tab : tabs.getTabs()) {
            QuoteList2 list = new QuoteList2(tab);
            list.getItems().setItems(tab.getGroups(), tab.getSideGroups());
            if (tabs.getDefault() != null && tabs.getDefault().equals(tab.getName())) {
                activeIndex = entries.size();
            }
            entries.add(new WorkspaceEntry(list));
        }
    }

    /**
     * Instruments the user added to a workspace of the other list are kept in the workspace of
     * the same id here.
     */
    public void mergeFrom(WorkspaceList other, SharedPreferences preferences, String countryCode) {
        for (WorkspaceEntry entry : entries) {
            QuoteList2 old = other.findList(entry.getList().getId());
            if (old != null) {
                entry.getList().getItems().mergeFrom(old.getItems());
            }
        }
    }

    public WorkspaceConfig getWorkspaces() {
        return config;
    }

    public WorkspaceConfig getConfig() {
        return config;
    }

    public int size() {
        return entries.size();
    }

    public int getSize() {
        return size();
    }

    public int getCount() {
        return size();
    }

    /**
     * Adds the list as the last workspace.
     */
    public void addList(QuoteList2 list) {
        entries.add(new WorkspaceEntry(list));
    }

    public WorkspaceEntry getEntry(int index) {
        return entries.get(index);
    }

    public QuoteList2 getListAt(int index) {
        return entries.get(index).getList();
    }

    public QuoteList2 get(int index) {
        return getListAt(index);
    }

    public QuoteList2 getWorkspace(int index) {
        return getListAt(index);
    }

    public QuoteList2 getActive() {
        return entries.isEmpty() ? null : getListAt(activeIndex);
    }

    /**
     * The workspace with the id, null when there is none.
     */
    public QuoteList2 findList(String id) {
        for (WorkspaceEntry entry : entries) {
            if (id != null && id.equals(entry.getList().getId())) {
                return entry.getList();
            }
        }
        return null;
    }

    public QuoteList2 findWorkspace(String id) {
        return findList(id);
    }

    /**
     * The workspace with the name, null when there is none.
     */
    public QuoteList2 findByName(String name) {
        for (WorkspaceEntry entry : entries) {
            if (name != null && name.equals(entry.getList().getName())) {
                return entry.getList();
            }
        }
        return null;
    }

    public boolean hasQuoteList(String id) {
        return findList(id) != null;
    }

    public boolean contains(String name) {
        return findByName(name) != null;
    }

    @Override
    public ColumnDTO findColumn(short fieldId) {
        ColumnDTO column = config != null ? config.getFieldsInfo().getField(fieldId) : null;
        if (column == null && columnCache != null) {
            column = columnCache.getColumn(fieldId);
        }
        return column;
    }

    public ColumnDTO getColumn(short fieldId) {
        return findColumn(fieldId);
    }

    /** A copy of the field catalogue's columns, which the caller may change. */
    public List<ColumnDTO> getColumns() {
        return config != null ? new ArrayList<ColumnDTO>(config.getFieldsInfo().getColumns()) : new ArrayList<ColumnDTO>();
    }

    public List<ItemConfig> getMarkets() {
        return markets;
    }

    /**
     * The subtitle of each market, by its key.
     */
    public Map<String, String> getSubtitles() {
        return subtitles;
    }

    /**
     * The category of each market, by its key.
     */
    public Map<String, String> getCategories() {
        return categories;
    }

    public void setSelectedKeys(String[] selectedKeys) {
        this.selectedKeys = selectedKeys;
    }

    public String[] getSelectedKeys() {
        return selectedKeys;
    }

    /**
     * Reads the instruments the storage holds for each workspace (its document, as saveDocument
     * wrote it) into the workspace; a workspace without a document keeps its configured ones.
     * Symbol ids come from the source, field ids from the account's mapping. Stops early when the
     * task is cancelled.
     */
    public void install(TaskContext task, WorkspaceStorage storage, AlertSource source, AccountInfo account,
            boolean demo) throws java.io.IOException, org.xml.sax.SAXException {
        for (WorkspaceEntry entry : entries) {
            if (!task.isRunning()) {
                return;
            }
            QuoteList2 list = entry.getList();
            java.io.InputStream in = storage.openWorkspaceStream(list.getId(), demo);
            if (in == null) {
                continue;
            }
            try {
                for (ItemSet group : new QuoteConfigParser(list.getLayout(), source, account).parse(in)) {
                    list.getItems().mergeFrom(group);
                }
            } finally {
                in.close();
            }
        }
    }

    /**
     * The news providers of the workspace configuration.
     */
    public List<ItemConfig> getProviders() {
        return config != null && config.getNewsConfig() != null ? config.getNewsConfig().getProviders()
                : new ArrayList<ItemConfig>();
    }

    /**
     * The codes of the news providers the user's news come from: the selected keys once the user
     * chose providers, else the configured providers that are active (all, unless a provider is
     * set inactive).
     */
    public String[] getProviderNames() {
        if (selectedKeys != null) {
            return selectedKeys;
        }
        List<String> names = new ArrayList<String>();
        for (ItemConfig provider : getProviders()) {
            if (provider.isActive()) {
                names.add(provider.getCode());
            }
        }
        return names.toArray(new String[names.size()]);
    }

    /**
     * The keys (prefix|suffix) of the instruments of all lists, each once, in list order.
     */
    public String[] getEntries() {
        java.util.Set<String> keys = new java.util.LinkedHashSet<String>();
        for (WorkspaceEntry entry : entries) {
            ItemSet items = entry.getList().getItems();
            for (SymbolInfo symbol : items.getPrimary()) {
                keys.add(symbol.getKey());
            }
            for (SymbolInfo symbol : items.getSecondary()) {
                keys.add(symbol.getKey());
            }
        }
        return keys.toArray(new String[keys.size()]);
    }

    /**
     * Takes the workspace at the position out of the list and returns it; the active workspace
     * stays the same one where it can.
     */
    public QuoteList2 removeWorkspace(int index) {
        QuoteList2 list = entries.remove(index).getList();
        if (activeIndex > index || activeIndex >= entries.size()) {
            activeIndex = Math.max(0, activeIndex - 1);
        }
        return list;
    }
}
