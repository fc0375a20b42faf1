/*
 * Gives the news framework this app's JSON source and attribute parser, creating a new instance on
 * each call.
 */
package unnamed;

import com.veldefen.news.framework.model.send.source.SourceFactory;

public class NewsSourceFactory extends SourceFactory {

	@Override
	public NewsSource createSource() {
		return new NewsSourceJson();
	}

	@Override
	public InstrumentStreamClient createParser() {
		return new NewsSourceAttributes();
	}
}
