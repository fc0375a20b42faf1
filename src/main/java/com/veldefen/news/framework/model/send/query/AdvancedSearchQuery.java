/*
 * Builds the JSON body of an advanced news search: a fixed type field "t" of 0, an optional "k"
 * array of keywords and an optional "o" ordering code from ResultsOrderBy.getCode. Both fields are
 * public and can be set after the no-argument constructor, which leaves them null.
 */
package com.veldefen.news.framework.model.send.query;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.DataSource2;

public class AdvancedSearchQuery implements DataSource2 {

	public static enum ResultsOrderBy {
		MOST_RECENT,
		POPULARITY,
		BEST_MATCH,
		;
		public int getCode() {
			if(this == MOST_RECENT)
				return 0;
			else if(this == POPULARITY)
				return 1;
			else if(this == BEST_MATCH)
				return 2;
			else
				return -1;
		}
	}
	
	public List<String> keywords;
	public ResultsOrderBy orderBy;
	public AdvancedSearchQuery(List<String> keywords, ResultsOrderBy orderBy) {
		this.keywords = keywords;
		this.orderBy = orderBy;
	}
	public AdvancedSearchQuery() {
		this(null, null);
	}
	@Override
	public String toJson() {
		try {
			JSONObject json = new JSONObject();
			json.put("t", 0);
			// A null or empty keyword list and a null orderBy leave their keys out entirely;
			// keywords ["a","b"] with POPULARITY yield t 0, k ["a","b"] and o 1.
			if(keywords != null && !keywords.isEmpty()) {
				JSONArray jArray = new JSONArray();
				for (String keyword : keywords) {
					jArray.put(keyword);
				}
				json.put("k", jArray);
			}
			if(orderBy != null) 
				json.put("o", orderBy.getCode());
			return json.toString();
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}
	public ResultsOrderBy getOrderBy() {
		return orderBy;
	}

}
