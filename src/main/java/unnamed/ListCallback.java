/*
 * Delivers SourcesHolder items with a total count, or an error code and message.
 */
package unnamed;

import java.util.List;

public interface ListCallback extends Listener {

    void onItems(List<SourcesHolder> items, int totalCount);

    void onError(int errorCode, String errorMsg);

}
