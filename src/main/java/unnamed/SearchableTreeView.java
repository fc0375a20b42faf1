/*
 * A search box stacked above a tree list. The constructor flattens the root's descendants, with
 * their indent levels, into an in-memory tree state manager and shows them through
 * TreeSearchAdapter. Each text change in the box is passed to adapter.filter. Tapping a node that
 * has children scrolls the adapter to it; tapping a leaf calls onItemSelected, which subclasses
 * implement.
 */
package unnamed;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.veldefen.ui.BaseApplication;
import com.veldefen.ui.views.HoloEditText;
import com.veldefen.ui.views.editableTreeView.InMemoryTreeStateManager;
import com.veldefen.ui.views.editableTreeView.TreeStateManager;
import com.veldefen.ui.views.editableTreeView.TreeViewList;

import java.util.List;

public abstract class SearchableTreeView extends RelativeLayout {

	public TreeViewList treeView;
	public TreeSearchAdapter adapter;
	public TreeStateManager<TreeNode> treeStateManager;
	public HoloEditText searchBox;
	/**
	 * Holds the last search text so the filter can be applied again after the adapter is created.
	 */
	public CharSequence searchText;

	public SearchableTreeView(Activity activity, TreeNode root, ColorTheme theme) {
		super(activity);
		setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		{
			float dp10 = 10 * BaseApplication.density;
			setPadding((int) dp10, 0, (int) dp10, 0);
		}

		searchBox = new HoloEditText(activity);
		searchBox.setId(DrawableIds.searchInput);
		searchBox.setHint("What are you looking for?");
		searchBox.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		ThemeHelper.applyThemeText(searchBox);
		addView(searchBox);

		treeView = new TreeViewList(activity);
		treeView.setId(DrawableIds.treeList);
		RelativeLayout.LayoutParams treeViewLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// The tree is placed below the search box by referring to the box's id.
		treeViewLayoutParams.addRule(RelativeLayout.BELOW, DrawableIds.searchInput);
		treeView.setLayoutParams(treeViewLayoutParams);
		treeView.setClickable(false);
		treeView.setCacheColorHint(0x00000000);
		treeView.setDivider(DrawableUtils.tint(android.R.drawable.divider_horizontal_dim_dark, theme.getIconColorOrDefault()));
		treeView.setFocusable(false);
		addView(treeView);


		searchBox.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				searchText = s;
				// Text changes that arrive before the adapter is assigned later in the constructor
				// are only recorded.
				if (adapter != null) {
					adapter.filter(s);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});


		InMemoryTreeStateManager m = new InMemoryTreeStateManager<>();
		treeStateManager = m;
		// The root itself is not added, only its descendants; the root's direct children get
		// indent 0.
		addNodes(root, 0, new ParentLinker<>(treeStateManager));
		adapter = new TreeSearchAdapter(activity, treeStateManager, null);
		treeView.setAdapter(adapter);
		treeStateManager.registerView(treeView);

		if (searchText != null) {
			adapter.filter(searchText);
		}

		treeView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The node is read from the tag of the clicked row view; a node with no info in
				// the state manager is ignored.
				TreeNode ln = (TreeNode) view.getTag();
				TabEntry<TreeNode> tabEntry = treeStateManager.getNodeInfo(ln);
				if (tabEntry != null) {
					if (tabEntry.hasChildren())
						adapter.scrollToItem(ln);
					else
						onItemSelected(tabEntry.getId());
				}

			}
		});
	}

	public abstract void onItemSelected(TreeNode node);

	/**
	 * Each child is added before its own children are visited, so parents come before their
	 * descendants. For example, root → A (→ A1), B gives A at indent 0, A1 at 1 and B at 0. A null
	 * child list from a node that reports children would throw.
	 */
	public final void addNodes(TreeNode root, int indent, ParentLinker<TreeNode> parentLinker) {
		if (root.hasChildren()) {
			List<TreeNode> children = root.getChildren();
			for (int i = 0; i < children.size(); ++i) {
				TreeNode child = children.get(i);
				if (child.hasChildren()) {
					parentLinker.addNode(child, indent);
					addNodes(child, indent + 1, parentLinker);
				} else {
					parentLinker.addNode(child, indent);
				}

			}
		}
	}

}
