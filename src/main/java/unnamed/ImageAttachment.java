/*
 * Describes one news picture by its available sizes. Builder.create starts an empty list, add
 * appends Image entries in call order, and build wraps that list in an ImageAttachment whose
 * getType reports IMAGE.
 */
package unnamed;

import com.veldefen.news.feed.model.NewsAttachment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The sizes in which one picture of a news item is available.
 */
public class ImageAttachment implements NewsAttachment {
    public final List<Image> images;

    public ImageAttachment(List<Image> images) {
        // Wraps the list without copying it, so later changes to the given list show through.
        // Calling Builder.add after build, for example, also changes the built attachment. The
        // list cannot be changed through getImages.
        this.images = Collections.unmodifiableList(images);
    }

    public List<Image> getImages() {
        return images;
    }

    @Override
    public Type getType() {
        return Type.IMAGE;
    }

    /**
     * One size of the picture; url, width and height are stored unchecked.
     */
    public static class Image {
        public final String url;
        public final int width;
        public final int height;

        public Image(String url, int width, int height) {
            this.url = url;
            this.width = width;
            this.height = height;
        }
    }

    public static class Builder {
        public final List<Image> images = new ArrayList<Image>();

        public static Builder create() {
            return new Builder();
        }

        public Builder add(Image image) {
            images.add(image);
            return this;
        }

        public ImageAttachment build() {
            return new ImageAttachment(images);
        }
    }
}
