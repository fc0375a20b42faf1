/*
 * Downloads a user's or super user's online quote lists for one workspace and fills the workspace
 * with them. startDownload builds a JSON request, opens one task on the completion monitor and
 * queues the request with this object as the sink. The client later calls either accept with the
 * response or onError. Each of those callbacks finishes one task, so the monitor stays balanced
 * whichever way the request ends. parseQuoteLists turns the response's data array into sections,
 * fields, symbols and field ids.
 */
package unnamed;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class QuoteListDownloader implements DataSink {
    public static final Logger LOGGER = Logger.getLogger(QuoteListDownloader.class.getName());

    public QuoteListDownloader (RequestFactory2 client, MenuSection workspace,
        CompletionMonitor progress, String customerId, String preferenceId, boolean superUser) {
        this.client = client;
        this.workspace = workspace;
        this.customerId = customerId;
        this.progress = progress;
        this.preferenceId = preferenceId;
        this.superUser = superUser;
    }

    public static JSONObject buildRequest (String customerId, String workspaceId)
            throws JSONException {
        JSONObject json = new JSONObject();
        // The current time in milliseconds goes in as a string value.
        json.put ("androidWorkspaceQuoteLists", Long.toString (System.currentTimeMillis ()));
        json.put ("req_type", 21);
        json.put ("user_name", customerId);
        // startDownload passes the workspace label here. preferenceId is not part of the JSON; it
        // is appended after it.
        json.put ("pref_id", workspaceId);
        return json;
    }

    // ------------------------------------------------------------------------------------------
    // DataSink Implementation
    // ------------------------------------------------------------------------------------------

    @Override
    public final void onError (int requestId, byte reason) {
        if (LOGGER.isLoggable (Level.FINEST)) {
            LOGGER.log (Level.FINEST, superUser
                ? "Unavailable request to download the online quote lists of the super user workspace: customerId=" + customerId + ", workspaceId=" + workspace.getLabel ()
                : "Unavailable request to download the online quote lists of the user workspace: customerId=" + customerId + ", workspaceId=" + workspace.getLabel ());
        }
        // An unavailable request still closes the task opened in startDownload.
        progress.finishTask (1);
    }

    @Override
    public final void accept (SymbolRequest2 response) {
        try {
            // The response label is parsed as the JSON text of the reply.
            parseQuoteLists (new JSONObject (response.getLabel ()));
        }
        catch (JSONException ex) {
            LOGGER.log (Level.SEVERE, superUser
                ? "Exception while downloading the online quote lists of the super user workspace: customerId=" + customerId + ", workspaceId=" + workspace.getLabel ()
                : "Exception while downloading the online quote lists of the user workspace: customerId=" + customerId + ", workspaceId=" + workspace.getLabel (), ex);
        }
        finally {
            // Runs on success and on failure alike, so every accepted response closes the task
            // opened in startDownload.
            progress.finishTask (1);
        }
    }

    public final void startDownload () throws JSONException, IOException {
        if (LOGGER.isLoggable (Level.FINEST)) {
            LOGGER.log (Level.FINEST, superUser
                ? "Start downloading the online quote lists of the super user workspace: customerId=" + customerId + ", workspaceId=" + workspace.getLabel ()
                : "Start downloading the online quote lists of the user workspace: customerId=" + customerId + ", workspaceId=" + workspace.getLabel ());
        }
        // The message is the JSON text, then a pipe, then preferenceId, for example {...}|pref.
        String message = buildRequest (customerId, workspace.getLabel ()).toString () + "|" + preferenceId;
        // The task is opened before the job is queued, so it is already counted when either
        // callback finishes it.
        progress.startTask (1);
        client.queueJob (message, this);
    }

    public final void parseQuoteLists (JSONObject json) throws JSONException {
        // Each data entry becomes a workspace section, named by its Name value and keyed by its
        // UID value.
        JSONArray sections = json.getJSONArray ("data");
        for (int sectionIndex = 0; sectionIndex < sections.length (); sectionIndex++) {
            // An entry that is not a JSON object throws ClassCastException, which accept does not
            // catch.
            JSONObject item = (JSONObject) sections.get (sectionIndex);
            String title = item.getString ("Name");
            String category = item.getString ("UID");
            QuoteSection section = workspace.addEntry (title, category);
            // Cur and Symbols are parallel arrays: Symbols[i] holds the symbols for the field
            // named Cur[i]. For example, Cur ["A","B"] with Symbols [["x"],["y","z"]] puts x in A
            // and puts y and z in B. The loop runs over Symbols, so if Cur is shorter, getString
            // throws JSONException.
            JSONArray fields = item.getJSONArray ("Cur");
            JSONArray symbolFields = item.getJSONArray ("Symbols");
            for (int fieldIndex = 0; fieldIndex < symbolFields.length (); fieldIndex++) {
                QuoteField field = section.getOrCreateField (fields.getString (fieldIndex));
                JSONArray symbols = symbolFields.getJSONArray (fieldIndex);
                for (int symbolIndex = 0; symbolIndex < symbols.length (); symbolIndex++) {
                    String symbol = symbols.getString (symbolIndex);
                    field.addSymbol (symbol);
                }
            }
            // Mask is matched by position to the section's field list: the FID values in the i-th
            // Mask entry go to the i-th field. An index beyond that list fails.
            symbolFields = item.getJSONArray ("Mask");
            for (int fieldIndex = 0; fieldIndex < symbolFields.length (); fieldIndex++) {
                QuoteField field = section.getFields ().get (fieldIndex);
                JSONArray symbols = symbolFields.getJSONArray (fieldIndex);
                for (int symbolIndex = 0; symbolIndex < symbols.length (); symbolIndex++) {
                    JSONObject fidItem = symbols.getJSONObject (symbolIndex);
                    int fid = fidItem.getInt ("FID");
                    field.addFid (fid);
                }
            }
        }
    }

    // ------------------------------------------------------------------------------------------
    // Parameters
    // ------------------------------------------------------------------------------------------

    public final CompletionMonitor progress;
    public final MenuSection workspace;
    public final String preferenceId;
    public final String customerId;
    public final RequestFactory2 client;
    public final boolean superUser;
}
