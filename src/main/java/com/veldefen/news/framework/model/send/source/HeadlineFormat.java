/*
 * Enumerates headline formats, each with a fixed integer code: TEXT_NORMAL 0 and JSON_EXTENDED 1.
 */
package com.veldefen.news.framework.model.send.source;

public enum HeadlineFormat {
	TEXT_NORMAL(			0),
	JSON_EXTENDED(			1),
	;
	public final int type;
	private HeadlineFormat(int type){
		this.type = type;
	}
	public int getType() {
		return type;
	}

}
