package com.veldefen.sungard.ui.search;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;

import com.veldefen.sungard.fields.FieldTreeTypeDTO;
import com.veldefen.sungard.ui.AbstractCommonApplication;
import com.veldefen.ui.BaseActivity;
import com.veldefen.ui.views.HoloEditText;
import com.veldefen.ui.views.editableTreeView.InMemoryTreeStateManager;
import com.veldefen.ui.views.editableTreeView.TreeStateManager;
import com.veldefen.ui.views.editableTreeView.TreeViewList;

import java.util.ArrayList;
import java.util.List;

import unnamed.ColorTheme;
import unnamed.AuthSettings;
import unnamed.CheckableTreeAdapter;
import unnamed.DrawableIds;
import unnamed.DrawableUtils;
import unnamed.LayoutIds;
import unnamed.MenuItem2;
import unnamed.ParentLinker;
import unnamed.TabEntry;
import unnamed.ViewIds;

/**
 * Lets the user check nodes of a tree passed in the launching intent. The checked node tokens are
 * returned under "searchStringList".
 */
public class AdvancedSearchComponentActivity extends BaseActivity {

    public TreeStateManager<AuthSettings> treeStateManager;
    public CheckableTreeAdapter searchAdapter;
    public ArrayList<String> selectedKeys;
    public HoloEditText searchEditText;
    public TreeViewList treeView;

    @Override
    public AbstractCommonApplication getBaseApplication() {
        return (AbstractCommonApplication) super.getBaseApplication();
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutIds.advanced_search_component);

        searchEditText = (HoloEditText) findViewById(ViewIds.search_edit_text);

        Intent i = getIntent();
        // List of strings containing the values to be selected at display
        selectedKeys = i.getStringArrayListExtra("keys");

        // Indicator for using the tree view on multiple selection or not
        boolean multipleSearch = i.getBooleanExtra("multipleSearch", false);

        String actionBarTitle_T = i.getStringExtra("actionBarTitle");
        if (actionBarTitle_T == null)
            actionBarTitle_T = "Back";

        // Root of the tree nodes
        FieldTreeTypeDTO rootTree = (FieldTreeTypeDTO) i.getSerializableExtra("treeStructure");

        AbstractCommonApplication base_app = getBaseApplication();
        ColorTheme sessionInfo = base_app.getSessionInfo();

        treeStateManager = new InMemoryTreeStateManager<AuthSettings>();

        // The root itself is never added; its children start at depth 0.
        ParentLinker<AuthSettings> tree_adder = new ParentLinker<AuthSettings>(treeStateManager);

        // Recursively add nodes to the root
        addTreeNodes(rootTree.getChildren(), 0, tree_adder);

        // Provides the tree view with an adapter
        searchAdapter = new CheckableTreeAdapter(this, tree_adder, treeStateManager, multipleSearch, sessionInfo);

        treeView = (TreeViewList) findViewById(ViewIds.tree_view);

        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Nothing
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Nothing
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                searchAdapter.filter(s);
            }
        });

        treeView.setFilterField(searchEditText);
        treeView.setAdapter(searchAdapter);

        treeStateManager.registerView(treeView);

        treeView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position,
                                    long id) {

                AuthSettings view = (AuthSettings) itemView.getTag();
                TabEntry<AuthSettings> node = treeStateManager.getNodeInfo(view);

                // Nodes with children expand or collapse. Leaves, or clicks with no node info,
                // toggle checking instead.
                if (node != null && node.hasChildren())
                    searchAdapter.toggleNodeAndScroll(view);
                else {
                    // Updates the selected nodes
                    searchAdapter.toggleItem(node);

                    //Updates the action bar
                    // The tab is accented while anything is checked and plain otherwise.
                    actionBar.setTabs(buildActionItems(searchAdapter.getCheckedNames().size() >= 1));
                }
            }
        });

        applyActionBar(actionBarTitle_T);
    }

    @Override
    public void goUp(View view) {
        // The result must be set before super finishes the activity, or the caller will not
        // receive it.
        saveResult();

        super.goUp(view);
    }

    /**
     * Call back for the "Back" button in the toolbar
     */
    @Override
    public void onBackPressed() {

        // Same as goUp: the result is set first, then the activity closes.
        saveResult();

        super.onBackPressed();
    }

    /**
     * Creates an action bar according to the number of selected nodes
     * @param actionBarTitle_T The title to be displayed in the action bar
     */
    public final void applyActionBar(String actionBarTitle_T) {
        // Builds a list that will act as the tab items
        List<MenuItem2> actionItems_T;
        if(searchAdapter.getCheckedNames().size() >= 1)
            actionItems_T = buildActionItems(true);
        else
            actionItems_T = buildActionItems(false);

        // Updates the title and the tabs in the action bar
        setUpNavigationTitleAndItems(14, actionBarTitle_T, actionItems_T);
    }

    /**
     * Builds a hierarchical tree structure
     * @param nodes List of root or children nodes (depends if it is being called to construct the root tree or a sub tree for a children)
     * @param depth Depth for the nodes (used to indicate tree lines, in case one is used)
     * @param treeBuilder Builder for the hierarchical tree
     * @return Tree with all the nodes containing parent-child relationships
     */
    public final ParentLinker<AuthSettings> addTreeNodes(List<FieldTreeTypeDTO> nodes, int depth, ParentLinker<AuthSettings> treeBuilder){

        for(int j = 0; j < nodes.size(); j++){

            FieldTreeTypeDTO currentNode = nodes.get(j);

            // Every node, including the root's direct children, needs a parent, because the
            // parent's code and name go into the token.
            FieldTreeTypeDTO parent = currentNode.getParent();

            // The token combines the node and its parent, so that nodes sharing a name under different parents stay distinct
            String token = currentNode.getCode() + "|" + currentNode.getName() + "|" + parent.getCode() + "|" + parent.getName();
            AuthSettings uiNodeView = new AuthSettings();
            uiNodeView.setToken( token );

            // Without preset keys, nodes keep the adapter's default check state. With them, only
            // exact token matches start checked.
            if(selectedKeys != null)
                uiNodeView.setEnabled(selectedKeys.contains(token));

            // Nodes are added in pre-order: each node comes right before its subtree, and its
            // children are one level deeper. This keeps parent-child order intact for the adder.
            treeBuilder.addNode( uiNodeView, depth );

            if(currentNode.hasChildren())
                addTreeNodes(currentNode.getChildren(), depth+1, treeBuilder);
        }

        return treeBuilder;
    }

    /**
     * Builds a list of items that contains the default tabs for action bar
     * @param isChecked Indicates if anything is checked, which selects the color of the icon
     * @return List with the "Uncheck All" tab
     */
    public List<MenuItem2> buildActionItems(boolean isChecked) {

        // Inserts a tab to uncheck all the items, so the user can start the selection over again
        MenuItem2 uncheckAllTab = new MenuItem2("Uncheck All", new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if(searchAdapter != null){

                    searchAdapter.uncheckAll(); // Uncheck the items

                    // Action bar is then reset	to default
                    actionBar.setTabs(buildActionItems(false));
                }
            }
        });

        // The level holds the drawable resource id, which the next line reads back to load the
        // icon.
        uncheckAllTab.setLevel(DrawableIds.uncheck_all);

        Drawable icon = getResources().getDrawable(uncheckAllTab.getLevel());

        ColorTheme sessionInfo = getBaseApplication().getSessionInfo();

        // The icon is tinted with the accent colour when something is checked, and with the
        // background colour otherwise.
        int color = isChecked ? sessionInfo.getAccentColor() : sessionInfo.getIconColorOrDefault();

        DrawableUtils.tint(icon, color);

        uncheckAllTab.setIcon(icon);

        ArrayList<MenuItem2> actionItems = new ArrayList<MenuItem2>(1);
        actionItems.add(uncheckAllTab);
        return actionItems;
    }

    /** When finished selecting, return the selected strings back */
    public final void saveResult(){
        Intent i = new Intent();

        // getCheckedNames must return an ArrayList for this cast. RESULT_OK is sent even for an
        // empty list, which the caller treats as "nothing selected".
        ArrayList<String> selectedValues_T = (ArrayList<String>) searchAdapter.getCheckedNames();
        i.putStringArrayListExtra("searchStringList", selectedValues_T);

        setResult(RESULT_OK, i);
    }
}
