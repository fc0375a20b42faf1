package unnamed;

import java.util.List;

/**
 * One news query the news client sends for a request group: its sources, time range and keywords;
 * the owner hears the items.
 */
public class DataRequest extends NewsQuery2 {
    public final long startTime;
    public final long endTime;
    public List<String> keywords;

    public DataRequest(RequestListener owner, long startTime, long endTime, String name) {
        super(owner, name);
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public List<String> getKeywords() {
        return keywords;
    }

    public void setKeywords(List<String> keywords) {
        this.keywords = keywords;
    }
}
