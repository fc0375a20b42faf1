/*
 * Holds a provider name and its sources grouped by source and by type, all public and changeable
 * after construction.
 */
package unnamed;

import java.util.List;

public class SourcesHolder {
    public String provider;
    public List<SourcesBySource> sourcesBySource;
    public List<SourcesByType> sourcesByType;

    public SourcesHolder(String provider, List<SourcesBySource> sourcesBySource, List<SourcesByType> sourcesByType) {
        this.provider = provider;
        this.sourcesBySource = sourcesBySource;
        this.sourcesByType = sourcesByType;
    }

    public String getProvider() {
        return provider;
    }

    public List<SourcesBySource> getSourcesBySource() {
        return sourcesBySource;
    }

    @Override
    public String toString() {
        // Null fields or lists are appended as "null" instead of failing.
        StringBuffer s = new StringBuffer("SourcesHolder{");
        s.append("provider='").append(provider).append('\'');
        s.append(", sourcesBySource=").append(sourcesBySource);
        s.append(", sourcesByType=").append(sourcesByType);
        s.append('}');
        return s.toString();
    }
}
