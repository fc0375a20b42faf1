/*
 * Fragment that lists labelled statement entries for one pair. Every entry from StatementLabels is
 * split on '|' into two parts and paired with the value that this fragment's labels map holds for
 * the same key. onCreateView inflates the layout and binds the list, creating the adapter only on
 * the first bind.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QuoteListFragment extends BaseFragment {

    public android.widget.ListView listView;
    public String pairName;
    public HashMap<Short,String> labels;

    public QuoteListFragment (String pairName, HashMap<Short,String> labels) {
        this.pairName = pairName;
        this.labels = labels;
    }

    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate (LayoutIds.n, container, false);
        bindList (view);

        return view;
    }

    @Override
    public String getTagOrEmpty () {
        // Takes the text between the first '-' and the first '.'. For example, "EUR-USD.x" gives
        // "USD". With no '-', it starts at index 0; with no '.', substring throws.
        return pairName.substring(pairName.indexOf("-")+1,pairName.indexOf("."));
    }

    public final void bindList(View rootView) {
        listView = (ListView) rootView.findViewById(ViewIds2.S);

        // An adapter that is already set is kept, so rebinding only refreshes its rows.
        if (listView.getAdapter() == null)
            listView.setAdapter(new CertListAdapter(getActivity()));

        populateList();
    }

    public final void populateList() {
        List<DetailItem> rows = new ArrayList<>();
        for (Map.Entry<Short,String> entry : StatementLabels.getLabels().entrySet()) {
            // For example, "Open|O" gives "Open" and "O". A value without text after a '|' makes
            // values[1] throw, and a key missing from labels passes null as the fourth argument.
            String[] values = entry.getValue().split("\\|");
            rows.add(new DetailItem(entry.getKey(), values[0], values[1], labels.get(entry.getKey())));
        }
        CertListAdapter adapter = (CertListAdapter) listView.getAdapter();
        adapter.setItems(rows);
        adapter.notifyDataSetChanged();
    }
}
