/*
 * Background task run after a quote list is renamed. It saves the workspace list to the user's
 * settings store, then renames the matching tab if one exists, starts the tab save task and sends
 * change notification 8.
 */
package unnamed;

import android.content.Context;

import com.veldefen.ui.views.editableTabs.EditableTabActivity;
import com.veldefen.ui.views.editableTabs.TabItem;
import com.veldefen.utils.ui.task.AbstractAsyncTask;

public class RenameQuoteListTask extends AbstractAsyncTask<Void, Void> {

	public final QuoteList tab;
	public final AppContext session;
	public final Context context;

	public RenameQuoteListTask(AppContext session, Context activity, QuoteList tab) {
		this.tab = tab;
		this.session = session;
		this.context = activity;
	}

	@Override
	public Void doInBackground(TaskContext v) throws Exception {
		WorkspaceList conf = session.getWorkspaceList();
		new UserSettingsStore(this.context, session.getUserSession().getUserKey()).saveUserConfig(conf, false, session.getApplication().getAccountInfo());
		TabItem editableTab = NavigationHelper.findTabById(tab.getId());
		// With no matching tab, only the settings are saved and no change is sent.
		if (editableTab != null) {
			editableTab.setName(tab.getName());
			EditableTabActivity.startSaveTask();
			ChangeNotifier.getInstance().notifyChanged(8);
		}
		return null;
	}

	@Override
	public String getTaskName() {
		return "Exception while renaming the local quote list.";
	}

}
