/*
 * Holds one news item from a tagged job in the form the news screens show: an id, link,
 * description, source, millisecond timestamp, view count, a lead image and extra text links. It is
 * Serializable, so it can travel as an intent extra to the story screen. Its helpers turn the
 * timestamp into a relative age or a formatted date string.
 */
package com.veldefen.ui.newsceltick;

import com.veldefen.news.feed.model.NewsAttachment;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import unnamed.ImageAttachment;
import unnamed.TextAttachment;
import unnamed.SourcedQuote;
import unnamed.StringUtils;
import unnamed.TaggedJobConfig;
import unnamed.ThreadLocalDateFormat;

public class CeltickListItemData implements SourcedQuote, Serializable {
    public String snapshotNewsID;
    public String moreInfoUrl;
    public String description;
    public long timestamp;
    public String source;
    public String imageUrl;
    public List<String> otherUrls;
    public int viewCount;
    public boolean hasStory;
    public String newsDateFormat = "dd-MMM-yy kk:mm";
    public String storynewsDateFormat = "dd MMMM yyyy kk:mm";

    public String storyId;


    public CeltickListItemData(TaggedJobConfig taggedJob) {
        // The id joins the job id and provider with '|'; for example, "42" and "acme" give
        // "42|acme".
        snapshotNewsID = taggedJob.getId() + "|" + taggedJob.getProvider();
        moreInfoUrl = taggedJob.getUrl();
        description = taggedJob.getType();
        String t = taggedJob.storySource;
        // A blank story source falls back to the provider name.
        source = StringUtils.isBlank(t) ? taggedJob.getProvider() : t;
        // Seconds become milliseconds, so 1,500 s gives 1,500,000 ms; the 1000L factor keeps the
        // product a long.
        timestamp = taggedJob.getTimestampSeconds() * 1000L;
        viewCount = taggedJob.getVersion2();
        storyId = taggedJob.getId();
        hasStory = taggedJob.hasStory();
        otherUrls = new ArrayList<String>();
        // Each image attachment that has images sets imageUrl to its first image, so the last such
        // attachment wins. Any other attachment is cast to TextAttachment, and its non-null text
        // is kept in order.
        for (NewsAttachment attachment : taggedJob.getAttachments()) {
            if (attachment.getType() == NewsAttachment.Type.IMAGE) {
                ImageAttachment ia = (ImageAttachment) attachment;
                List<ImageAttachment.Image> images = ia.getImages();
                if (!images.isEmpty())
                    imageUrl = images.get(0).url;
            } else {
                TextAttachment la = (TextAttachment) attachment;

                String u = la.getText();
                if (u != null)
                    otherUrls.add(u);
            }
        }

    }

    public String getImageUrl() {
        return imageUrl;
    }

    @Override
    public String getSymbol() {
        return description;
    }

    @Override
    public boolean isDelayed() {
        return hasStory;
    }

    @Override
    public long getTimestamp() {
        return timestamp;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public String getSource() {
        return source;
    }

    @Override
    public String getName() {
        return snapshotNewsID;
    }

    public List<String> getOtherUrls() {
        return otherUrls;
    }

    public String getSourceName() {
        // The source value "celltick_news" is shown as "Celltick", and any other source is
        // returned unchanged.
        if ("celltick_news".equals(source))
            return "Celltick";
        return source;
    }

    public String getStoryId() {
        return storyId;
    }

    public String getStoryDateFormat() {
        return storynewsDateFormat;
    }

    public long getTimestamp2() {
        return this.timestamp;
    }

    /**
     * Ages under a minute give "Now", which also covers timestamps in the future. Older items get
     * whole minutes or hours, truncated: 150,000 ms gives "2m ago" and 7,500,000 ms gives "2h
     * ago". From 86,400,000 ms on, the "MMM dd" date is shown.
     */
    public String getRelativeTime() {
        SimpleDateFormat df = new SimpleDateFormat("MMM dd");
        long now = System.currentTimeMillis();

        long startDate = this.getTimestamp2();
        long diff = now - startDate;

        if (diff < 60000) {
            return "Now";
        }
        if (diff < 3600000) {
            return String.valueOf(diff / 60000) + "m ago";
        }
        if (diff < (3600000 * 24)) {
            return String.valueOf(diff / 3600000) + "h ago";
        }

        return df.format(startDate);
    }

    @Override
    public String toString() {
        return "CeltickListItemData{" +
                "viewCount=" + viewCount +
                '}';
    }

    /**
     * Formats the millisecond timestamp with the given pattern through the shared date formatter.
     */
    public String formatTimestamp(String format) {
        return ThreadLocalDateFormat.formatDate(format, timestamp);
    }

    /**
     * An item without a story of its own only links to a page elsewhere.
     */
    public boolean isExternalLink() {
        return !hasStory;
    }
}
