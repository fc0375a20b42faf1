/*
 * A node in an editable tree of news-source choices. Each node is a language, source, country or
 * type, with a check state, an optional parent and a display name per provider. Equality and the
 * hash use only the provider-name map, the type and the parent chain, so two nodes that differ
 * only in sourceId, label, sortOrder or state are equal.
 */
package com.veldefen.ui.newsceltick;

import com.veldefen.ui.views.State;

import java.util.HashMap;
import java.util.Map;

import unnamed.TreeItem;
import unnamed.TreeItem2;

public class CelltickEditSource implements TreeItem2 {

    public enum Type{LANGUAGE, SOURCE, COUNTRY, TYPE}

    public int sourceId;
    public Map<String, String> itemNameByProvider = new HashMap<String,String>();
    public String label;
    public int sortOrder;
    public CelltickEditSource parentSource;
    public State state = State.UNCHECKED;
    public final Type type;

    public CelltickEditSource(int sourceId, Type type) {
        this.sourceId = sourceId;
        this.type = type;
    }
    @Override
    public void setState(State state) {
        this.state = state;
    }

    @Override
    public String getName() {
        // Without a label, the name is the first value the HashMap yields, so with several
        // providers the name shown is not fixed; an empty map gives "".
        if(label==null) {
            for (String value : itemNameByProvider.values()) {
                return value;
            }
            return "";
        }else
        return label;
    }

    /**
     * The tree level reported to callers is the sortOrder value.
     */
    @Override
    public int getLevel() {
        return sortOrder;
    }

    @Override
    public State getState() {
        return state;

    }

    public String getItemName(String providerId) {
        // The map is created at construction, but a null map still yields null here instead of
        // throwing.
        if (itemNameByProvider == null)
            return null;
        return itemNameByProvider.get(providerId);
    }

    public boolean hasItemName(String provider){
        return itemNameByProvider.keySet().contains(provider);
    }

    public void putItemName(String provider, String name) {
        this.itemNameByProvider.put(provider, name);
    }


    @Override
    public TreeItem getParent() {
        return parentSource;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setSourceId(int newSourceId) {
        this.sourceId = newSourceId;
    }

    @Override
    public String toString() {
        return "CelltickEditSource{" +
                "id='" + sourceId + '\'' +
                "}" +
                "itemNameByProvider= '" + itemNameByProvider + '\'' +
                '}';
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) return true;
        if (object == null || CelltickEditSource.class != object.getClass()) return false;

        CelltickEditSource that = (CelltickEditSource)object;

        if (!itemNameByProvider.equals(that.itemNameByProvider)) return false;
        if (type != that.type) return false;
        // Parents are compared with equals in turn, so the whole ancestor chain must match; two
        // null parents count as equal.
        return !(parentSource != null ? !parentSource.equals(that.parentSource) : that.parentSource != null);

    }

    @Override
    public int hashCode() {
        int result = itemNameByProvider.hashCode();
        result = 31 * result + type.hashCode();
        // Mirrors equals: the same three parts feed the hash, and a null parent adds 0.
        result = 31 * result + (parentSource != null ? parentSource.hashCode() : 0);
        return result;
    }
}
