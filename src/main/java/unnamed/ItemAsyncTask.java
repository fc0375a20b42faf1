/*
 * Base task that carries one list item and a user id through a SaveWorkspaceTask, passing 0 and
 * null for two of the parent's arguments. Pre-execute does nothing, and completion hands the
 * exception together with the item and user id to onTaskError.
 */
package unnamed;

import android.app.Activity;

public abstract class ItemAsyncTask<ItemType extends ListItem2> extends SaveWorkspaceTask {
	public final ItemType item;
	public final String userId;

	public ItemAsyncTask(Activity activity, String action, ItemType item, FeedSection navBuilder, String userId) {
		super(activity, 0, action, navBuilder, null);
		this.item = item;
		this.userId = userId;
	}

	@Override
	public final void onPreExecute() {
	}

	@Override
	public final void onPostExecute(Exception exception, Void result) {
		onTaskError(exception, item, userId);
	}

	public abstract void onTaskError(Exception exception, ItemType item, String userId);

}
