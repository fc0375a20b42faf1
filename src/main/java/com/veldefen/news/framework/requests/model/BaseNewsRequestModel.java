/*
 * Base for news requests, identified by type, source and key fixed at construction; equals and
 * hashCode use all three so equal requests can share one map or set entry.
 */
package com.veldefen.news.framework.requests.model;

import unnamed.NewsSource;

public abstract class BaseNewsRequestModel {

	public final Type type;
	public final NewsSource source;
	public final String key;
	
	public BaseNewsRequestModel(Type type, NewsSource source, String key) {
		this.type = type;
		this.source = source;
		this.key = key;
	}

	public String getKey() {
		return key;
	}
	public NewsSource getSource() {
		return source;
	}
	public Type getType() {
		return type;
	}
	
	@Override
	public boolean equals(Object o) {
		if(this == o)
			return true;
		if(!(o instanceof BaseNewsRequestModel))
			return false;
		BaseNewsRequestModel other = (BaseNewsRequestModel)o;
		// Sources compare with isEquivalentTo, so sources that are equivalent must also return equal
		// hashCode values.
		return 	source.isEquivalentTo(other.source) &&
				type == other.type &&
				key.equals(other.key)
				;
	}
	
	@Override
	public int hashCode() {
		// Combines the three hashes with multiplier 31; a null source, type or key throws
		// NullPointerException here and in equals.
		return ((source.hashCode()*31 + type.hashCode()) * 31 + key.hashCode());
	}
	
	/**
	 * The request kind is part of each request's identity in equals and hashCode.
	 */
	public static enum Type {
		SIMPLE_NEWS_SEARCH,
		ADVANCED_NEWS_SEARCH,
		NEWS_SOURCES_INFO,
		NEWS_TYPES_INFO,
		MONITOR,
	}

}
