/*
 * Wraps a news request model of a fixed type. getRequestType reads the type from that model, and
 * subclasses can override the empty progress hook.
 */
package unnamed;

import com.veldefen.news.framework.requests.model.BaseNewsRequestModel;

public abstract class NewsRequestHolder2<T extends BaseNewsRequestModel> {
	public final T model;

	public NewsRequestHolder2(T model) {
		this(model, 0);
	}

	public BaseNewsRequestModel.Type getRequestType() {
		return model.getType();
	}

	public T getModel() {
		return model;
	}

	/**
	 * The int is discarded; the one-argument constructor passes 0.
	 */
	public NewsRequestHolder2(T model, int ignored) {
		this.model = model;
	}

	/**
	 * Progress hook; does nothing by default.
	 */
	public void onProgress(@SuppressWarnings("UnusedParameters") int percent) {}
}
