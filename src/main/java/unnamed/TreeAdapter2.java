package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldefen.ui.views.CheckBoxTriState;
import com.veldefen.ui.views.editableTreeView.TreeStateManager;

import java.util.HashMap;
import java.util.List;

import com.veldefen.ui.views.editableTreeView.InMemoryTreeNode;

/**
 * A tree adapter whose rows show one node view each (createNodeView, rebound with bindNodeView
 * when a row is reused). The items come in through setItems, each under its own parent.
 */
public abstract class TreeAdapter2<T extends TreeItem> extends TreeAdapter<T> {
    public final TreeStateManager<T> treeStateManager;
    public final ParentLinker<T> linker;
    public final T rootItem;

    public TreeAdapter2(Activity activity, TreeStateManager<T> stateManager, int viewTypeCount, T rootItem,
            ParentLinker<T> linker) {
        super(activity, stateManager, viewTypeCount, rootItem);
        this.treeStateManager = stateManager;
        this.linker = linker;
        this.rootItem = rootItem;
    }

    public abstract View createNodeView(TabEntry<T> entry);

    public abstract void bindNodeView(View view, TabEntry<T> entry);

    public static CheckBoxTriState createCheckBox(Context context) {
        return new CheckBoxTriState(context);
    }

    public Context getContext() {
        return activity;
    }

    public TreeStateManager<T> getTreeStateManager() {
        return treeStateManager;
    }

    /**
     * Adds the items in order, each under its parent (the top level when it has none).
     */
    @SuppressWarnings("unchecked")
    public void setItems(List<? extends T> items) {
        for (T item : items) {
            linker.addChild((T) item.getParent(), item);
        }
        treeStateManager.refresh();
    }

    /**
     * Redraws the rows after an item changed.
     */
    public void updateItem(T item) {
        treeStateManager.refresh();
    }

    @Override
    public View createContentView(TabEntry<T> entry) {
        return createNodeView(entry);
    }

    /**
     * Each row names its item beside the node view (a placeholder row has no name view).
     */
    @Override
    public View getView(int position, View row, ViewGroup parent) {
        View view = super.getView(position, row, parent);
        TextView name = (TextView) view.findViewById(ViewIds.nameText);
        if (name != null) {
            name.setText(getNodeInfo(position).getId().getName());
        }
        return view;
    }

    /**
     * A reused row's node view, the first child of the row's content frame, is bound again.
     */
    @Override
    public View configureRow(View content, TabEntry<T> entry) {
        bindNodeView(content, entry);
        return content;
    }

    /**
     * The check states live in the items themselves, so there is no separate state to keep.
     */
    @Override
    public HashMap<Object, Object> buildState(InMemoryTreeNode<?> node, boolean recursive) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
