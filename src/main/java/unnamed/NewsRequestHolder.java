/*
 * Bundles a news request model with the callback to notify and an int position, so the three
 * travel together. The fields are public and mutable, and the getters return them exactly as
 * stored.
 */
package unnamed;

import com.veldefen.news.framework.requests.model.BaseNewsRequestModel;

public class NewsRequestHolder {
    public BaseNewsRequestModel requestModel;
    public NewsRequests.Callback callback;
    public int position;

    public NewsRequestHolder(BaseNewsRequestModel requestModel, NewsRequests.Callback callback, int position) {
        this.requestModel = requestModel;
        this.callback = callback;
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    public NewsRequests.Callback getCallback() {
        return callback;
    }

    public BaseNewsRequestModel getRequestModel() {
        return requestModel;
    }
}
