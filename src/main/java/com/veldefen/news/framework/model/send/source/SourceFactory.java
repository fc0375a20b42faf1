/*
 * Abstract factory for news sources and stream parsers; its shared NewsSourceFactory instance is
 * built on first getInstance call, when the JVM initialises the holder class.
 */
package com.veldefen.news.framework.model.send.source;

import unnamed.InstrumentStreamClient;
import unnamed.NewsSource;
import unnamed.NewsSourceFactory;

public abstract class SourceFactory {
	
	public static class DefaultHolder {
		public static final SourceFactory INSTANCE = new NewsSourceFactory();
	}

	public static SourceFactory getInstance() {
		return DefaultHolder.INSTANCE;
	}
	
	public static enum Type {
		JSON,
	}
	
	public SourceFactory() {
		Type type = Type.JSON;
	}
	
	public abstract NewsSource createSource();
	
	public abstract InstrumentStreamClient createParser();
	
}
