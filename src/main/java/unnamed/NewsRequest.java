/*
 * Mutable holder for one news request: its query text, id, page, category and keyword filters, and
 * the lists of items it returned. Two requests are equal when their query strings are equal.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class NewsRequest {
	
	public String title = null;
	public String query = "";
	public int requestId = -1;
	public List<Integer> categoryIds = new ArrayList<Integer>();
	public int page = 1;
	public List<NewsItem2> newsItems = new ArrayList<NewsItem2>();
	public List<NewsItem2> extraItems = new ArrayList<NewsItem2>();
	public String language;
	public List<String> keywords = new ArrayList<String>();

	public int getRequestId() {
		return requestId;
	}

	public void setRequestId(int requestId) {
		this.requestId = requestId;
	}
	
	public NewsMonitor.NewsListener filter = null;
	
	public NewsRequest(String query) {
		this.query = query;
	}

	@Override
	public boolean equals(Object o) {
		if(o instanceof NewsRequest){
			return ((NewsRequest)o).query.equals(query);
		} else{
			return false;
		}
	}
	
	@Override
	public String toString() {
		// A query "gold" with two items and id 5 prints "[gold, newsSize=2, reqId=5]".
		return "[" + query + ", newsSize=" + newsItems.size() + ", reqId=" + requestId + "]";
	}
}
