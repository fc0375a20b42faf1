package unnamed;

import java.util.List;

/**
 * One filter of a news request group: the sources to read, in one language. Filters with the same
 * language and sources are equal, so a request holds each only once.
 */
public class SourceFilter {
    public String language;
    public List<String> sourceIds;

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public List<String> getSourceIds() {
        return sourceIds;
    }

    public void setSourceIds(List<String> sourceIds) {
        this.sourceIds = sourceIds;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof SourceFilter)) return false;
        SourceFilter that = (SourceFilter) o;
        return (language != null ? language.equals(that.language) : that.language == null)
                && (sourceIds != null ? sourceIds.equals(that.sourceIds) : that.sourceIds == null);
    }

    @Override
    public int hashCode() {
        int result = language != null ? language.hashCode() : 0;
        return 31 * result + (sourceIds != null ? sourceIds.hashCode() : 0);
    }
}
