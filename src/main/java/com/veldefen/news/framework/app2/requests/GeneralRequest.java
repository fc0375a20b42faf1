/*
 * Holds a typed request as an ItemStore plus two ordered ID lists, one normal and one priority,
 * and an optional listener. Equality and hashing come only from the store, so two requests with
 * the same store compare equal whatever their IDs or listener.
 */
package com.veldefen.news.framework.app2.requests;

import java.util.ArrayList;
import java.util.List;

import unnamed.ItemStore;
import unnamed.NamedItemGroup;
import unnamed.Listener;

public abstract class GeneralRequest<ListenerType extends Listener> {
    public final ItemStore store;
    public ListenerType listener;
    public final List<Integer> normalIds = new ArrayList<>();
    public final List<Integer> priorityIds = new ArrayList<>();

    public GeneralRequest(Type type){
        this(type,null);
    }

    public GeneralRequest(Type type,ListenerType listener){
        this.store = new ItemStore(type);
        this.listener = listener;
    }

    /**
     * Duplicates are allowed, and ArrayList.add always returns true.
     */
    public boolean addId(Integer id, boolean priority){
        final List<Integer> list = priority?priorityIds:normalIds;
        return list.add(id);
    }

    public void addItem(NamedItemGroup nig){
        store.addItem(nig);
    }

    public void addItems(List<NamedItemGroup> nigs){
        store.addItems(nigs);
    }

    /**
     * Returns a new list with normal IDs first and priority IDs after them, so changing it does
     * not touch the request.
     */
    public List<Integer> getIds(){
        final List<Integer> all = new ArrayList<>();
        all.addAll(normalIds);
        all.addAll(priorityIds);
        return all;
    }

    public ListenerType getListener() {
        return listener;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;

        if (!(o instanceof GeneralRequest)) return false;

        GeneralRequest that = (GeneralRequest) o;

        return store.equals(that.store);

    }

    public List<NamedItemGroup> getItems(){
        return store.getItems();
    }

    public boolean hasPriorityId(Integer id){
        return priorityIds.contains(id);
    }

    /**
     * Passing an Integer selects List.remove(Object), removing a matching value rather than the
     * element at that index. Only the first occurrence is removed, normal list first and the
     * priority list only if nothing was found there.
     */
    public boolean removeId(Integer id){
        boolean remove = normalIds.remove(id);
        if (remove){
            return true;
        }
        remove = priorityIds.remove(id);
        return remove;
    }

    @Override
    public int hashCode() {
        return store.hashCode();
    }

    public void setListener(ListenerType listener) {
        this.listener = listener;
    }

    public enum Type{
        GET_SOURCES,
        MONITOR,
        SEARCH
    }
}
