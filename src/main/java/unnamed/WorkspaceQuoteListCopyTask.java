/*
 * Copies a workspace's quote list into a new, locally saved list named listName as a background
 * task. It builds a column layout whose file name comes from storage.uniqueFileName, takes the
 * columns from the workspace's first item, and copies every item's item set into the new list. It
 * then saves the list through appContext, sends a change notification and returns the source
 * workspace.
 */
package unnamed;

import android.content.Context;

import com.veldefen.utils.ui.task.AbstractAsyncTask;

import java.util.List;

public class WorkspaceQuoteListCopyTask extends AbstractAsyncTask<Void, QuoteItem> {

	public final QuoteItem workspace;

	public final String listName;

	public final Context context;

	public final AppContext appContext;

	public WorkspaceQuoteListCopyTask(Context context, String copyName, AppContext session, QuoteItem workspace) {
		this.context = context;
		this.listName = copyName;
		this.appContext = session;
		this.workspace = workspace;
	}

	@Override
	public QuoteItem doInBackground(TaskContext taskContext) throws Exception {
		WorkspaceList workspaces = appContext.getWorkspaces();

		String customerId = appContext.getUserName();
		String routingKey = appContext.getSession().getAccountToken();
		// Calls getWorkspaces again, so locator is the same list as workspaces.
		WorkspaceList locator = appContext.getWorkspaces();
		String accountId = appContext.getSession().getLanguage();
		WorkspaceStorage storage=new UserSettingsStore(context,accountId);
		AccountInfo accountInfo=appContext.getAccount().getAccountInfo();
		// The file name comes from uniqueFileName, given the list name, the guest flag and the
		// current workspaces.
		ColumnLayout m = BaseRequest.createParams(storage.uniqueFileName(listName, appContext.isGuest(), workspaces),true,customerId,routingKey,locator, accountInfo);
		m.setName(listName);
		
		QuoteList2 savedModel=new QuoteList2(m);
		QuoteList Utils = new QuoteList(savedModel);

        List<RequestParams> symbols = workspace.getProvider().getItems();
        // Needs at least one item; an empty list throws here. The first item set goes to
        // savedModel directly, the rest through Utils.getData(), the same list.
        BaseRequest es2 = symbols.get(0);
        m.replaceColumns(es2.getColumnLayout().getColumns());
        ItemSet pp=es2.getItemSet();
        savedModel.addItemSet(pp.getName(), pp.getPrimary(), pp.getSecondary());

		for (int i = 1; i < symbols.size(); i++) {

            RequestParams es = symbols.get(i);
            ItemSet p=es.getItemSet();
            Utils.getData().addItemSet(p.getName(), p.getPrimary(), p.getSecondary());
        }

		appContext.saveQuoteList(context, Utils, true);

		ChangeNotifier.getInstance().notifyChanged(128);

		// Returns the source workspace, not the new copy.
		return workspace;
	}

	@Override
	public String getTaskName() {
		return "Exception while copying the online workspace quote list to the local disk.";
	}
}
