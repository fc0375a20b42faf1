/*
 * Stream client for instruments: builds its JSON request, subscribes, unsubscribes and refreshes
 * lists of symbols, and asks for a symbol's history of a given type from a given start.
 */
package unnamed;

import com.veldefen.news.framework.exceptions.EncodingException;

import java.util.List;

import org.json.JSONObject;

public interface InstrumentStreamClient<InstrumentType extends Object> extends JsonConvertible {

    JSONObject buildRequest() throws EncodingException;

    void subscribe(List<String> instruments);

    void unsubscribe(String instrument);

    void requestHistory(String symbol, String type, String from);

    void unsubscribeAll(List<String> instrument);

    void refreshSubscriptions(List<String> symbols);
}
