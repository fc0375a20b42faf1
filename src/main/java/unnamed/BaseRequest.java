package unnamed;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * A list of instruments as the screens show it: its definition (name, columns, groups) and the
 * instruments it holds. Online lists are kept on the server, the others on the device.
 */
public class BaseRequest {

    public final ColumnLayout layout;
    public final boolean online;
    public final ItemSet items = new ItemSet();

    public BaseRequest(ColumnLayout layout, boolean online) {
        this.layout = layout;
        this.online = online;
    }

    /**
     * The columns a list of streamed instruments starts with: name, last, change, % change and
     * time.
     */
    public static Collection<Short> getStreamingFields() {
        return Arrays.asList((short) 16000, (short) 16002, (short) 16004, (short) 16005, (short) 16001);
    }

    /**
     * The definition of a search result list: named after the group, described by the search
     * text, with no columns yet.
     */
    public static ColumnLayout createParams(String id, boolean readonly, String searchText, String groupName,
            ClientCallback columns, AccountInfo accountInfo) {
        ColumnLayout layout = new ColumnLayout(id, readonly, false);
        layout.setName(groupName);
        layout.setDescription(searchText);
        return layout;
    }

    public boolean isOnline() {
        return online;
    }

    public ColumnLayout getLayout() {
        return layout;
    }

    public ColumnLayout getColumnLayout() {
        return layout;
    }

    public ColumnLayout getData() {
        return layout;
    }

    public ColumnLayout getDescriptor() {
        return layout;
    }

    public ItemSet getItemSet() {
        return items;
    }

    public ItemSet getItems() {
        return items;
    }

    public String getId() {
        return layout.getIdentifier();
    }

    public String getKey() {
        return layout.getIdentifier();
    }

    public String getName() {
        return layout.getName();
    }

    public String getWorkspaceName() {
        // A workspace is named by its config "name", the identifier the workspaces are found by.
        return layout.getIdentifier();
    }

    public String getTitle() {
        return layout.getTitle();
    }

    public String getStringValue() {
        return layout.getDisplayName();
    }

    public String getValue() {
        return layout.getDisplayName();
    }

    public void setOrder(int order) {
        layout.setIndex(order);
    }

    public int getOrder() {
        return layout.getIndex();
    }

    public boolean isSelected(short fieldId) {
        return layout.containsColumn(fieldId);
    }

    /**
     * The position of the field's column, -1 when the list has none.
     */
    public int indexOfColumn(short fieldId) {
        Integer index = layout.getColumnIndex(fieldId);
        return index != null ? index.intValue() : -1;
    }

    public int getColumnCount() {
        return layout.getColumns().getSize();
    }

    public com.veldefen.core.config.user.ColumnDTO getColumn(int index) {
        return layout.getColumn(index);
    }

    /**
     * The list's columns become the given fields, in their order.
     */
    public void updateColumns(List<Short> fieldIds, ClientCallback columns, AccountInfo accountInfo) {
        layout.resetColumns(fieldIds, columns, accountInfo);
        layout.setDirty(true);
    }

    public void applyColumns(List<Short> fieldIds, ClientCallback columns, AccountInfo accountInfo) {
        updateColumns(fieldIds, columns, accountInfo);
    }

    public void add(SymbolInfo symbol) {
        items.addItem(symbol);
    }

    public void addQuote(SymbolInfo symbol) {
        add(symbol);
    }

    public void addSymbol(SymbolInfo symbol) {
        add(symbol);
    }

    /**
     * The list then holds only the given instrument.
     */
    public void setSymbol(SymbolInfo symbol) {
        items.clearPrimary();
        items.clearSecondary();
        add(symbol);
    }

    /**
     * The items the list editor lays out for this list: its columns.
     */
    public int getItemCount() {
        return getColumnCount();
    }

    /**
     * Adds the instruments of another list's item set that this list does not hold yet; the
     * set's name is taken when this list has none.
     */
    public void addItemSet(String name, ColumnListView<SymbolInfo> primary, ColumnListView<SymbolInfo> secondary) {
        if (items.getName() == null) {
            items.setName(name);
        }
        items.addAllMissing(primary);
        items.addAllMissing(secondary);
    }

    /**
     * The field ids of the list's columns, in column order.
     */
    public List<Short> getColumnKeys() {
        List<Short> keys = new java.util.ArrayList<Short>();
        for (com.veldefen.core.config.user.ColumnDTO column : layout.getColumns()) {
            keys.add(column.getProviderFieldId());
        }
        return keys;
    }
}
