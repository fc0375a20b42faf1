/*
 * Saves a workspace to the backend from a background task and waits for the reply. doInBackground
 * runs saveWorkspace, which builds the request through buildRequest, buildPortfolioArray and
 * buildWorkspaceEntry. It sends the request through the shared loader and blocks on a SyncLatch
 * that either DataSink callback releases. The callback stores any parse exception in error and the
 * reply's flag in success. saveWorkspace rethrows error, and onPostExecute uses success to decide
 * on the message before running onFinished.
 */
package unnamed;

import android.app.Activity;

import com.veldefen.core.config.user.ColumnDTO;
import com.veldefen.sungard.ui.AbstractCommonApplication;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Saves the online workspace to the backend.
 */
public class SaveWorkspaceTask extends ProgressTask<Void> {
	public final FeedSection workspace;
	public final int requestId;
	public final String userName;

	public Exception error;
	public Boolean success;
	public SyncLatch waiter;
	public final Runnable onFinished;

	public SaveWorkspaceTask(Activity activity, int requestId, String userName, FeedSection workspace, Runnable onFinished) {
		super(activity);
		this.workspace = workspace;
		this.requestId = requestId;
		this.userName = userName;
		this.onFinished = onFinished;
	}

	/**
	 * Produces three parallel arrays with one slot per item. Cur holds the ISO code or "", Mask
	 * holds a fixed leading column followed by the item's columns, and Symbols holds the symbol
	 * prefixes.
	 */
	public static JSONObject buildWorkspaceEntry(SectionGroup workspaceEntry, AccountInfo account, ClientCallback clb) throws JSONException {
		final JSONArray currencyData = new JSONArray();
		final JSONArray difColData = new JSONArray();
		final JSONArray symbolData = new JSONArray();

		final List<RequestParams> items = workspaceEntry.getItems();
		for(int i=0; i<items.size(); i++) {
			final RequestParams item = items.get(i);
			String currency = item.getColumnLayout().getIsoCode();
			currencyData.put(StringUtils.isEmpty(currency)?"":currency);

			final JSONArray columnDataForQuoteList = new JSONArray();
			columnDataForQuoteList.put(SaveQuoteListTask3.buildColumnJson(1000001, 20));
			final Integer pivot = item.getPrimaryFieldIndex();
			final ColumnListView<ColumnDTO> columns = item.getColumnLayout().getColumns();
			for(int j=0; j < columns.getSize(); j++){
				// The pivot column is inserted just before column j. For example, three columns
				// with pivot 1 give fixed, c0, pivot, c1, c2; a pivot index at or past the column
				// count is never inserted.
				if(pivot!=null  && pivot.intValue()==j){
					final ColumnDTO columnDTO = clb.findColumn(account.getPivotColumnId());

					columnDataForQuoteList.put(SaveQuoteListTask3.buildColumnEntry(columnDTO, account));
				}
				final ColumnDTO columnDTO = columns.getItem(j);
				columnDataForQuoteList.put(SaveQuoteListTask3.buildColumnEntry(columnDTO, account));
			}
			difColData.put(columnDataForQuoteList);

			final JSONArray symbolArray = new JSONArray();
			final ColumnListView<SymbolInfo> symbols = item.getItems().getPrimary();

			// An item with no symbols still gets a one-element array holding "", so no Symbols
			// entry is empty.
			if(symbols.getSize() > 0) {
				for(int m=0; m < symbols.getSize(); m++) {
					final SymbolInfo sym = symbols.getItem(m);
					symbolArray.put(sym.getPrefix());
				}
			}
			else
				symbolArray.put("");

			symbolData.put(symbolArray);
		}

		final JSONObject workspace = new JSONObject();
		workspace.put("Name", workspaceEntry.getTitle());

		// UID is sent only when the entry has a non-empty code.
		if(!StringUtils.isEmpty(workspaceEntry.getCode()))
			workspace.put("UID", workspaceEntry.getCode());

		workspace.put("HideSC", 0);
		workspace.put("Cur", currencyData);
		workspace.put("Mask", difColData);
		workspace.put("Symbols", symbolData);

		return workspace;
	}

	/**
	 * This method can be overriden. Defaults to all true. But in particular implementations
	 * some workspaces might be skipped if their specific criteria is not met.
	 */
	public boolean shouldInclude(SectionGroup workspaceEntry) {
		return true;
	}

	/**
	 * Retrieve the whole set of workspaces and push it to the backend.
	 */
	@Override
    public Void doInBackground(TaskContext context) throws Exception {
		saveWorkspace(context);
		return null;
	}

	/**
	 * Default implementation, saves the workspace
	 */
	public final void saveWorkspace(TaskContext context) throws Exception {
		try {
			// The latch is created before sending so that a callback arriving at once has
			// something to release.
			waiter = new SyncLatch(false);
			
			sendRequest(buildRequest(), new DataSink() {
				@Override
				public void onError(int response, byte errorCode) {
					// An error response releases the wait without setting error or success, so the
					// task ends normally and onPostExecute sees success as null.
					waiter.release();
				}
	
				@Override
				public void accept(SymbolRequest2 item) {
					try {
						final JSONObject json = new JSONObject(item.getLabel());
						parseErrorFlag(json);
					}
					catch(Exception ex) {
						error = ex;
					}
					finally {
						// Releasing in finally lets await return even when the reply cannot be
						// parsed.
						waiter.release();
					}
				}
			});
	
			waiter.await();
	
			if(error != null)
				throw error;
		}finally{
			// The change notification for requestId runs even when saving threw, but only when an
			// onFinished callback was supplied.
			if(onFinished!=null){
				getBaseApplication().getDeviceInfo().notifyChanged(requestId);
			}
		}
	
	}

	@Override
	public AbstractCommonApplication getBaseApplication() {
		return (AbstractCommonApplication)activity.getApplication();
	}

	@Override
	public final String getTaskName() {
		return "Exception while saving the online workspace.";
	}

    public final void parseErrorFlag(JSONObject json) throws JSONException {
        // A missing "error" key makes getString throw JSONException, which accept stores in error.
        success = json.getString("error").equalsIgnoreCase("true");
    }
	public final void sendRequest(JSONObject json, DataSink l) {
		String dataId = getBaseApplication().getVersion();
		// The body is the JSON text, then a '|', then the application version.
		String body = json.toString() + '|' + dataId;
		final BaseItemLoader loader = RequestFactory2.getInstance();
		loader.queueJob(body, l);
		loader.onRefresh();

	}

	@Override
	public void onPostExecute(Exception e, Void receipt) {
		super.onPostExecute(e, receipt);
		
		// The message is skipped only when nothing was thrown and the parsed reply's "error" value
		// was not "true".
		if(e!=null || success==null || success)
			showMessage();
		
		if(onFinished!=null)
			onFinished.run();
		
	}

	public final JSONArray buildPortfolioArray() throws JSONException {
		final AbstractCommonApplication application = (AbstractCommonApplication)activity.getApplication();
		AccountInfo account = application.getAccountInfo();
		final JSONArray portfolioArray = new JSONArray();
		final List<SectionGroup> items = workspace.getItems();

		// Iterate through the portfolios
		for(int i=0; i<items.size(); i++) {
			final SectionGroup workspaceEntry = items.get(i);
			if(shouldInclude(workspaceEntry))	{
				// The application is passed as the ClientCallback that supplies the pivot column.
				portfolioArray.put(buildWorkspaceEntry(workspaceEntry, account, application));
			}
		}

		return portfolioArray;
	}

	public final JSONObject buildRequest() throws JSONException {
		String prefId = workspace.getName();
		// An empty workspace name is sent as pref_id "0"; pref_name carries the workspace code
		// instead.
		if(StringUtils.isEmpty(prefId))
			prefId = "0";

		final JSONObject request = new JSONObject();
		request.put("androidSaveWorkspace", Long.toString(System.currentTimeMillis()));
		request.put("req_type", 22);
		request.put("user_name", userName);
		request.put("pref_type", "MMWS");
		request.put("pref_name", workspace.getCode());
		request.put("pref_id", prefId);
		request.put("pref_data", buildPortfolioArray());

		return request;
	}
}
