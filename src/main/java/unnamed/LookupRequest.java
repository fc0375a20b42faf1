package unnamed;

import com.veldefen.news.framework.app2.requests.GeneralRequest;

import java.util.List;

/**
 * Asks for the sources a news provider offers; the callback gets one SourcesHolder per group.
 */
public class LookupRequest extends GeneralRequest<ListCallback> {

    public LookupRequest(ListCallback callback) {
        super(GeneralRequest.Type.GET_SOURCES, callback);
    }

    public void setGroup(NamedItemGroup group) {
        store.getItems().clear();
        addItem(group);
    }

    public List<NamedItemGroup> getGroups() {
        return getItems();
    }
}
