/*
 * Subscribes tree rows to price streams and writes incoming names into them. subscribeRows opens
 * one stream per entry and maps the request id to the entry. Each update arrives in onMessage and
 * is posted to a main-looper Handler, and applyUpdate then sets the entry's name and refreshes its
 * text view if the row is visible.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.veldefen.ui.views.editableTreeView.TreeViewList;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TreeQuoteUpdater implements MessageListener {

    public final TreeViewList treeView;
    public final Map<Integer, ListEntry> rowsById;
    public final Handler uiHandler;

    public TreeQuoteUpdater(TreeViewList treeView) {
        this.treeView = treeView;
        rowsById = new HashMap<Integer, ListEntry>();

        uiHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    applyUpdate((SymbolCodeTable) msg.obj);
                } else {
                    super.handleMessage(msg);
                }
            }
        };
    }

    @Override
    public void onMessage(SymbolCodeTable message) {
        // Posting as what 1 moves the update onto the main thread, where views may be changed.
        uiHandler.obtainMessage(1, message).sendToTarget();
    }

    @Override
    public void onError(int keyId, byte reason) {

    }

    public void subscribeRows(List<ListEntry> entries) {
        BaseItemLoader requestFactory2 = RequestFactory2.getInstance();
        for (int i = 0; i < entries.size(); i++) {
            ListEntry blankEntry = entries.get(i);
            PriceRequest req = requestFactory2.openStream(blankEntry.getItem().getKey(), this);
            // This id is later matched against table.getCode(), so each update must carry an id
            // registered here.
            rowsById.put(req.getRequestId(), blankEntry);
            requestFactory2.applySettings(req);
        }
        requestFactory2.onRefresh();
    }

    public final void applyUpdate(SymbolCodeTable table) {
        String name = table.getName((short) 16000);
        // Empty names and "N/A" leave the row unchanged.
        if (StringUtils.isEmpty(name) || name.equalsIgnoreCase("N/A")) {
            return;
        }

        ListEntry entry = rowsById.get(table.getCode());
        entry.setName(name);
        int start = treeView.getFirstVisiblePosition();
        int end = treeView.getLastVisiblePosition();
        for (int i = start; i <= end; i++) {
            // getChildAt takes an index relative to the first visible row, hence i - start.
            View parent = treeView.getChildAt(i - start);
            TextView nameView = (TextView) parent.findViewById(DrawableIds.nameText);
            if (nameView != null) {
                ListEntry listEntry = (ListEntry) nameView.getTag();
                if (listEntry == entry) {
                    nameView.setText(entry.getName());
                    break;
                }
            }
        }
    }
}
