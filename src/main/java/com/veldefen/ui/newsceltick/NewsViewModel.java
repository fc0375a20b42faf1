package com.veldefen.ui.newsceltick;

import java.util.List;

import unnamed.LiveValue;
import unnamed.ViewModelBase;

public class NewsViewModel extends ViewModelBase {
    public LiveValue<List<CeltickListItemData>> newsList;

    /**
     * Created on first call, then the same instance is returned every time.
     */
    public LiveValue<List<CeltickListItemData>> getNewsList() {
        if (newsList == null)
            newsList = new LiveValue<>();

        return newsList;
    }
}
