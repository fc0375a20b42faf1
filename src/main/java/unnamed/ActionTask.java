/*
 * Runs a subclass's action in doInBackground through ProgressTask, then shows a message if it
 * failed and runs the callback. The device-info change for actionId is announced whether the
 * action succeeds or throws.
 */
package unnamed;

import android.app.Activity;

public abstract class ActionTask<ItemType extends BaseRequest> extends ProgressTask<Void> {
  public final Runnable callback;
  public final ItemType item;
  public final int      actionId;
  public final String argument;

  public abstract void performAction(ItemType item, Activity activity, String argument);

  public ActionTask(Activity activity, ItemType item, int actionId, Runnable callback, String argument) {
    super(activity);
    this.item     = item;
    this.actionId = actionId;
    this.callback = callback;
    this.argument = argument;
  }

  @Override
  public final Void doInBackground(TaskContext context) throws Exception { try { performAction(item, activity, argument);
    } finally {
      // This sits in finally so the change for actionId is announced even when performAction
      // throws.
      getBaseApplication().getDeviceInfo().notifyChanged(actionId);
    }

    return null; }


  @Override
  public final void onPostExecute(Exception ex, Void result) {
    super.onPostExecute(ex, result);
    if (ex != null) {
      showMessage();
    }
    // This runs on success and on failure, after any message has been shown.
    callback.run();
  }
}
