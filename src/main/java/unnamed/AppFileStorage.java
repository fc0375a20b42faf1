/*
 * Keeps application files as children of an "application" folder under the inherited storageDir
 * and creates that folder when an instance is built. Reads go through the inherited openChild, and
 * each write replaces the whole file.
 */
package unnamed;

import android.content.Context;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AppFileStorage extends AppStorage {
    public final File appDir = new File(storageDir, "application");

    public AppFileStorage(Context context) {
        super(context);
        if (!appDir.exists()) {
            appDir.mkdir();
        }
    }

    @Override
    public InputStream openInputStream(String name) throws FileNotFoundException {
        return openChild(appDir, name);
    }

    @Override
    public void writeFile(String name, String str) throws IOException {
        File file = new File(appDir, name);
        FileOutputStream outStream = new FileOutputStream(file);
        try {
            // getBytes uses the platform default charset, so readers must decode the file with
            // that same charset.
            outStream.write(str.getBytes());
        } finally {
            outStream.close();
        }
    }
}
