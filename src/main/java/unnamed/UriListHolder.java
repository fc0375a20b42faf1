/*
 * Declares a class whose one constructor takes a list of Android Uri values.
 */
package unnamed;

import android.net.Uri;

import java.util.List;

public class UriListHolder {

    public UriListHolder(List<Uri> uriList) {
    }
}
