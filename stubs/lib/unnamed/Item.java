package unnamed;

import android.net.Uri;

/**
 * Stand-in for firebase-jobdispatcher's observed content URI: a URI whose changes start a job,
 * with the observer flags.
 */
public final class Item {

    public final Uri uri;
    public final int flags;

    public Item(Uri uri, int flags) {
        this.uri = uri;
        this.flags = flags;
    }
}
