package unnamed;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

/**
 * In-app storage access utility.
 *
 */
public abstract class AppStorage {
    public final Context context;
    public final File storageDir;

    public AppStorage(final Context context) {
        this.context = context;
        this.storageDir = AppStorage.getStorageDir(context);
    }

    public static InputStream openIfExists(final File file) throws FileNotFoundException {
        // Returns null rather than throwing when the file is absent. A file removed between the
        // check and the open still throws FileNotFoundException.
        return file.exists() ? new FileInputStream(file) : null;
    }

    public static InputStream openChild(final File base, final String target) throws FileNotFoundException {
        return AppStorage.openIfExists(new File(base, target));
    }

    public static File getStorageDir(final Context context) {
        // getDir creates the "storage" directory if it is missing; MODE_PRIVATE limits it to this
        // app.
        return context.getDir("storage", Context.MODE_PRIVATE);
    }

    /**
     * The stored file of the name, null when there is none.
     */
    public InputStream openInputStream(String name) throws FileNotFoundException {
        return openChild(storageDir, name);
    }

    /**
     * Stores the text as the file of the name, replacing an earlier one.
     */
    public void writeFile(String name, String str) throws java.io.IOException {
        java.io.FileOutputStream out = new java.io.FileOutputStream(new File(storageDir, name));
        try {
            out.write(str.getBytes());
        } finally {
            out.close();
        }
    }
}
