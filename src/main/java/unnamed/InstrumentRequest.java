/*
 * Loads a watch list's instruments and their column masks through one blocking request. send
 * builds a JSON request, appends '|' and the suffix, queues it on the client with this object as
 * the sink, and waits on a latch. The callback either parses the response or records an error,
 * then releases the latch so that send returns or rethrows. Parsing adds one group to the watch
 * group for each Symbols entry, then applies the Mask entry at the same index to the watch group's
 * item at that index.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InstrumentRequest
    implements DataSink
{

    public final AlertSource settings;
    public final ClientCallback session;
    public final RequestFactory2 client;
    public final WatchGroup preferences;
    public final String userName;
    public final String category;
    public final String source;
    public final AccountInfo fieldTable;
    public final SyncLatch waitHandle;
    public final String suffix;
    /**
     * Set by a callback and read by send after the wait; null means the request succeeded.
     */
    public Exception failure;

    public InstrumentRequest(String s, RequestFactory2 requestfactory2, WatchGroup watchgroup, String s1, String s2, ClientCallback clientcallback, 
            AlertSource alertsource, AccountInfo accountinfo, String s3)
    {
        userName = s;
        preferences = watchgroup;
        session = clientcallback;
        suffix = s3;
        client = requestfactory2;
        settings = alertsource;
        category = s1;
        source = s2;
        fieldTable = accountinfo;
        waitHandle = new SyncLatch(false);
    }

    @Override
    public final void onError(int i, byte byte0)
    {
        // Folds the error code and byte into the message, e.g. "Request failed: 5, 2".
        failure = new Exception((new StringBuilder()).append("Request failed: ").append(i).append(", ").append(byte0).toString());
        waitHandle.release();
    }

    @Override
    public final void accept(SymbolRequest2 symbolrequest2)
    {
        try
        {
            // The response JSON is read from the returned object's label and must contain a "data"
            // object; any parse failure is kept for send to rethrow.
            parseResponse(new JSONObject(symbolrequest2.getLabel()).getJSONObject("data"));
        }
        catch(Exception exception)
        {
            failure = exception;
        }
        finally
        {
            // Releasing in finally means send is unblocked after a response even when parsing
            // fails.
            waitHandle.release();
        }
    }

    public final JSONObject buildRequest()
        throws JSONException
    {
        JSONObject jsonobject = new JSONObject();
        jsonobject.put("androidQuoteListInstruments", Long.toString(System.currentTimeMillis()));
        jsonobject.put("req_type", 21);
        jsonobject.put("user_name", userName);
        jsonobject.put("pref_id", preferences.getName());
        return jsonobject;
    }

    public final void send()
        throws Exception
    {
        // The wire format is the JSON text, a '|' and the suffix.
        String s = (new StringBuilder()).append(buildRequest().toString()).append("|").append(suffix).toString();
        client.queueJob(s, this);
        client.onRefresh();
        // Blocks the calling thread until onError or accept releases the latch.
        waitHandle.await();
        if(failure != null)
            throw failure;
        else
            return;
    }

    public final void parseMasks(JSONObject jsonobject)
        throws JSONException
    {
        // Mask entry i is applied to the watch group's i-th item, which is why parseResponse runs
        // parseSymbols first. Within a mask, each FID is mapped to a field code and unknown codes
        // are skipped. The excluded code adds no column; its position k goes to setCount instead,
        // and if it appears twice the last position wins.
        JSONArray jsonarray = jsonobject.getJSONArray("Mask");
        for(int i = 0; i < jsonarray.length(); i++)
        {
            JSONArray jsonarray1 = (JSONArray)jsonarray.get(i);
            ClientRequest clientrequest = preferences.getItems().get(i);
            List<Short> list = new ArrayList<>();
            Integer integer = null;
            for(int k = 0; k < jsonarray1.length(); k++)
            {
                JSONObject jsonobject1 = (JSONObject)jsonarray1.get(k);
                int j = jsonobject1.getInt("FID");
                Short short1 = fieldTable.getFieldCode(j);
                if(short1 != null)
                    if(short1.shortValue() == fieldTable.getExcludedId())
                        integer = Integer.valueOf(k);
                    else
                        list.add(short1);
            }

            clientrequest.updateColumns(list, session, fieldTable);
            clientrequest.setCount(integer);
        }

    }

    public final void parseSymbols(JSONObject jsonobject)
        throws JSONException
    {
        // "Cur" holds one string per symbol group at the same index; an empty string becomes null
        // before being passed to addItem.
        JSONArray jsonarray = jsonobject.getJSONArray("Cur");
        JSONArray symbols = jsonobject.getJSONArray("Symbols");
        for(int i = 0; i < symbols.length(); i++)
        {
            JSONArray jsonarray1 = (JSONArray)symbols.get(i);
            String s = jsonarray.getString(i);
            String s1 = s;
            if(StringUtils.isEmpty(s))
                s1 = null;
            BaseRequest baserequest = preferences.addItem(category, source, session, fieldTable, s1);
            for(int j = 0; j < jsonarray1.length(); j++)
            {
                String s2 = (String)jsonarray1.get(j);
                // Each symbol's key is the symbol plus '|' and the suffix, with the bare symbol
                // kept alongside; every symbol starts disabled.
                s = (new StringBuilder()).append(s2).append("|").append(suffix).toString();
                SymbolInfo symbolinfo = new SymbolInfo(s, s2, settings);
                symbolinfo.setEnabled(false);
                baserequest.add(symbolinfo);
            }

        }

    }

    public final void parseResponse(JSONObject jsonobject)
        throws JSONException
    {
        parseSymbols(jsonobject);
        parseMasks(jsonobject);
    }
}
