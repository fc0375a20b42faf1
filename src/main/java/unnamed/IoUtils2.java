package unnamed;

import android.content.Context;

import java.io.File;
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

    public static boolean deleteFile(File file) {
        return file.delete();
    }

    /**
     * Deletes the folder with everything in it.
     */
    public static boolean deleteDirectory(File dir) {
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    deleteDirectory(child);
                } else {
                    child.delete();
                }
            }
        }
        return dir.delete();
    }

    /**
     * A list name is valid when it can also name a file: not blank, and none of the characters
     * that file systems or the list's stored forms reserve.
     */
    public static boolean isValidName(String name) {
        if (name == null || name.trim().length() == 0) {
            return false;
        }
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            if (c < ' ' || "/\\:*?\"<>|".indexOf(c) >= 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * Copies the files of one folder into another (subfolders are left out); files of the same
     * name are overwritten. Nothing is copied when the source folder does not exist.
     */
    public static void copyFiles(File from, File to) throws java.io.IOException {
        File[] files = from.listFiles();
        if (files == null) {
            return;
        }
        if (!to.exists()) {
            to.mkdirs();
        }
        for (File file : files) {
            if (file.isFile()) {
                java.nio.file.Files.copy(file.toPath(), new File(to, file.getName()).toPath(),
                        java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }
}
