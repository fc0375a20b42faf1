/*
 * An abstract task that, in the background, collects the session's connection, user, workspace
 * list, alert source and account details. It then sends an InstrumentRequest for the given list id
 * and name, with the listener passed along. When the task completes, the exception and the
 * listener go to the subclass's onError.
 */
package unnamed;

import com.veldefen.utils.ui.task.AbstractAsyncTask;

public abstract class QuoteListLoadTask2 extends AbstractAsyncTask<Void, Void>
{
	public final String listId;
	public final AppContext session;
	public final WatchGroup listener;
	public final String listName;

	public QuoteListLoadTask2(final String listId, final AppContext session,
							 final WatchGroup listener, final String listName)
	{
		this.listId = listId;
		this.session = session;
		this.listener = listener;
		this.listName = listName;
	}

	@Override
	public final Void doInBackground(final TaskContext localeSettings) throws Exception
	{
		final Connection connection = Connection.getInstance();
		final AlertSource exchange = session.getAlertSource();
		final String userId = session.getUserId();
		final UserSession user = session.getUser();
		final String login = user.getLogin();
		final WorkspaceList listMethods = session.getWorkspaceList();
		final AccountInfo fields = session.getAccount().getAccountInfo();
		final InstrumentRequest task = new InstrumentRequest(listId, connection, listener, userId, login,
															  listMethods, exchange, fields, listName);
		// The request is only sent here; the task returns once send() returns.
		task.send();
		return null;
	}

	@Override
	public final void onPostExecute(final Exception exception, final Void result)
	{
		// onError is called on every completion, with a null exception when the background step
		// succeeded.
		onError(exception, listener);
	}

	public abstract void onError(Exception e, WatchGroup listener);

	@Override
	public final String getTaskName()
	{
		// This name is a descriptive message rather than an identifier.
		return "Exception while loading the online quote list instruments.";
	}

}
