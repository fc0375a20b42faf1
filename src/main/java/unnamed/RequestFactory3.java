/*
 * Named factory for instrument search. createTask builds the search request, and createRequest
 * wraps it in a ListLoader that turns each result into a quote child. parseResponse reads an
 * InstrumentInfo from the JSON text a response carries in its name.
 */
package unnamed;

import android.content.res.Resources;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestFactory3 extends BaseRequest3 {

    public final String name;

    public RequestFactory3(String name) {
        this.name = name;
    }

    @Override
    public InstrumentInfo parseResponse(NewsUpdate instrument, boolean ok) throws JSONException {
        JSONObject jsonObject = new JSONObject(instrument.getName());
        return new InstrumentInfo(jsonObject, ok);
    }

    @Override
    public ListLoader createRequest(RequestContext context, RequestWorker task) {
        return new ListLoader(context, task, null, new SyncLatch(false)) {

            @Override
            public void parse(Segmentable l)
                    throws Resources.NotFoundException, JSONException {
                // Takes the search engine from the loader's own worker, not from the task
                // argument; publish(false) follows each added child.
                RequestWorker task = getConfig();
                addChild(requestQuote(l, task.getSearchEngine()));
                publish(false);
            }
        };
    }

    @Override
    public RequestWorker createTask(ColumnSorter searchEngine,
                                       String searchText,
                                       int page,
                                       int pageSize,
                                       String[] providers,
                                       String symbolType,
                                       String fields) {
        // The request constructor takes page and pageSize first, unlike this method's parameter
        // order.
        return new InstrumentSearchRequest(page, pageSize, searchEngine, searchText, providers, symbolType, fields);
    }

    @Override
    public String getName() {
        return name;
    }
}
