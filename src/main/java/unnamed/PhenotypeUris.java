/*
 * Builds a content URI under the phenotype authority of com.google.android.gms, appending the
 * URI-encoded argument as its path.
 */
package unnamed;

import android.net.Uri;

public final class PhenotypeUris
{
    public static Uri buildPhenotypeUri(String str)
    {
        String encode = String.valueOf(Uri.encode(str));
        if (encode.length() != 0)
        {
            return Uri.parse("content://com.google.android.gms.phenotype/".concat(encode));
        }
        return Uri.parse(new String("content://com.google.android.gms.phenotype/"));
    }
}
