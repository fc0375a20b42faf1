/*
 * Shows the online workspaces and their quote lists as a tree, and turns taps and row buttons into
 * create, rename, delete, copy and open actions against the loader held by the application.
 * createListView builds the view, adapter and state manager, fills the tree from the loader's
 * cached lists, then registers a listener so that every later download rebuilds the tree through
 * rebuildTree. Most edits change the model and the tree at once, showing a busy label or
 * placeholder node, and then run a background task. A matching callback then either stores the
 * codes the server returned or rolls the change back. Refresh and reload work that arrives while
 * the fragment is not resumed is parked in runnables that onResume replays.
 */
package unnamed;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.veldefen.sungard.tabs.OnlineWorkspaceQuoteListTabItem;
import com.veldefen.sungard.ui.AbstractCommonApplication;
import com.veldefen.sungard.ui.online.workspaces.AddOnlineWorkspaceQuoteListTabActivity;
import com.veldefen.sungard.ui.online.workspaces.OnlineWorkspaceQuoteListInstrumentsActivity;
import com.veldefen.ui.BaseApplication;
import com.veldefen.ui.views.editableTabs.TabItem;
import com.veldefen.ui.views.editableTreeView.InMemoryTreeStateManager;
import com.veldefen.ui.views.editableTreeView.TreeStateManager;
import com.veldefen.ui.views.editableTreeView.TreeViewList;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The fragment showing the online workspaces and their quotelists. Allows the user to manage them.
 */
public class OnlineWorkspacesFragment extends SwipeListFragment {

	/**
	 * The list view built by createListView; requestReload uses a null value here to tell that the
	 * view does not exist yet.
	 */
	public TreeViewList treeView;
	/**
	 * Parent and child links of the current tree. rebuildTree replaces it on every rebuild, so
	 * references to old nodes stop matching after a download.
	 */
	public ParentLinker<ListItem2> nodeTree;
	/**
	 * Adapter that draws the nodes and wires the delete, save-as and rename row buttons created in
	 * createTreeAdapter.
	 */
	public TreeNodeAdapter adapter;
	/**
	 * Holds the node state behind the adapter; created once per createListView and cleared at the
	 * start of each rebuildTree.
	 */
	public TreeStateManager<ListItem2> treeStateManager;
	/**
	 * Work deferred until onResume runs. onPause clears it.
	 */
	public Runnable pendingRefresh;
	/**
	 * Reload parked by requestReload when no view exists yet; onResume runs it once and onPause
	 * drops it.
	 */
	public Runnable pendingReload;
	/**
	 * Set to true only in onResume. createListView and onPause reset it.
	 */
	public boolean resumed;
	/**
	 * Set by markRefreshPending and consumed by refreshIfPending, which either refreshes at once
	 * or defers to onResume.
	 */
	public boolean refreshPending;
	/**
	 * Kept in a field so that onDestroyView can remove the same instance that createListView
	 * added.
	 */
	public OnlineWorkspaceLoader.Listener quoteListListener;
	
	@Override
	public String getTagOrEmpty() {
		// Constant tag for this fragment; it is never empty.
		return "Workspaces";
	}

	/**
	 * Create the list view.
	 */

	@Override
	public ListView createListView() {
		// Clears both flags because a new view starts neither resumed nor with a refresh waiting.
		this.resumed = false;
		this.refreshPending = false;
		// Only the icon color of the theme is used, to tint the list divider.
		final ColorTheme theme = this.getBaseApplication().getSessionInfo();
		this.treeView = new TreeViewList(this.getActivity());
		this.treeView.setId(DrawableIds.treeViewList);
		this.treeView.setLayoutParams(
				new AbsListView.LayoutParams(
						AbsListView.LayoutParams.MATCH_PARENT,
						AbsListView.LayoutParams.MATCH_PARENT));
		this.treeView.setClickable(false);
		this.treeView.setCacheColorHint(Color.TRANSPARENT);
		this.treeView.setDivider(DrawableUtils.getTintedDrawable(
				android.R.drawable.divider_horizontal_dim_dark, 
				theme.getIconColorOrDefault()));
		this.treeView.setFocusable(false);
		// Must run before setAdapter, registerView and reloadQuoteLists, because it creates both
		// the adapter and the treeStateManager that rebuildTree clears.
		this.createTreeAdapter();
		this.treeView.setAdapter(this.adapter);
		// Registering the view lets the state manager push its node changes to this list.
		this.treeStateManager.registerView(this.treeView);
		this.treeView.setOnItemClickListener(new ListView.OnItemClickListener()
		{
			@Override
			public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id)
			{
				// Each row view carries its node in the view tag; the node is looked up again in
				// the state manager to reach its tree info.
				final ListItem2 node = (ListItem2)view.getTag();
				final TabEntry tree = OnlineWorkspacesFragment.this.treeStateManager.getNodeInfo(node);
				if (tree != null)
				{
					final boolean hasChildren = tree.hasChildren();
					final ListItem2 item = (ListItem2)tree.getId();
					// The checks run in order: a node with children scrolls, a quote list opens,
					// and an action row opens its dialog. Placeholder text rows match none of
					// these and do nothing.
					if (hasChildren)
					{
						OnlineWorkspacesFragment.this.adapter.scrollToNode(item);
					}
					else if (item instanceof QuoteItem)
					{
						final QuoteItem quoteItem = (QuoteItem)item;
						// A non-null subtitle blocks the open, so a row whose subtitle is set
						// cannot be opened.
						if (quoteItem.getSubtitle() == null)
						{
							OnlineWorkspacesFragment.this.openQuoteListInstruments(quoteItem);
						}
					}
					else if (item instanceof NamedItem)
					{
						final NamedItem namedItem = (NamedItem)item;
						final String title = namedItem.getTitle();
						// Action rows are recognised only by their title, so these labels must
						// match the strings that rebuildTree and addQuoteListNode put on the
						// nodes.
						if (title.equals(OnlineWorkspacesFragment.this.getAddWorkspaceLabel()))
						{
							OnlineWorkspacesFragment.this.showAddWorkspaceDialog(namedItem);
						}
						else if (title.equals(OnlineWorkspacesFragment.this.getAddQuoteListLabel()))
						{
							OnlineWorkspacesFragment.this.showAddQuoteListDialog(namedItem);
						}
					}
				}
			}
		});
		// Fills the tree right away from whatever the loader already holds, so the view is not
		// blank while the download runs.
		this.reloadQuoteLists();
		// Every update from the loader stops the refresh indicator and rebuilds the whole tree. onDestroyView
		// unregisters this listener.
		this.quoteListListener = new OnlineWorkspaceLoader.Listener()
		{
			@Override
			public void onListsUpdated(final QuoteListManager userQuoteLists, final QuoteListManager superUserQuoteLists)
			{
				OnlineWorkspacesFragment.this.stopRefreshing();
				OnlineWorkspacesFragment.this.rebuildTree(userQuoteLists.getGroups(), superUserQuoteLists.getGroups());
			}
		};
		// The listener is added before the request, so the update that answers
		// requestWorkspacesWhenReady reaches this fragment.
		final OnlineWorkspaceLoader quoteListManager = this.getQuoteListManager();
		quoteListManager.addCallback(this.quoteListListener);
		quoteListManager.requestWorkspacesWhenReady();
		return this.treeView;
	}

	@Override
	public void onRefreshRequested()
	{
		// Starts a full download. The registered listener stops the refresh indicator when the new
		// lists arrive.
		this.getQuoteListManager().downloadAllWorkspaces();
	}

	@Override
	public void onPause()
	{
		// Dropping deferred work here means none of it runs at the next onResume.
		this.resumed = false;
		// Both deferred tasks are dropped together with the resumed flag.
		this.pendingRefresh = null;
		this.pendingReload = null;
		super.onPause();
	}

	/**
	 * Adds the workspaces of a group to the tree, each with its quotelists.
	 * @param group The group item the workspaces belong to.
	 * @param quoteLists The workspaces to add.
	 */
	public final void addQuoteListNodes(final ExpandableSectionItem group, final List<FeedSection> quoteLists)
	{
		// An empty list still adds one row, a "No workspaces" placeholder, so the group header is
		// never left bare.
		if (quoteLists.size() > 0)
		{
			int i, j; 
			// Sorts a copy so the caller's list keeps its order; for example, codes "beta" and
			// "Alpha" come out as "Alpha" then "beta", because the comparison ignores case.
			final List<FeedSection> sorted = new ArrayList<FeedSection>(quoteLists);
			if (sorted.size() > 1)
			{
				Collections.sort(sorted, new Comparator<FeedSection>()
				{
					@Override
					public int compare(final FeedSection a, final FeedSection b) {
						return a.getCode().compareToIgnoreCase(b.getCode());
					}
				});				
			}
			// Each workspace is added with depth argument 0, and its children with 1, right after
			// it. The order of addNode calls therefore fixes where each child appears.
			for (    i = 0; i < sorted.size(); i++)
			{
				final FeedSection workspace = sorted.get(i);
				final FqListItem workspaceNode = new FqListItem(group,workspace);
				// Workspaces share the top-level depth with the group header, which is why
				// createWorkspace and openSharedQuoteList look for workspaces among the top-level
				// children.
				this.nodeTree.addNode(workspaceNode, 0);
				final List<SectionGroup> list = workspace.getItems();
				if (list.size() > 0)
				{
					for (j = 0; j < list.size(); j++)
					{
						final SectionGroup quoteList = list.get(j);
						final QuoteItem quoteListNode = new QuoteItem(group, quoteList, null);
						this.nodeTree.addNode(quoteListNode, 1);
					}
				}
				else
				{
					// A workspace with no quote lists gets a "No quotelists" text row;
					// createQuoteList and the delete and add callbacks later swap it in and out.
					final TextListItem quoteListNode = this.noQuoteListsNode();
					this.nodeTree.addNode(quoteListNode, 1);
				}
				// Only workspaces whose isExpandable is false get an add row. openSharedQuoteList
				// treats isExpandable as the superuser flag, so superuser workspaces cannot gain
				// quote lists here.
				if (!workspace.isExpandable())
				{
					final NamedItem addQuoteListNode = this.addQuoteListNode();
					this.nodeTree.addNode(addQuoteListNode, 1);
				}
			}
		}
		else
		{
			// This branch runs only when the group has no workspaces at all.
			final TextListItem workspaceNode = this.noWorkspacesNode();
			this.nodeTree.addNode(workspaceNode, 0);
		}
	}
	
	/**
	 * Creates a tree adapter.
	 */
	public final void createTreeAdapter()
	{
		// Each button listener reads its node from the button's view tag and does nothing while
		// the node's subtitle is set, so a row that is busy with another operation ignores further
		// actions.
		final View.OnClickListener deletelistener = new View.OnClickListener()
		{
			@Override
			public void onClick(final View view)
			{
				final QuoteItem quoteItem = (QuoteItem)view.getTag();
				if (quoteItem.getSubtitle() == null)
				{
					OnlineWorkspacesFragment.this.confirmDeleteQuoteList(quoteItem);
				}
			}
		};
		final View.OnClickListener saveaslistener = new View.OnClickListener()
		{
			@Override
			public void onClick(final View view)
			{
				final ListItem2 node = (ListItem2)view.getTag();
				// Save-as is offered only for quote lists; other node types fall through with no
				// effect.
				if (node.getSubtitle() == null)
				{
					if (node instanceof QuoteItem)
					{
						final QuoteItem quoteItem = (QuoteItem)node;
						OnlineWorkspacesFragment.this.saveAsLocalQuoteList(quoteItem);
					}
				}
			}
		};
		final View.OnClickListener renamelistener = new View.OnClickListener()
		{
			@Override
			public void onClick(final View view)
			{
				final ListItem2 node = (ListItem2)view.getTag();
				if (node.getSubtitle() == null)
				{
					if (node instanceof QuoteItem)
					{
						final QuoteItem quoteItem = (QuoteItem)node;
						OnlineWorkspacesFragment.this.showRenameQuoteListDialog(quoteItem);
					}
					else if (node instanceof FqListItem)
					{
						final FqListItem workspaceItem = (FqListItem)node;
						OnlineWorkspacesFragment.this.showRenameWorkspaceDialog(workspaceItem);
					}
				}
			}
		};
		// A fresh state manager on every call, so calling this again drops every node the previous
		// manager held.
		this.treeStateManager = new InMemoryTreeStateManager<ListItem2>();
		this.adapter = new TreeNodeAdapter(this.getActivity(),
				this.treeStateManager,
				deletelistener,
				saveaslistener,
				renamelistener);
	}
	
	/**
	 * Show an empty quotelist error dialog.
	 */
	public final void showEmptyQuoteListNameError()
	{
		this.getBaseApplication().showAlertDialog(this.getActivity(), "The quote list name cannot be empty.");
	}
	
	/**
	 * Show an existing quotelist error dialog.
	 */
	public final void showDuplicateQuoteListError()
	{
		this.getBaseApplication().showAlertDialog(this.getActivity(), "There is already an online quote list.");
	}

	public final String getAccountCode()
	{
		// The value returned here is the account code given to every background task this fragment
		// starts.
		return ((AbstractCommonApplication)this.getBaseApplication()).getProfile2().getSecondary();
	}

	public final OnlineWorkspaceLoader getQuoteListManager()
	{
		// The cast assumes the application object is an AbstractCommonApplication; the loader it
		// returns is shared with other screens.
		final AbstractCommonApplication application = 
				(AbstractCommonApplication)this.getBaseApplication();
		return application.getOnlineQuoteListRepository();
	}

	public final boolean hasQuoteLists(final FqListItem workspace)
	{
		// Children include the placeholder and add rows, so only QuoteItem instances count. A
		// workspace holding just its "Add new online quotelist" row returns false.
		final List<ListItem2> quoteLists = this.nodeTree.getChildren(workspace);
		for (int i = 0; i < quoteLists.size(); i++)
		{
			if (quoteLists.get(i) instanceof QuoteItem)
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Deletes a quotelist.
	 * @param item The item representing the quotelist.
	 */
	public final void deleteQuoteList(final QuoteItem item)
	{
		// The busy label is shown before the task starts; onQuoteListDeleted clears it on both
		// outcomes.
		item.setLabel(this.getString(StringResources.deleting));
		this.refreshNode(item);
		final AccountTaskBase task = new AccountTaskBase(this.getActivity(), this.getAccountCode(), item)
		{
			@Override
			public void onFinished(final Exception error, final QuoteItem item, final Boolean failed)
			{
				OnlineWorkspacesFragment.this.onQuoteListDeleted(error, item, failed);
			}
		};
		task.execute(this.getBaseApplication().getExecutor());
	}

	/**
	 * Confirm a quotelist deletion by showing a yes/no dialog.
	 */
	public final void confirmDeleteQuoteList(final QuoteItem item)
	{
		final OptionsDialog dialog = new OptionsDialog(this.getActivity());
		dialog.setIconResource(android.R.drawable.ic_dialog_alert);
		dialog.setTitle(StringResources.confirmDeleteTitle);
		dialog.setMessage("Are you sure you want to delete the quote list?");
		// Uses -1, the value of DialogInterface.BUTTON_POSITIVE, for the yes button; the no button
		// has no listener and just closes the dialog.
		dialog.addButton(-1, StringResources.yes, new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(final DialogInterface dialog, final int which)
			{
				OnlineWorkspacesFragment.this.deleteQuoteList(item);
			}
		});
		dialog.addButton(AlertDialog.BUTTON_NEGATIVE, StringResources.no, null);
		dialog.show();
	}

	/**
	 * Opens the quote list instruments activity.
	 * @param quoteItem The item representing the quotelist.
	 */
	public final void openQuoteListInstruments(final QuoteItem quoteItem)
	{
		// The activity receives the same three extras that onIntentReceived reads: list code,
		// parent workspace name and superuser flag.
		final SectionGroup quoteList = quoteItem.getProvider();
		final BaseApplication application = 
				(AbstractCommonApplication)this.getActivity().getApplication();
		final Intent intent = new Intent(this.getActivity(), OnlineWorkspaceQuoteListInstrumentsActivity.class);
		intent.putExtra("ACTION_BAR_DISPLAY_OPTIONS", ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_TITLE);
		intent.putExtra("quoteListCode", quoteList.getCode());
		// The workspace is identified by its name, which onWorkspaceAdded sets to the server code
		// once a workspace is created.
		intent.putExtra("parentQuoteListCode", quoteList.getParent().getName());
		intent.putExtra("IsSuperUserQuoteList", quoteList.getParent().isExpandable());
		// The start is handed to the application as a pending action with request code 1 instead
		// of being started directly.
		final FragmentStarter action = new FragmentStarter(this, intent, 1);
		application.setPendingDialog(action);
	}

	/**
	 * Creates a quotelist with the specified name.
	 * @param quoteListName The name of the new quotelist.
	 * @param group The add item of the workspace receiving the quotelist.
	 */
	public final void createQuoteList(final String quoteListName, final NamedItem group)
	{
		// The add row sits directly under its workspace, so its parent is the FqListItem that
		// receives the new list.
		final FqListItem workspace = (FqListItem)this.nodeTree.getParent(group);
		final FeedSection workspaceCollection = workspace.getInfo();
		// The duplicate check runs against the model, not the tree, so lists that are still being
		// added also count.
		if (!workspaceCollection.hasItemNamed(quoteListName))
		{
			final AbstractCommonApplication application = 
					(AbstractCommonApplication)this.getBaseApplication();
			final DataProvider session = application.getConnection();
			final AppContext state = application.getCore();
			final String tag = state.getAccountKey();
			final String accountCode = application.getProfile2().getUserName();
			final WorkspaceList quoteListProfile = state.getLocalQuoteLists();
			// The list is added to the model before the server answers; onQuoteListAdded removes
			// it again if the task fails or returns no code.
			final RequestParams request = workspaceCollection.addItem(quoteListName, null, tag, accountCode);
			final Collection<Short> instruments = BaseRequest.getStreamingFields();
			request.getColumnLayout().addColumnKeys(instruments, quoteListProfile, application.getAccountInfo());
			
			final String placeholder = this.getString(StringResources.addingQuoteList);
			final QuoteItem node = new QuoteItem(workspace.getDetailsAction(), request.getSectionGroup(), placeholder);
			final List<ListItem2> quoteLists = this.nodeTree.getChildren(workspace);
			// The workspace always has at least its add row, so index 0 exists; if that first row
			// is the "No quotelists" text it is dropped.
			final ListItem2 firstItem = quoteLists.get(0);
			if (firstItem instanceof TextListItem)
			{
				this.nodeTree.removeNode(firstItem);
			}
			// Inserting before the add row keeps new lists above it, after any existing lists.
			this.nodeTree.insertBefore(workspace, node, group);
			// The task reports the new code or an error through onQuoteListAdded, which also
			// clears the placeholder label.
			new BaseTask(this.getActivity(), this.getAccountCode(), request, node)
			{
				@Override
				public void reportError(final Exception error, final QuoteItem node, final String code)
				{
					OnlineWorkspacesFragment.this.onQuoteListAdded(error, node, code);
				}
			}.execute(this.getBaseApplication().getExecutor());
		}
		else
		{
			this.showDuplicateQuoteListError();
		}
	}
	
	/**
	 * Show an add quotelist dialog.
	 * @param group The add item of the workspace receiving the quotelist.
	 */
	public final void showAddQuoteListDialog(final NamedItem group)
	{
		final InputDialog dialog = new InputDialog(this.getActivity());
		dialog.setTitle("Add new online quotelist");
		dialog.addButton(Dialog.BUTTON_POSITIVE, this.getString(StringResources.ok), new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(final DialogInterface dialog, final int which)
			{
				final InputDialog inputDialog = (InputDialog)dialog;
				// Surrounding whitespace is trimmed first, so a name of only spaces counts as
				// empty and shows the empty-name error.
				final String quoteListName = inputDialog.getText().trim();
				if (quoteListName.length() > 0)
				{
					OnlineWorkspacesFragment.this.createQuoteList(quoteListName, group);
				}
				else
				{
					OnlineWorkspacesFragment.this.showEmptyQuoteListNameError();
				}
			}
		});
		dialog.addButton(Dialog.BUTTON_NEUTRAL, this.getString(StringResources.cancel), (DialogInterface.OnClickListener)null);
		dialog.show();
	}
	
	/**
	 * Show an add workspace dialog.
	 * @param group The add workspace item.
	 */
	public final void showAddWorkspaceDialog(final NamedItem group)
	{
		final InputDialog dialog = new InputDialog(this.getActivity());
		dialog.setTitle("Add new online workspace");
		dialog.addButton(Dialog.BUTTON_POSITIVE, this.getString(StringResources.ok), new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(final DialogInterface dialog, final int which)
			{
				final InputDialog inputDialog = (InputDialog)dialog;
				// Trimmed like quote list names; an empty result shows the workspace empty-name
				// error instead of creating anything.
				final String workspaceName = inputDialog.getText().trim();
				if (workspaceName.length() > 0)
				{
					OnlineWorkspacesFragment.this.createWorkspace(workspaceName, group);
				}
				else
				{
					OnlineWorkspacesFragment.this.showEmptyWorkspaceNameError();
				}
			}
		});
		dialog.addButton(Dialog.BUTTON_NEUTRAL, this.getString(StringResources.cancel), (DialogInterface.OnClickListener)null);
		dialog.show();
	}
	
	/**
	 * Creates a workspace with the specified name.
	 * @param workspaceName The name of the new workspace.
	 * @param group The add workspace item.
	 */
	public final void createWorkspace(final String workspaceName, final NamedItem group)
	{
		// The add workspace row is top level, so parent and children here are the top-level rows:
		// group headers, workspaces, action rows and placeholders.
		final ListItem2 parent = this.nodeTree.getParent(group);
		final List<ListItem2> children = this.nodeTree.getChildren(parent);
		// Requires the "Online workspaces" header to be present, since the result is used directly
		// as an index.
		final int workspaceGroupIndex = this.indexOfWorkspaceGroup(children);
		final ExpandableSectionItem workspaceGroup = 
				(ExpandableSectionItem)children.get(workspaceGroupIndex);
		boolean found = false;
		// Scans every later top-level row, superuser workspaces included, and compares titles
		// ignoring case, so "Sales" and "sales" count as duplicates.
		for (int i = workspaceGroupIndex + 1; i < children.size() && !found; i++)
		{
			final ListItem2 child = children.get(i);
			found = child instanceof FqListItem &&  
					child.getTitle().equalsIgnoreCase(workspaceName);
		}
		if (!found)
		{
			final AbstractCommonApplication application = 
					(AbstractCommonApplication)this.getBaseApplication();
			final DataProvider session = application.getConnection();
			final AppContext state = application.getCore();
			final String tag = state.getAccountKey();
			final String accountCode = application.getProfile2().getUserName();
			final WorkspaceList quoteListProfile = state.getLocalQuoteLists();
			final AccountInfo account = application.getAccountInfo();
			// A new workspace always starts with one quote list named "Quote list" at order 0;
			// workspace and list are created on the server by a single task.
			final FeedSection workspaceCollection = new FeedSection(null, workspaceName, false);
			final RequestParams request = workspaceCollection.addItem("Quote list", null, tag, accountCode);
			final Collection<Short> instruments = BaseRequest.getStreamingFields();
			request.setOrder(0);
			request.getColumnLayout().addColumnKeys(instruments, quoteListProfile, account);

			final String title = this.getOnlineWorkspacesLabel();
			// Walks backwards to find the "No workspaces" text row, which is identified by the
			// personal header title on the row just before it, and removes it.
			for (int i = children.size() - 1; i > 0; i--)
			{
				final ListItem2 child = children.get(i);
				if (child instanceof TextListItem)
				{
					final String previousTitle = children.get(i - 1).getTitle();
					if (previousTitle.equals(title))
					{
						this.nodeTree.removeNode(child);
						break;
					}
				}
			}
			
			final String placeholder = this.getString(StringResources.addingWorkspace);
			// The placeholder string becomes the workspace subtitle, which blocks the row buttons
			// until onWorkspaceAdded clears it.
			final FqListItem workspaceItem = new FqListItem(workspaceGroup,workspaceCollection, placeholder);
			// the new workspace goes before the first workspace that sorts after it
			ListItem2 nextItem = group;
			int i = workspaceGroupIndex + 1;
			// Stops at the first workspace whose title sorts after the new name, or at the add
			// row. For example, with "Alpha" and "Delta" present, "Charlie" goes before "Delta",
			// and "Zulu" goes before the add row.
			while (i < children.size() && children.get(i) != group)
			{
				final ListItem2 child = children.get(i);
				if (child instanceof FqListItem && child.getTitle().compareToIgnoreCase(workspaceName) > 0)
				{
					nextItem = child;
					break;
				}
				else
				{
					i++;
				}
			}
			// The workspace row is inserted before its quote list row is added as its child.
			this.nodeTree.insertBefore(parent, workspaceItem, nextItem);
			final QuoteItem quoteListItem = new QuoteItem(workspaceGroup,request.getSectionGroup(), placeholder);
			this.nodeTree.addChild(workspaceItem, quoteListItem);
			
			// This task runs on the core executor, unlike the other tasks, which use the
			// application executor. onWorkspaceAdded receives both codes.
			new ItemIdTask(this.getActivity(), this.getAccountCode(), request, workspaceItem, quoteListItem)
			{
				@Override
				public void reportError(final Exception error,
						final FqListItem workspaceItem,
						final QuoteItem quoteItem,
						final String title,
						final String code)
				{
					OnlineWorkspacesFragment.this.onWorkspaceAdded(error, workspaceItem, quoteItem, title, code);
				}
			}.execute(state.getExecutor());
		}
		else
		{
			this.showDuplicateWorkspaceError();
		}
	}

	public final int indexOfWorkspaceGroup(final List<ListItem2> items)
	{
		// Returns the index of the first ExpandableSectionItem with the personal header title, or
		// -1 when none is found.
		final String title = this.getOnlineWorkspacesLabel();
		for (int i = 0; i < items.size(); i++)
		{
			final ListItem2 item = items.get(i);
			if (item instanceof ExpandableSectionItem)
			{
				if (item.getTitle().equals(title))
				{
					return i;
				}
			}
		}
		return -1;
	}
	
	public final void openSharedQuoteList(final String workspaceId, final String quoteListId, final boolean isSuperUser)
	{
		// When a tab for this list is already open nothing happens, so no shortcut dialog appears.
		OnlineWorkspaceQuoteListTabItem item = this.findOpenTab(workspaceId, quoteListId);
		if (item == null)
		{
			SectionGroup quoteList = null;
			// The null parent gives the top-level rows, where the workspaces sit; only workspaces
			// whose superuser flag and name both match are searched.
			final List<ListItem2> items = this.nodeTree.getChildren(null);
			for (int i = 0; i < items.size() && quoteList == null; i++)
			{
				ListItem2 listItem = items.get(i);
				if (listItem instanceof FqListItem)
				{
					FqListItem workspaceItem = (FqListItem)listItem;
					FeedSection workspace = workspaceItem.getInfo();
					// The workspace is compared by getName, while the tree sorts and shows
					// workspaces by code and title.
					if (workspace.isExpandable() == isSuperUser && 
							workspace.getName().equals(workspaceId))
					{
						List<SectionGroup> quoteLists = workspace.getItems();
						for (int j = 0; j < quoteLists.size() && quoteList == null; j++)
						{
							SectionGroup workspaceQuoteList = quoteLists.get(j);
							if (workspaceQuoteList.getCode().equals(quoteListId))
							{
								quoteList = workspaceQuoteList;
							}
						}
					}
				}
			}
			// Falls back to the raw list id as the dialog title when the list is not in the
			// current tree, for example before the first download has finished.
			final AddShortcutDialog dialog = new AddShortcutDialog(this.getActivity(), quoteList != null ? quoteList.getTitle() : quoteListId)
			{
				@Override
				public void onConfirm()
				{
					OnlineWorkspacesFragment.this.startAddQuoteListActivity(workspaceId, quoteListId, isSuperUser);
				}
			};
			dialog.show();
		}
	}
	
	public final void startAddQuoteListActivity(final String workspaceName, final String quoteListName, final boolean superUser)
	{
		final Intent intent = new Intent(this.getActivity(), AddOnlineWorkspaceQuoteListTabActivity.class);
		intent.putExtra("parentQuoteListCode", workspaceName);
		intent.putExtra("quoteListCode", quoteListName);
		intent.putExtra("IsSuperUserQuoteList", superUser);
		// As in openQuoteListInstruments, the start is left to the application as a pending
		// action.
		final ActivityStarter action = new ActivityStarter(this.getActivity(), intent, false);
		this.getBaseApplication().setPendingAction(action);
	}
	
	public final void showRenameQuoteListDialog(final QuoteItem quoteItem)
	{
		final InputDialog dialog = new InputDialog(this.getActivity());
		dialog.setTitle("Rename online quotelist");
		dialog.setInputText(quoteItem.getTitle());
		dialog.addButton(Dialog.BUTTON_POSITIVE, this.getString(StringResources.ok), new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(final DialogInterface dialog, final int which)
			{
				final InputDialog inputDialog = (InputDialog)dialog;
				final String quoteListName = inputDialog.getText().trim();
				// The checks run in order: empty, then unchanged, then invalid, then duplicate. A
				// name equal to the current one ignoring case closes the dialog with no message.
				if (quoteListName.length() > 0)
				{
					if (!quoteListName.equalsIgnoreCase(quoteItem.getTitle()))
					{
						if (IoUtils2.isValidName(quoteListName))
						{
							// Duplicates are checked only within the quote list's own workspace.
							if (!quoteItem.getProvider().getParent().hasItemNamed(quoteListName))
							{
								OnlineWorkspacesFragment.this.renameQuoteListRemote(quoteItem, quoteListName);
							}
							else
							{
								OnlineWorkspacesFragment.this.showDuplicateQuoteListError();
							}
						}
						else
						{
							OnlineWorkspacesFragment.this.getBaseApplication().showAlertDialog(OnlineWorkspacesFragment.this.getActivity(), "The quote list name is invalid.");
						}
					}
				}
				else
				{
					OnlineWorkspacesFragment.this.showEmptyQuoteListNameError();
				}
			}
		});
		dialog.addButton(Dialog.BUTTON_NEUTRAL, this.getString(StringResources.cancel), (DialogInterface.OnClickListener)null);
		dialog.show();
	}
	
	public final void showRenameWorkspaceDialog(final FqListItem item)
	{
		final InputDialog dialog = new InputDialog(this.getActivity());
		dialog.setTitle("Rename online workspace");
		dialog.setInputText(item.getTitle());
		dialog.addButton(Dialog.BUTTON_POSITIVE, this.getString(StringResources.ok), new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(final DialogInterface dialog, final int which)
			{
				final InputDialog inputDialog = (InputDialog)dialog;
				final String workspaceName = inputDialog.getText().trim();
				if (workspaceName.length() > 0)
				{
					if (!workspaceName.equalsIgnoreCase(item.getTitle()))
					{
						if (IoUtils2.isValidName(workspaceName))
						{
							final AbstractCommonApplication application = 
									(AbstractCommonApplication)OnlineWorkspacesFragment.this.getBaseApplication();
							// Only the user workspaces are searched for a duplicate name;
							// superuser workspace names are not checked.
							if (application.getOnlineQuoteListRepository().getUserQuoteLists().findGroupByName(workspaceName) == null)
							{
								OnlineWorkspacesFragment.this.renameWorkspaceRemote(item, workspaceName);
							}
							else
							{
								OnlineWorkspacesFragment.this.showDuplicateWorkspaceError();
							}
						}
						else
						{
							OnlineWorkspacesFragment.this.getBaseApplication().showAlertDialog(OnlineWorkspacesFragment.this.getActivity(), "The workspace name is invalid.");
						}
					}
				}
				else
				{
					OnlineWorkspacesFragment.this.showEmptyWorkspaceNameError();
				}
			}
		});
		dialog.addButton(Dialog.BUTTON_NEUTRAL, this.getString(StringResources.cancel), (DialogInterface.OnClickListener)null);
		dialog.show();
	}

	public final void reloadQuoteLists()
	{
		final OnlineWorkspaceLoader quoteListManager = this.getQuoteListManager();
		// Rebuilds from the loader's cached lists without downloading; refreshQuoteLists is the
		// path that asks the server again.
		this.rebuildTree(quoteListManager.getUserQuoteLists().getGroups(),
				quoteListManager.getSuperUserQuoteLists().getGroups());
	}
	
	public final void saveAsLocalQuoteList(final QuoteItem item)
	{
		final InputDialog dialog = new InputDialog(this.getActivity());
		dialog.setTitle("Save local quote list as...");
		dialog.setInputText(item.getTitle());
		dialog.addButton(Dialog.BUTTON_POSITIVE, this.getString(StringResources.ok), new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(final DialogInterface dialog, final int which)
			{
				final InputDialog inputDialog = (InputDialog)dialog;
				final String quoteListName = inputDialog.getText().trim();
				if (quoteListName.length() > 0)
				{
					// The name is checked against the local quote lists, because the copy is saved
					// locally, not online.
					if (!OnlineWorkspacesFragment.this.isQuoteListNameTaken(quoteListName))
					{
						OnlineWorkspacesFragment.this.copyQuoteList(item, quoteListName);
					}
					else
					{
						OnlineWorkspacesFragment.this.getBaseApplication().showAlertDialog(OnlineWorkspacesFragment.this.getActivity(), "There is already a local quote list.");
					}
				}
				else
				{
					OnlineWorkspacesFragment.this.showEmptyQuoteListNameError();
				}
			}
		});
		dialog.addButton(Dialog.BUTTON_NEUTRAL, this.getString(StringResources.cancel), (DialogInterface.OnClickListener)null);
		dialog.show();
	}

	public final boolean isQuoteListNameTaken(final String quoteListName)
	{
		final AppContext state = this.getBaseApplication().getCore();
		return state.getLocalQuoteLists().contains(quoteListName);
	}
	
	/**
	 * Copies a quotelist with the specified name.
	 * @param quoteListName The name of the new quotelist.
	 */
	public final void copyQuoteList(final QuoteItem item, final String quoteListName)
	{
		item.setLabel(this.getString(StringResources.copying));
		this.refreshNode(item);
		final AppContext state = this.getBaseApplication().getCore();
		// The copy runs on the core executor; the online list itself is left unchanged.
		final WorkspaceQuoteListCopyTask task = new WorkspaceQuoteListCopyTask(this.getActivity(), quoteListName, state, item)
		{
			@Override
			public void onPostExecute(final Exception error, final QuoteItem item)
			{
				// The label is cleared and the tree refreshed on every outcome; an error only adds
				// an alert.
				item.setLabel(null);
				OnlineWorkspacesFragment.this.refreshNode(item);
				if (error != null)
				{
					OnlineWorkspacesFragment.this.getBaseApplication().showAlertDialog(OnlineWorkspacesFragment.this.getActivity(), "Failed to copy the online quote list.");
				}
			}
		};
		task.execute(state.getExecutor());
	}

	public final void onQuoteListAdded(final Exception error, final QuoteItem quoteListItem, final String code)
	{
		quoteListItem.setLabel(null);
		// A null code counts as a failure even when no exception was raised.
		if (error != null || code == null)
		{
			final FqListItem workspaceItem = (FqListItem)this.nodeTree.getParent(quoteListItem);
			final FeedSection workspaceCollection = workspaceItem.getInfo();
			workspaceCollection.removeItem(quoteListItem.getProvider());
			this.nodeTree.removeNode(quoteListItem);
			// Once the failed list is gone, a workspace with no real lists gets its "No
			// quotelists" row back, above the add row.
			if (!this.hasQuoteLists(workspaceItem))
			{
				final TextListItem item = this.noQuoteListsNode();
				final List<ListItem2> items = this.nodeTree.getChildren(workspaceItem);
				if (items.size() > 0)
				{
					// The first child is normally the add row, so the placeholder goes above it.
					this.nodeTree.insertBefore(workspaceItem, item, items.get(0));
				}
				else
				{
					this.nodeTree.addChild(workspaceItem, this.noQuoteListsNode());
				}
			}
			this.nodeTree.refresh();
			this.getBaseApplication().showAlertDialog(this.getActivity(), "Failed to add the online quote list.");
		}
		else
		{
			// The server code replaces the code the model held until now, and the new list then
			// opens directly.
			quoteListItem.getProvider().setCode(code);
			this.refreshNode(quoteListItem);
			this.openQuoteListInstruments(quoteListItem);
		}
	}

	public final void onWorkspaceAdded(final Exception error, final FqListItem workspaceItem, final QuoteItem quoteListItem,
			final String workspaceCode, final String quoteListCode)
	{
		ListItem2 previous = null;
		// Subtitle and label are cleared on both outcomes so the row buttons work again.
		workspaceItem.setSubtitle(null);
		quoteListItem.setLabel(null);
		final FeedSection workspace = workspaceItem.getInfo();
		final List<SectionGroup> quoteLists = workspace.getItems();
		// The workspace was created with exactly one quote list, so index 0 is that list.
		final SectionGroup quoteList = quoteLists.get(0);
		// Success needs no error and both codes; a single missing code rolls the whole workspace
		// back.
		if (error == null && workspaceCode != null && quoteListCode != null)
		{
			workspace.setName(workspaceCode);
			quoteList.setCode(quoteListCode);
			this.refreshWorkspaceNode(workspaceItem);
			// The workspace enters the loader's user lists only now, which is what later duplicate
			// checks in the rename dialog see.
			this.getQuoteListManager().getUserQuoteLists().addGroup(workspace);
			// Added after the quote list, so the add row ends up last under the new workspace.
			this.nodeTree.addChild(workspaceItem, this.addQuoteListNode());
			this.openQuoteListInstruments(quoteListItem);
		}
		else
		{
			final ListItem2 parent = this.nodeTree.getParent(workspaceItem);
			final List<ListItem2> siblings = this.nodeTree.getChildren(parent);
			// Finds the row just above the failed workspace; there is always one, because the
			// header comes before any workspace.
			for (int i = 0; i < siblings.size() && previous == null; i++)
			{
				if (siblings.get(i) == workspaceItem)
				{
					previous = siblings.get(i - 1);
				}
			}
			this.nodeTree.removeNode(workspaceItem);
			// The "No workspaces" row comes back only when the row above is a text row with the
			// header title and no children.
			if (previous instanceof TextListItem && previous.getTitle().equals(this.getOnlineWorkspacesLabel())
					&& this.nodeTree.getChildren(previous).size() == 0)
			{
				this.nodeTree.insertAfter(parent, this.noWorkspacesNode(), previous);
			}
			this.nodeTree.refresh();
			this.getBaseApplication().showAlertDialog(this.getActivity(), "Failed to add the online workspace.");
		}
	}

	public final void refreshNode(final ListItem2 node)
	{
		// The node argument is ignored; the whole tree is refreshed.
		this.nodeTree.refresh();
	}

	public final void refreshWorkspaceNode(final FqListItem workspaceItem)
	{
		// Same as refreshNode: the whole tree is refreshed whatever row is passed.
		this.nodeTree.refresh();
	}

	public final void onQuoteListDeleted(final Exception error, final QuoteItem item, final Boolean failed)
	{
		// The label is cleared first so that both branches redraw the row without it.
		item.setLabel(null);
		// the task reports false when the quote list was deleted
		if (error != null || failed == null || failed)
		{
			this.refreshNode(item);
			this.getBaseApplication().showAlertDialog(this.getActivity(), "Failed to delete the online quote list.");
		}
		else
		{
			// On success the list leaves its workspace model first, then the tree, and the
			// placeholder returns if no real list is left.
			final SectionGroup quoteList = item.getProvider();
			quoteList.getParent().removeItem(quoteList);
			final FqListItem workspaceItem = (FqListItem)this.nodeTree.getParent(item);
			this.nodeTree.removeNode(item);
			// The same placeholder rule as in onQuoteListAdded keeps an emptied workspace from
			// showing only its add row.
			if (!this.hasQuoteLists(workspaceItem))
			{
				final TextListItem quoteListItem = this.noQuoteListsNode();
				final List<ListItem2> quoteLists = this.nodeTree.getChildren(workspaceItem);
				if (quoteLists.size() > 0)
				{
					this.nodeTree.insertBefore(workspaceItem, quoteListItem, quoteLists.get(0));
				}
				else
				{
					this.nodeTree.addChild(workspaceItem, quoteListItem);
				}
			}
			this.nodeTree.refresh();
		}
	}

	public final void onQuoteListRenamed(final Exception error, final QuoteItem item, final String previousName)
	{
		item.setLabel(null);
		// On success the new title set by renameQuoteListRemote is already in the model, so only a
		// redraw is needed.
		if (error == null)
		{
			this.refreshNode(item);
		}
		else
		{
			final SectionGroup quoteList = item.getProvider();
			// On failure the title from before the rename is put back.
			quoteList.setTitle(previousName);
			this.refreshNode(item);
			this.getBaseApplication().showAlertDialog(this.getActivity(), "Failed to rename the online quote list.");
		}
	}

	public final void renameQuoteListRemote(final QuoteItem item, final String quoteListName)
	{
		final SectionGroup quoteList = item.getProvider();
		// The previous title is saved before the optimistic change so onQuoteListRenamed can
		// restore it on error.
		final String previousName = quoteList.getTitle();
		quoteList.setTitle(quoteListName);
		item.setLabel(this.getString(StringResources.renaming));
		this.refreshNode(item);
		final FeedSection workspace = item.getProvider().getParent();
		// The task gets the workspace and previous name and reports back through
		// onQuoteListRenamed.
		final ItemAsyncTask<QuoteItem> task = new ItemAsyncTask<QuoteItem>(this.getActivity(),
				this.getAccountCode(),
				item,
				workspace,
				previousName)
		{
			@Override
			public void onTaskError(final Exception error, final QuoteItem item, final String previousName)
			{
				OnlineWorkspacesFragment.this.onQuoteListRenamed(error, item, previousName);
			}
		};
		task.execute(this.getBaseApplication().getExecutor());
	}

	public final void onWorkspaceRenamed(final Exception error, final FqListItem workspaceItem, final String previousName)
	{
		// Clears the "renaming" subtitle that renameWorkspaceRemote set, which also unblocks the
		// row buttons.
		workspaceItem.setSubtitle(null);
		if (error != null)
		{
			final FeedSection workspace = workspaceItem.getInfo();
			// Rollback writes the code, since a workspace's displayed name is held in its code.
			workspace.setCode(previousName);
			this.refreshNode(workspaceItem);
			this.getBaseApplication().showAlertDialog(this.getActivity(), "Failed to rename the online workspace.");
		}
		else
		{
			this.refreshNode(workspaceItem);
		}
	}

	public final void renameWorkspaceRemote(final FqListItem item, final String workspaceName)
	{
		final FeedSection workspace = item.getInfo();
		// The workspace name is stored as its code; the code changes before the server answers and
		// is restored on error.
		final String previousName = workspace.getCode();
		workspace.setCode(workspaceName);
		item.setSubtitle(this.getString(StringResources.renaming));
		this.refreshNode(item);
		final ItemAsyncTask<FqListItem> task = new ItemAsyncTask<FqListItem>(this.getActivity(),
				this.getAccountCode(),
				item,
				workspace,
				previousName)
		{
			@Override
			public void onTaskError(final Exception error, final FqListItem item, final String previousName)
			{
				OnlineWorkspacesFragment.this.onWorkspaceRenamed(error, item, previousName);
			}
		};
		task.execute(this.getBaseApplication().getExecutor());
	}

	public final void rebuildTree(final List<FeedSection> quoteLists, final List<FeedSection> superUserQuoteLists)
	{
		// Clearing the state manager before replacing nodeTree drops every old node; any
		// background task still holding one then updates a row that is no longer shown.
		this.treeStateManager.clear();
		this.nodeTree = new ParentLinker<ListItem2>(this.treeStateManager);
		final ExpandableSectionItem workspaceGroup = this.personalWorkspaceGroup();
		this.nodeTree.addNode(workspaceGroup, 0);
		this.addQuoteListNodes(workspaceGroup, quoteLists);

		// Added after the personal workspaces, so createWorkspace can insert new workspaces in
		// front of this row.
		final NamedItem addWorkspaceItem = new NamedItem(this.getAddWorkspaceLabel());
		this.nodeTree.addNode(addWorkspaceItem, 0);
		// The superuser group and its workspaces appear only when the session is ready; otherwise
		// superUserQuoteLists is not used.
		if (this.isSessionReady())
		{
			final ExpandableSectionItem superUserGroup = this.superuserWorkspaceGroup();
			this.nodeTree.addNode(superUserGroup, 0);
			this.addQuoteListNodes(superUserGroup, superUserQuoteLists);
		}
	}
	
	public final ExpandableSectionItem personalWorkspaceGroup()
	{
		// Only the personal group overrides toggle, to redraw the tree after it expands or
		// collapses.
		return new ExpandableSectionItem(this.getOnlineWorkspacesLabel(), true) {
			@Override
			public void toggle()
			{
				// super.toggle runs first so that the refresh shows the new state.
				super.toggle();
				OnlineWorkspacesFragment.this.nodeTree.refresh();
			}
		};
	}
	
	public final ExpandableSectionItem superuserWorkspaceGroup()
	{
		// This group keeps the default toggle, with no extra tree refresh.
		return new ExpandableSectionItem("Superuser workspaces", false);
	}

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		final OnlineWorkspaceLoader quoteListManager = this.getQuoteListManager();
		// Removes the instance added in createListView, so loader updates stop rebuilding a tree
		// whose view is gone.
		quoteListManager.removeCallback(this.quoteListListener);
	}

	@Override
	public void onResume()
	{
		super.onResume();
		this.resumed = true;
		// The deferred refresh runs before the deferred reload, and each is cleared after it runs
		// so it happens once.
		if (this.pendingRefresh != null)
		{
			this.pendingRefresh.run();
			this.pendingRefresh = null;
		}
		if (this.pendingReload != null)
		{
			this.pendingReload.run();
			this.pendingReload = null;
		}
	}

	public void refreshIfPending()
	{
		// The flag is cleared first, so a second call does nothing until markRefreshPending sets
		// it again.
		if (this.refreshPending)
		{
			this.refreshPending = false;
			// While not resumed, the refresh waits in pendingRefresh, which onPause may drop
			// before it ever runs.
			if (this.resumed)
			{
				this.refreshQuoteLists();
			}
			else
			{
				this.pendingRefresh = new Runnable()
				{
					@Override
					public void run()
					{
						OnlineWorkspacesFragment.this.refreshQuoteLists();
					}
				};
			}
		}
	}

	// Marks the quote lists to be refreshed on the next refreshIfPending call.
	public void markRefreshPending() {
		this.refreshPending = true;
	}

	public final void refreshQuoteLists() {
		// Asks the loader for workspaces; the result comes back through quoteListListener, which
		// rebuilds the tree.
		final OnlineWorkspaceLoader quoteListManager = this.getQuoteListManager();
		quoteListManager.requestWorkspacesWhenReady();
	}
	
	/**
	 * Request that the quotelists be reloaded.
	 * <p>The reload waits until the list view has been created.</p>
	 */
	public void requestReload() {
		// A null treeView means createListView has not run yet. The reload then waits for onResume.
		if (this.treeView == null) {
			// A later requestReload overwrites an earlier parked reload, so at most one is queued.
			this.pendingReload = new Runnable () {
				@Override
				public void run()
				{
					OnlineWorkspacesFragment.this.reloadQuoteLists();
				}
			};
		} else {
			this.reloadQuoteLists();
		}
	}
	
	/**
	 * Built from the same label the click handler compares against, so its tap opens the add quote
	 * list dialog.
	 */
	public final NamedItem addQuoteListNode()
	{
		return new NamedItem(this.getAddQuoteListLabel());
	}

	public final TextListItem noWorkspacesNode()
	{
		// Text row shown when a group has no workspaces; createWorkspace finds and removes it by
		// the header title just above it.
		return new TextListItem(true, "No workspaces");
	}

	public final void showEmptyWorkspaceNameError()
	{
		this.getBaseApplication().showAlertDialog(this.getActivity(), "The workspace name cannot be empty.");
	}

	public final void showDuplicateWorkspaceError()
	{
		this.getBaseApplication().showAlertDialog(this.getActivity(), "There is already an online workspace.");
	}
	
	public final TextListItem noQuoteListsNode()
	{
		return new TextListItem(true, "No quotelists");
	}

	@Override
	public void onIntentReceived(final Intent intent)
	{
		// Acts only when all three extras are present; otherwise the intent is ignored.
		if (intent.hasExtra("parentQuoteListCode") && 
				intent.hasExtra("quoteListCode") &&
				intent.hasExtra("IsSuperUserQuoteList"))
		{
			final String parentQuoteListCode = intent.getStringExtra("parentQuoteListCode");
			final String quoteListCode = intent.getStringExtra("quoteListCode");
			final boolean superUserList = intent.getBooleanExtra("IsSuperUserQuoteList", true);
			// The extras are removed after they are read, so handling the same Intent again does
			// not reopen the list.
			intent.removeExtra("parentQuoteListCode");
			intent.removeExtra("quoteListCode");
			intent.removeExtra("IsSuperUserQuoteList");
			this.openSharedQuoteList(parentQuoteListCode, quoteListCode, superUserList);
		}
	}
	
	public final OnlineWorkspaceQuoteListTabItem findOpenTab(final String parentQuoteListId, final String quoteListCode)
	{
		// Returns the first open tab whose workspace id and list code both match, or null when
		// there is none.
		OnlineWorkspaceQuoteListTabItem result = null;
		final List<TabItem> items = NavigationHelper.getTabItems();
		for (int i = 0; i < items.size(); i++)
		{
			final TabItem item = items.get(i);
			if (item instanceof OnlineWorkspaceQuoteListTabItem)
			{
				final OnlineWorkspaceQuoteListTabItem quoteListTab = (OnlineWorkspaceQuoteListTabItem)item;
				// Both ids are compared exactly, including case.
				if (quoteListTab.getParentWorkspaceId().equals(parentQuoteListId) &&
					quoteListTab.getQuoteListCode().equals(quoteListCode))
				{
					result = quoteListTab;
					break;
				}
			}
		}
		return result;
	}

	/**
	 * These labels are both shown on nodes and matched by the click handler and by
	 * createWorkspace, so changing one string changes both uses together.
	 */
	public final String getOnlineWorkspacesLabel() {
		return "Online workspaces";
	}
	public final String getAddWorkspaceLabel() {
		return "Add new online workspace";
	}
	public final String getAddQuoteListLabel() {
		return "Add new online quotelist";
	}
}
