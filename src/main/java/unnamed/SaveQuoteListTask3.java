/*
 * Background task that saves every request list of a watch group to the server and waits for the
 * reply. buildRequestBody assembles per-request column masks, symbol lists and currencies into one
 * JSON body. postQuoteRequest queues it on RequestFactory2, and doInBackground blocks on a
 * SyncLatch until a callback releases it, then rethrows any captured error. onPostExecute may show
 * a message and then runs onComplete.
 */
package unnamed;

import android.app.Activity;

import com.veldefen.core.config.user.ColumnDTO;
import com.veldefen.sungard.ui.AbstractCommonApplication;
import com.veldefen.sungard.ui.SungardColumnDTO;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SaveQuoteListTask3 extends ProgressTask<Void> {

  public final int requestId;
  public final ClientRequest preference;
  public final String userName;
  public final Runnable onComplete;
  public final ClientCallback columnProvider;

  /**
   * These three fields are written by the response callback and read after await returns.
   */
  public SyncLatch saveLatch;
  public Boolean succeeded;
  public Exception failure;

  public SaveQuoteListTask3(Activity activity, int requestId, String userName,
      ClientRequest preference, Runnable onComplete,
      ClientCallback columnProvider) {
    super(activity);
    this.requestId = requestId;
    this.preference = preference;
    this.userName = userName;
    this.onComplete = onComplete;
    this.columnProvider = columnProvider;
  }

  @Override
  public final String getTaskName() {
    return "Exception while saving the online quote list instruments.";
  }

  @Override
  public final Void doInBackground(TaskContext context) throws Exception {
    try {
      // A fresh latch per run, so a released latch from an earlier run is never reused.
      this.saveLatch = new SyncLatch(false);

      postQuoteRequest(buildRequestBody(), new DataSink() {

        @Override
        public void onError(int sourceRequestId, byte responseId) {
          saveLatch.release();
        }

        @Override
        public void accept(SymbolRequest2 quoteResponse) {
          try {
            // The response label is parsed as JSON. A missing "error" key or bad JSON ends up in
            // failure, which is rethrown after await.
            final String errorValue =
                new JSONObject(quoteResponse.getLabel()).getString("error");
            succeeded = errorValue.equalsIgnoreCase("true");
          } catch (Exception e) {
            failure = e;
          } finally {
            // Releasing in finally means await returns even when parsing fails.
            saveLatch.release();
          }
        }
      });
      saveLatch.await();

      if (failure != null) {
        throw failure;
      }

    } finally {
      // Runs on success and on exception alike.
      getBaseApplication().getDeviceInfo().notifyChanged(requestId);
    }
    return null;
  }

  @Override
  public void onPostExecute(Exception ex, Void result) {
    super.onPostExecute(ex, result);

    // The message is skipped only when a reply arrived and its error value was not "true".
    if (ex != null || succeeded == null || succeeded.booleanValue()) {
      showMessage();
    }

    if (onComplete != null) {
      onComplete.run();
    }
  }

  public final void postQuoteRequest(JSONObject json, DataSink callback) {
    AbstractCommonApplication application = getBaseApplication();
    // The queued label is the request JSON, then '|', then the application's key (getVersion).
    String label = json.toString() + "|" + application.getVersion();

    // onRefresh follows queueJob so the queued job gets processed.
    BaseItemLoader rf = RequestFactory2.getInstance();
    rf.queueJob(label, callback);
    rf.onRefresh();
  }

  public final JSONObject buildRequestBody() throws JSONException {
    AbstractCommonApplication application = getBaseApplication();
    AccountInfo accountInfo = application.getAccountInfo();
    WatchGroup group = preference.getClient();

    List<ClientRequest> sourceRequests = group.getItems();

    // 1. Create FIDs mask.
    JSONArray maskArray = new JSONArray();
    // One mask per request, in group order. Index i in maskArray, symbolArray and currencyArray
    // refers to the same request.
    for (int z = 0; z < sourceRequests.size(); z++) {
      ClientRequest quoteRequest = sourceRequests.get(z);
      maskArray.put(buildColumns(quoteRequest, quoteRequest.getCount(),
          accountInfo, columnProvider));
    }

    // 2. Create symbol list.
    JSONArray symbolArray = new JSONArray();

    // 3. Create currencies list.
    JSONArray currencyArray = new JSONArray();

    for (int i = 0; i < sourceRequests.size(); i++) {
      // Build symbol per quote request.
      BaseRequest quoteRequest = sourceRequests.get(i);

      // Build symbols.
      JSONArray instruments = collectSymbols(quoteRequest);
      symbolArray.put(instruments);

      // Build currency.
      final String leadCurrency =
          quoteRequest.getColumnLayout().getIsoCode();
      // A missing or empty ISO code is sent as "".
      final String currencyValue = StringUtils.isEmpty(leadCurrency) ? "" : leadCurrency;
      currencyArray.put(currencyValue);
    }

    JSONObject prefDataObj = buildPreferenceData(maskArray, symbolArray, currencyArray);

    JSONObject data = new JSONObject();
    // The current time in milliseconds is sent as a string under this key.
    data.put("androidSaveQuoteList", Long.toString(System.currentTimeMillis()));
    data.put("req_type", 22);
    data.put("user_name", userName);
    data.put("pref_type", "MMQL");
    // the group's name is the server's id of the list and its id the title, as job 21 reads them
    data.put("pref_name", group.getId());
    data.put("pref_id", group.getName());
    data.put("pref_data", prefDataObj);

    return data;
  }

  public static JSONObject buildPreferenceData(JSONArray maskArray, JSONArray symbolArray,
      JSONArray currencyArray) throws JSONException {
    JSONObject prefDataObj = new JSONObject();
    prefDataObj.put("HideSC", 0);
    prefDataObj.put("Cur", currencyArray);
    prefDataObj.put("Mask", maskArray);
    prefDataObj.put("Symbols", symbolArray);
    return prefDataObj;
  }

  public static JSONArray buildColumns(BaseRequest quoteRequest,
      Integer targetIndex, AccountInfo accountInfo, ClientCallback columnProvider) throws JSONException {
    JSONArray array = new JSONArray();
    // Every column list starts with this fixed entry before the layout's own columns.
    array.put(buildColumnJson(1000001, 20));

    ColumnListView<ColumnDTO> columns =
        quoteRequest.getColumnLayout().getColumns();

    for (int i = 0; i < columns.getSize(); i++) {
      // The extra column goes right before column i: targetIndex 1 with columns A, B gives [fixed,
      // A, extra, B]. A null or out-of-range index adds none.
      if (targetIndex != null && targetIndex.intValue() == i) {
        final ColumnDTO targetColumn =
            columnProvider.findColumn(accountInfo.getExtraColumnKey());

        array.put(buildColumnEntry(targetColumn, accountInfo));
      }
      array.put(buildColumnEntry(columns.get(i), accountInfo));
    }

    return array;
  }

  public static JSONObject buildColumnEntry(ColumnDTO column,
      AccountInfo accountInfo) throws JSONException {
    // Width comes from SungardColumnDTO when available, otherwise 15.
    int width =
        column instanceof SungardColumnDTO ? ((SungardColumnDTO) column).getWidth() : 15;
    // The column's provider field id is mapped to the FID through accountInfo.
    return buildColumnJson(accountInfo.resolveFid(column.getProviderFieldId()), width);
  }

  public static JSONObject buildColumnJson(int fid, int width) throws JSONException {
    JSONObject columnObj = new JSONObject();
    columnObj.put("FID", fid);
    columnObj.put("Width", width);

    return columnObj;
  }

  public static JSONArray collectSymbols(BaseRequest quoteRequest) throws JSONException {
    JSONArray instruments = new JSONArray();

    ColumnListView<SymbolInfo> symbols =
        quoteRequest.getItems().getPrimary();
    // An empty list is sent as [""] rather than [].
    if (symbols.getSize() > 0) {
      for (int j = 0; j < symbols.getSize(); j++) {
        SymbolInfo symbol = symbols.get(j);
        instruments.put(symbol.getPrefix());
      }
    } else {
      instruments.put("");
    }

    return instruments;
  }

  @Override
  public AbstractCommonApplication getBaseApplication() {
    // Assumes the activity's application is an AbstractCommonApplication; otherwise the cast
    // throws.
    return (AbstractCommonApplication) activity.getApplication();
  }
}
