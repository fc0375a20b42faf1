package unnamed;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.veldefen.ui.views.editableTreeView.InMemoryTreeNode;
import com.veldefen.ui.views.editableTreeView.InMemoryTreeStateManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * A flat tree of list entries, keyed by each entry's key, for the edit-quotes screens. Level 0 of
 * getLevels() maps every key to its entry. The adapter has changes while its keys differ from those
 * of the last saveState() (or of the start).
 */
public class EventTreeView extends TreeAdapter<String> {

    public final List<HashMap<Object, Object>> levels;
    public final boolean transparent;
    public List<String> savedKeys;

    public EventTreeView(Activity activity, List<ListEntry> items, boolean transparent) {
        // A key no entry has marks where a dragged row goes down.
        super(activity, new InMemoryTreeStateManager<String>(), 1, "drop mark");
        this.transparent = transparent;
        this.levels = new ArrayList<HashMap<Object, Object>>();
        this.levels.add(new HashMap<Object, Object>());
        for (ListEntry entry : items) {
            // Column lists hold null placeholders for positions that got no column.
            if (entry != null) {
                levels.get(0).put(entry.getKey(), entry);
                getStateManager().addBeforeChild(null, entry.getKey(), null);
            }
        }
        this.savedKeys = new ArrayList<String>(getStateManager().getAllNodes());
    }

    public List<HashMap<Object, Object>> getLevels() {
        return levels;
    }

    public void addNode(ListEntry entry) {
        levels.get(0).put(entry.getKey(), entry);
        getStateManager().addBeforeChild(null, entry.getKey(), null);
        notifyDataSetChanged();
    }

    public boolean hasChanges() {
        return !savedKeys.equals(getStateManager().getAllNodes());
    }

    public void saveState() {
        savedKeys = new ArrayList<String>(getStateManager().getAllNodes());
    }

    /**
     * Shows only the entries whose name contains the text, ignoring case; empty text shows all.
     */
    public void filter(String text) {
        Set<String> visible = new HashSet<String>();
        if (text.length() > 0) {
            String lower = text.toLowerCase();
            for (String key : getStateManager().getAllNodes()) {
                ListEntry entry = (ListEntry) levels.get(0).get(key);
                if (entry.getName() != null && entry.getName().toLowerCase().contains(lower)) {
                    visible.add(key);
                }
            }
            if (visible.isEmpty()) {
                // An empty set would show every entry, so a key that is never in the tree hides
                // them all.
                visible.add("");
            }
        }
        getStateManager().setFilteredNodes(visible);
    }

    @Override
    public View createContentView(TabEntry<String> item) {
        TextView view = new TextView(getActivity());
        // the title that renaming a row rewrites
        view.setId(DrawableIds.rowTitle);
        view.setPadding(16, 16, 16, 16);
        return configureRow(view, item);
    }

    @Override
    public View configureRow(View contentView, TabEntry<String> item) {
        ListEntry entry = (ListEntry) levels.get(0).get(item.getId());
        // the content view is the title itself, new or reused
        ((TextView) contentView.findViewById(DrawableIds.rowTitle)).setText(entry == null ? item.getId() : entry.getName());
        return contentView;
    }

    @Override
    public int getBackgroundColor(TabEntry<String> item) {
        return transparent ? Color.TRANSPARENT : super.getBackgroundColor(item);
    }

    @Override
    public HashMap<Object, Object> buildState(InMemoryTreeNode<?> node, boolean recursive) {
        HashMap<Object, Object> state = new HashMap<Object, Object>();
        Object key = node.getId();
        state.put(key, levels.get(0).get(key));
        return state;
    }

    /** A row dropped here from the paired tree brings its entry along. */
    @Override
    public void onRestoreState(HashMap<Object, Object> state) {
        levels.get(0).putAll(state);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
