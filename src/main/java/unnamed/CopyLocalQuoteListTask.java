/*
 * A background task that sends every line of the local quote list to the server in one
 * "androidCopyLocalQuoteList" request. doInBackground loads the list from errorHandler if needed,
 * then builds three parallel JSON arrays per line (column data, instrument symbols, title) with
 * SaveQuoteListTask3 helpers and packs them into preference data. parseResponse copies the "data"
 * string into result only when "error" reads "false". Task errors are passed, together with
 * errorHandler, to the subclass's handleError.
 */
package unnamed;

import android.content.Context;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class CopyLocalQuoteListTask extends QuoteListTask<ListItemModel> {
    /**
     * Supplies the quote list that is copied and is also passed on to handleError when the task
     * fails.
     */
    public final QuoteListItem errorHandler;

    public CopyLocalQuoteListTask(AppContext appContext, Context context, String url, ListItemModel ListItemModel, QuoteListItem errorHandler, String listName) {
        super(appContext, context, url, ListItemModel, listName);
        this.errorHandler = errorHandler;
    }

    @Override
    public final void onTaskError(Exception exeption, ListItemModel model, String listName) {
        handleError(exeption, model, errorHandler, listName);
    }

    @Override
    public Void doInBackground(TaskContext taskContext) throws Exception {
        /* Load the local quote list if it is not loaded yet */
        QuoteList quoteList = errorHandler.getQuoteList();
        AccountInfo accountInfo = quoteSender.getAccount().getAccountInfo();
        // The list is loaded only if it is not loaded yet, using a UserSettingsStore keyed on the
        // session's user key, so a list already in memory is sent as it stands.
        if (!quoteList.isLoaded()) {
            String name = quoteSender.getSession().getUserKey();
            AlertSource alertSource = quoteSender.getAlertSource();
            quoteList.load(taskContext, new UserSettingsStore(context, name), alertSource, false, accountInfo, null);
        }
        /* Initialize request data */
        JSONArray dateRequestList = new JSONArray();
        JSONArray instrumentsSymbolsRequestList = new JSONArray();
        JSONArray quoteLinestitles = new JSONArray();
        /* For each quote line add a request entry to the datarequest list */
        WorkspaceList workspaceList = quoteSender.getWorkspaceList();

        for (int i = 0; i < quoteList.size(); i++) {
            BaseRequest quoteline = quoteList.get(i);
            /* Generate data request (for columns) */
            JSONArray dataRequest = SaveQuoteListTask3.buildColumns(quoteline, 0, accountInfo, workspaceList);
            dateRequestList.put(dataRequest);
            /* Generate instruments symbol request */
            JSONArray instrumentSymbolRequest = SaveQuoteListTask3.collectSymbols(quoteline);
            instrumentsSymbolsRequestList.put(instrumentSymbolRequest);
            /*Generate quoteline title */
            String name = quoteline.getDescriptor().getTitle();
            // A null or empty title becomes "", so every line contributes a string and the titles
            // array stays aligned with the other two.
            if (StringUtils.isNullOrEmpty(name)) {
                name = "";
            }
            quoteLinestitles.put(name);
        }
        /* Assign preference data to request */
        JSONObject data = SaveQuoteListTask3.buildPreferenceData(
                dateRequestList,
                instrumentsSymbolsRequestList,
                quoteLinestitles
        );
        /* Send request */
        sendRequest(buildRequest("androidCopyLocalQuoteList", data));
        return null;
    }

    @Override
    public void parseResponse(JSONObject response) throws JSONException, IllegalArgumentException, IllegalStateException,
            IOException {
        // getString throws JSONException when "error" is missing. The comparison ignores case, so
        // "FALSE" also counts; any other value leaves result unchanged.
        String responseError = response.getString("error");
        if (responseError.equalsIgnoreCase("false")) {
            result = response.getString("data");
        }
    }

    @Override
    public final String getTaskName() {
        return "Exception while copying the local quote list to the online quote lists.";
    }

    public abstract void handleError(Exception exception, ListItemModel model, QuoteListItem item, String sessionName);
}
