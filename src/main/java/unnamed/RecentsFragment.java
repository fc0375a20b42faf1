/*
 * A fragment listing recent search filters in a RecyclerView built in code. It adds Delete and
 * Open menu items that act on the adapter's selected item by calling the hosting activity. The
 * list and click listener may be set before the view exists: they are kept in fields, handed to
 * the adapter in onCreateView, and pushed to the adapter afterwards whenever it exists. addRecent
 * moves a filter that matches an existing entry to the front.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.veldefen.ui.BaseApplication;

import java.util.ArrayList;
import java.util.List;

public class RecentsFragment extends BaseFragment {

    private List<SearchFilter2> recentItems = new ArrayList<>();
    /**
     * This is null until onCreateView runs, and each setter checks it before touching the adapter.
     */
    private SymbolListAdapter adapter;

    private SymbolListAdapter.ItemClickListener itemListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        RecyclerView recyclerView = new RecyclerView(context);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        DividerItemDecoration decorator = new DividerItemDecoration(recyclerView.getContext(), layoutManager.getOrientation());
        decorator.setDrawable(new ColorDrawable(NavigationHelper.getSettingsHolder().getDividerColor()));
        recyclerView.addItemDecoration(decorator);

        // The listener and items set earlier through the setters are applied here.
        adapter = new SymbolListAdapter();
        adapter.setListener(itemListener);
        adapter.setItems(recentItems);

        recyclerView.setAdapter(adapter);
        return recyclerView;
    }

    @Override
    public List<MenuItem2> getItems() {
        List<MenuItem2> items = super.getItems();
        // The adapter is created in onCreateView, so both click handlers expect the view to have
        // been created.
        MenuItem2 item = new MenuItem2(BaseApplication.resources.getString(StringResources.delete), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchFilter2 selectedItem = adapter.getSelectedItem();
                // Without a selection only a toast is shown, and nothing is deleted.
                if (selectedItem == null) {
                    Toast.makeText(v.getContext(), "No item selected", Toast.LENGTH_LONG).show();
                } else {
                    onDeleteSelected(adapter.getSelectedItem());
                }
            }
        });
        item.setSubtitle(BaseApplication.resources.getString(StringResources.delete));
        items.add(item);

        item = new MenuItem2(BaseApplication.resources.getString(StringResources.open), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchFilter2 selectedItem = adapter.getSelectedItem();
                if (selectedItem == null) {
                    Toast.makeText(v.getContext(), "No item selected", Toast.LENGTH_LONG).show();
                } else {
                    onOpenSelected(adapter.getSelectedItem());
                }
            }
        });
        item.setLevel(TabIcons.open);
        items.add(item);

        return items;
    }

    /**
     * The first entry that differsFrom reports as equal is removed and the new filter goes to
     * index 0, while a new filter is appended. For example, [A,B,C] plus a match for B gives
     * [B',A,C], and plus D gives [A,B,C,D].
     */
    public void addRecent(SearchFilter2 filter) {
        boolean contains = false;
        recentItems.size();
        for (int i = 0; i < recentItems.size(); i++) {
            SearchFilter2 searchFilter = recentItems.get(i);
            if (!searchFilter.differsFrom(filter)) {
                recentItems.remove(i);
                recentItems.add(0, filter);
                contains = true;
                break;
            }
        }
        if (!contains) {
            recentItems.add(filter);
        }

        // Before the view exists only the list changes, and onCreateView hands it to the adapter
        // later.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public List<SearchFilter2> getRecentItems() {
        return recentItems;
    }

    private void onOpenSelected(SearchFilter2 item) {
        openItem(item);
    }

    private void onDeleteSelected(SearchFilter2 item) {
        deleteItem(item);
    }

    /**
     * Whatever getActivity() returns must implement ResultListener2, or the cast throws ClassCastException.
     */
    private void openItem(SearchFilter2 item) {
        ((ResultListener2) getActivity()).openRecent(item);
    }

    /**
     * The listener is stored for a later onCreateView and also applied at once when the adapter
     * already exists.
     */
    public void setItemListener(SymbolListAdapter.ItemClickListener itemListener) {
        this.itemListener = itemListener;
        if (adapter != null) {
            adapter.setListener(itemListener);
        }
    }

    public void setRecentItems(List<SearchFilter2> items) {
        // The field now refers to the caller's list, so a later addRecent edits that list.
        this.recentItems = items;
        if (adapter != null) {
            adapter.setItems(items);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * As with openItem, the hosting activity must implement ResultListener2.
     */
    private void deleteItem(SearchFilter2 searchFilter2) {
        ((ResultListener2) getActivity()).deleteRecent(searchFilter2);
    }

    @Override
    public String getTagOrEmpty() {
        return "Recents";
    }
}
