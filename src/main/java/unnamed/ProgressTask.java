/*
 * Runs background work for an activity while a loading dialog is shown. onPreExecute opens an
 * untitled dialog that cannot be cancelled, with text from getDialogMessage, and onCancelled
 * dismisses it. Subclasses choose the result type, and showMessage shows a short error toast.
 */
package unnamed;

import android.app.Activity;
import android.view.Window;
import android.widget.Toast;

import com.veldefen.ui.BaseApplication;
import com.veldefen.utils.ui.task.AbstractAsyncTask;

abstract public class ProgressTask <ResultType> extends AbstractAsyncTask<Void, ResultType> {

    // context ------------------------------------------------------

    public final Activity activity;
    /**
     * Created in onPreExecute, so it is null until that has run; onCancelled depends on it being
     * set.
     */
    public LoadingDialog progressDialog;

    public ProgressTask(final Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancelled(final Exception reason, final ResultType result) {
        progressDialog.dismiss();
    }

    @Override
    public void onPreExecute() {
        progressDialog = new LoadingDialog(activity);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setMessage(getDialogMessage());
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public BaseApplication getBaseApplication() {
        return (BaseApplication) activity.getApplication();
    }

    public String getDialogMessage() {
        // Adds three dots to the localized loading text. Subclasses override this to change the
        // dialog's message.
        return activity.getString(ResourceIds.loading) + "...";
    }

    public final void showMessage() {
        final String toast = activity.getString(ResourceIds.error_message);
        Toast.makeText(activity, toast, Toast.LENGTH_SHORT).show();
    }
}
