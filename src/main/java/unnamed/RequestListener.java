package unnamed;

import java.util.List;

/**
 * Told about the items a news request brings: a first batch, then single updates, and the end of
 * the request.
 */
public interface RequestListener extends Listener {

    void onComplete(int requestId);

    void onUpdate(TaggedJobConfig data, boolean realtime, int requestId);

    void onBatch(List<TaggedJobConfig> data, int requestId);
}
