/*
 * Adds a quote list through the application core on a background task, then calls notifyChanged on
 * the device info with code 128.
 */
package unnamed;

import com.veldefen.ui.BaseApplication;
import com.veldefen.utils.ui.task.AbstractAsyncTask;

public class AddQuoteListTask extends AbstractAsyncTask<Void, Void> {

	public final BaseApplication application;
	public final QuoteList quoteList;
	public final boolean addToLocal;

	public AddQuoteListTask(BaseApplication application, QuoteList quoteList, boolean addToLocal) {
		this.application = application;
		this.quoteList = quoteList;
		this.addToLocal = addToLocal;
	}

	@Override
	public final String getTaskName() {
		return "Exception while adding the new local quote list.";
	}

	@Override public final Void doInBackground(TaskContext context) throws Exception {
		application.getCore().addQuoteList(application.getBaseContext(), quoteList, addToLocal);
		// This runs only if addQuoteList returned without throwing, so a failed add sends no
		// change notification.
		application.getDeviceInfo().notifyChanged(128);
		return null;
	}
}
