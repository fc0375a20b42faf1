package unnamed;

import android.graphics.Bitmap;

/**
 * One image of an ad bundle: the file name it had in the archive, the decoded bitmap and its
 * position in the manifest's order (-1 when the manifest does not list it).
 */
public class AdImage {

    public String filename;
    public Bitmap bitmap;
    public int index;

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
