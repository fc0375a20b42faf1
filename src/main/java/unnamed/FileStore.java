/*
 * Streams the body of a URL into an app-private file under the given name, with timeouts and
 * caching off. Any IOException reaches the caller.
 */
package unnamed;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * Downloads a file into the application's private files under a given name.
 */
public class FileStore {
    /**
     * Applies separately to connecting and to each blocking read, so a long download may take
     * longer than 15 seconds in total.
     */
    public static final int TIMEOUT_MS = 15000;

    public static void save(String url, String name, Context context) throws IOException {
        URLConnection connection = new URL(url).openConnection();
        connection.setConnectTimeout(TIMEOUT_MS);
        connection.setReadTimeout(TIMEOUT_MS);
        connection.setUseCaches(false);
        InputStream in = connection.getInputStream();
        try {
            // Private mode without append replaces any existing file of that name.
            OutputStream out = context.openFileOutput(name, Context.MODE_PRIVATE);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            } finally {
                // The output is closed before the input. If the file cannot be opened, the outer
                // finally still closes the input.
                out.close();
            }
        } finally {
            in.close();
        }
    }
}
