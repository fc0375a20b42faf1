/*
 * A ViewModel holding a lazily created LiveData list of CeltickListItemData, shared by whoever
 * reads or writes the news items.
 */
package com.veldefen.ui.newsceltick;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import java.util.List;

public class NewsViewModel extends ViewModel {
    public MutableLiveData<List<CeltickListItemData>> newsList;

    /**
     * Created on the first call and returned unchanged afterwards, so all callers share one
     * holder, which starts with no value.
     */
    public MutableLiveData<List<CeltickListItemData>> getNewsList() {
        if (newsList == null)
            newsList = new MutableLiveData<>();

        return newsList;
    }
}
