package unnamed;

import com.veldefen.news.feed.model.NewsAttachment;

import java.util.Collections;
import java.util.List;

/**
 * One entry of an item list or item set. From protocol version 7 on an entry is a news item
 * (important, priority, title, country, type, url, topics, sources, attachments); the title
 * carries the text callers read as the entry's name, which is JSON for jobs such as instrument
 * lists and time and sales. Older entries carry enabled, code, label and description.
 */
public class JobSpec {
    public static final List<NewsAttachment> EMPTY_ATTACHMENTS = Collections.emptyList();
    public static final List<String> EMPTY_TOPICS = Collections.emptyList();
    public static final List<KeyValueHolder> EMPTY_SOURCES = Collections.emptyList();

    public final String id;
    public final String title;
    public final String country;
    public final byte type;
    public final String url;
    public final boolean important;
    public final int priority;
    public final List<String> topics;
    public final List<KeyValueHolder> sources;
    public final List<NewsAttachment> attachments;
    public final boolean enabled;
    public final int code;
    public final String label;
    public final String description;
    public final String collectionName;

    public JobSpec(Builder builder) {
        this.id = builder.id;
        this.title = builder.title;
        this.country = builder.country;
        this.type = builder.type;
        this.url = builder.url;
        this.important = builder.important;
        this.priority = builder.priority;
        this.topics = builder.topics;
        this.sources = builder.sources;
        this.attachments = builder.attachments;
        this.enabled = builder.enabled;
        this.code = builder.code;
        this.label = builder.label;
        this.description = builder.description;
        this.collectionName = builder.collectionName;
    }

    /**
     * The title of a news entry, else the label of an older entry.
     */
    public String getName() {
        return title != null ? title : label;
    }

    public String getPayload() {
        return getName();
    }

    public String getSummary() {
        return getName();
    }

    /**
     * The key of the request the entry answers ("provider|market"), or the collection name of an
     * older entry.
     */
    public String getSource() {
        return id != null ? id : collectionName;
    }

    public String getId() {
        return id;
    }

    public int getVersion() {
        return priority;
    }

    public boolean isPinned() {
        return important;
    }

    public String getCountry() {
        return country;
    }

    public byte getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public List<String> getTopics() {
        return topics;
    }

    public List<KeyValueHolder> getSources() {
        return sources;
    }

    public List<NewsAttachment> getAttachments() {
        return attachments;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public int getCode() {
        return code;
    }

    /**
     * The label of an older entry; a news entry has none and answers its source, which is what
     * SourceAdapter reads as the news item's source.
     */
    public String getLabel() {
        return label != null ? label : getSource();
    }

    public String getDescription() {
        return description;
    }

    public static class Builder {
        public String id;
        public String title;
        public String country;
        public byte type;
        public String url;
        public boolean important;
        public int priority;
        public List<String> topics = EMPTY_TOPICS;
        public List<KeyValueHolder> sources = EMPTY_SOURCES;
        public List<NewsAttachment> attachments = EMPTY_ATTACHMENTS;
        public boolean enabled = true;
        public int code;
        public String label;
        public String description;
        public String collectionName;

        public static Builder newBuilder() {
            return new Builder();
        }

        public Builder setId(String id) {
            this.id = id;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setCountry(String country) {
            this.country = country;
            return this;
        }

        public Builder setType(byte type) {
            this.type = type;
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setImportant(boolean important) {
            this.important = important;
            return this;
        }

        public Builder setPriority(int priority) {
            this.priority = priority;
            return this;
        }

        public Builder setTopics(List<String> topics) {
            this.topics = topics;
            return this;
        }

        public Builder setSources(List<KeyValueHolder> sources) {
            this.sources = sources;
            return this;
        }

        public Builder setAttachments(List<NewsAttachment> attachments) {
            this.attachments = attachments;
            return this;
        }

        public Builder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public Builder setCode(int code) {
            this.code = code;
            return this;
        }

        public Builder setLabel(String label) {
            this.label = label;
            return this;
        }

        public Builder setDescription(String description) {
            this.description = description;
            return this;
        }

        public Builder setCollectionName(String collectionName) {
            this.collectionName = collectionName;
            return this;
        }

        public JobSpec build() {
            return new JobSpec(this);
        }
    }
}
