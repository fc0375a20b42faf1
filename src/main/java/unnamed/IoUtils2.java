package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The application's private files by name.
 */
public final class IoUtils2 {

    private IoUtils2() {
    }

    /**
     * The names of the private files that start with the prefix, in the order the system lists
     * them.
     */
    public static List<String> findFiles(String prefix, Context context) {
        List<String> found = new ArrayList<String>();
        String[] names = context.fileList();
        if (names != null) {
            for (String name : names) {
                if (name.startsWith(prefix)) {
                    found.add(name);
                }
            }
        }
        return found;
    }

    public static boolean deleteFile(String name, Context context) {
        return context.deleteFile(name);
    }
}
