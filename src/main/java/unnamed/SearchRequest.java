/*
 * Search request of type SEARCH that carries a keyword list and a last-update time.
 */
package unnamed;

import com.veldefen.news.framework.app2.requests.GeneralRequest;

import java.util.ArrayList;
import java.util.List;

public class SearchRequest extends BaseRequest2<SearchResult> {

    public List<String> keywords;
    public long lastUpdate;

    public SearchRequest() {
        super(GeneralRequest.Type.SEARCH);
    }

    /**
     * The list is created on the first add, so getKeywords returns null until then; duplicates are
     * kept in insertion order.
     */
    public void addKeyword(String newKeyword) {
        if (keywords == null) {
            keywords = new ArrayList<>();
        }

        keywords.add(newKeyword);
    }

    public long getLastUpdate() {
        return lastUpdate;
    }

    public List<String> getKeywords() {
        return keywords;
    }

    public void setLastUpdate(long lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

}
