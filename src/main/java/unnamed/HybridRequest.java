package unnamed;

import com.veldefen.news.framework.app2.requests.GeneralRequest;

/**
 * A news subscription: the first page of the chosen sources, then their new items as they come.
 */
public class HybridRequest extends BaseRequest2<SearchResult> {

    public HybridRequest() {
        super(GeneralRequest.Type.MONITOR);
    }
}
