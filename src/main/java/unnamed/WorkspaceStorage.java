/*
 * Maps workspace and quote-list names to XML files under a base directory, and reads and writes
 * those files. A name may contain '/'-separated folders. getFile and uniqueFileName create each
 * missing folder, then build the leaf file name with fileName. Reading a workspace falls back from
 * its file to a string kept in SharedPreferences. Saving writes the serialized workspace list into
 * a given folder and, on request, writes the quote lists of some entries through writeXmlToFile.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public abstract class WorkspaceStorage extends AppStorage {

    public final SharedPreferences preferences;
    public File directory;

    public WorkspaceStorage(Context context, SharedPreferences prefs) {
        super(context);
        this.preferences = prefs;
    }


    /**
     * Worked example: fileName("list", true) gives "demo_list.xml", and fileName("list", false)
     * gives "list.xml".
     */
    public static String fileName(String docName, boolean demo) {
        return (demo ? "demo_" : "") + docName + ".xml";
    }

    public static void exportToFile(QuoteList2 qList, File targetFile) throws IllegalArgumentException, IllegalStateException, IOException {
        ItemSet items = qList.getItems();
        writeXmlToFile(qList, items.getPrimary(), items.getSecondary(), targetFile);
    }

    public static void writeXmlToFile(QuoteList2 qList,
                                      Iterable<SymbolInfo> items,
                                      Iterable<SymbolInfo> otherItems,
                                      File targetFile) throws IllegalArgumentException, IllegalStateException,
            IOException {
        QuoteList quoteList = qList.getQuoteList();
        String xmlString = new ConfigSerializer().toXml(quoteList, items, otherItems);
        final FileOutputStream str = new FileOutputStream(targetFile);
        try {
            // getBytes uses the platform default charset. The finally block closes the stream even
            // when the write fails.
            str.write(xmlString.getBytes());
        } finally {
            str.close();
        }
    }
    
    public final String uniqueFileName(final String name, boolean demo, WorkspaceList existingItems) {
        File parent = directory;
        String s = name;
        // For "a/b/name", the tokens a and b become folders under directory and s ends as "name".
        // If the name has no '/', s is the whole name.
        StringTokenizer tokenizer = new StringTokenizer(name, "/");
        List<String> path = new ArrayList<String>();
        while (tokenizer.hasMoreTokens()) {
            s = tokenizer.nextToken();
            if (tokenizer.hasMoreTokens()) {
                path.add(s);
                parent = new File(parent, s);
                if (!parent.exists())
                    parent.mkdir();
            }
        }
        // Append a numeric suffix until neither a file nor a listed item uses the name.
        String candidate = s;
        File possibleFile;
        int i = 0;
        // The first pass tries the bare name, and later passes try name_1, name_2 and so on, until
        // a candidate has no file on disk and matches no listed item.
        do {
            if (i > 0)
                candidate = s + "_" + String.valueOf(i);
            i++;
            possibleFile = new File(parent, fileName(candidate, demo));
            if (!possibleFile.exists()) {
                // A case-insensitive match with the file of an existing list sets possibleFile to
                // null. That ends this scan and forces another pass with the next suffix.
                for (int j = 0; j < existingItems.size() && possibleFile != null;
                        j++) {
                    // getFile also creates any folders named in the existing item's id.
                    File qListFile = getFile(existingItems.getListAt(j).getId(), demo);
                    if (qListFile.getAbsolutePath().equalsIgnoreCase(possibleFile
                            .getAbsolutePath()))
                        possibleFile = null;
                }
            }
        } while (possibleFile == null || possibleFile.exists());
        // Rebuilds the folder prefix in front of the chosen name. For example, "a/b/name" with
        // a/b/name.xml already taken returns "a/b/name_1".
        StringBuilder builder = new StringBuilder();
        for (i = 0; i < path.size(); i++) {
            builder.append(path.get(i));
            builder.append("/");
        }
        builder.append(candidate);
        return builder.toString();
    }

    public final File getFile(String name, boolean demo) {
        File parent = directory;
        StringTokenizer tokenizer = new StringTokenizer(name, "/");
        String s = name;
        while (tokenizer.hasMoreTokens()) {
            s = tokenizer.nextToken();
            if (tokenizer.hasMoreTokens()) {
                parent = new File(parent, s);
                if (!parent.exists())
                    parent.mkdir();
            }
        }
        // Each mkdir above creates one level. This works because the folders are visited from the
        // outermost inward.
        return new File(parent, fileName(s, demo));
    }

    public final Context getContext() {
        return context;
    }

    /**
     * Returns null when the key has no stored string.
     */
    public final InputStream openPreferenceStream(String key) {
        InputStream str = null;
        String content = preferences.getString(key, null);
        if (content != null) {
            str = new ByteArrayInputStream(content.getBytes());
        }
        return str;
    }

    public final SharedPreferences getPreferences() {
        return preferences;
    }

    public final InputStream openWorkspaceStream(String name, boolean demo) throws FileNotFoundException {
        File file = getFile(name, demo);
        InputStream str = AppStorage.openIfExists(file);
        if (str == null) {
            // Worked key values: demo "x" gives "workspaces_demox", and non-demo "x" gives
            // "workspaces_x".
            str = openPreferenceStream("workspaces" + (demo ? "_demo" : "_") + name);
        }
        return str;
    }

    public final File getDirectory() {
        return directory;
    }

    public final void setDirectory(File d) {
        this.directory = d;
        // mkdir creates only the last level, so the parent of d must already exist.
        if (!d.exists())
            d.mkdir();
    }

    public final void saveWorkspace(File ofile, String tmp, WorkspaceList workspaceList, boolean saveData,
                                    AccountInfo account)
            throws IllegalArgumentException, IllegalStateException,
            IOException {
        String s = WorkspaceParser.serialize(workspaceList.getWorkspaces(), account);
        // tmp is a file name inside the folder ofile. The serialized workspace list is written
        // there first, before any quote-list data.
        File temp = new File(ofile, tmp);
        FileOutputStream temporaryFileStream = new FileOutputStream(temp);
        try {
            temporaryFileStream.write(s.getBytes());
        } finally {
            temporaryFileStream.close();
        }
        if (saveData)
            for (int i = 0; i < workspaceList.size(); i++) {
                WorkspaceEntry entry = workspaceList.getEntry(i);
                QuoteList2 qList2 = entry.getList();
                ColumnLayout layout = qList2.getLayout();
                // An entry is skipped when it is pinned or customized, unless it is customized and
                // its layout count equals the primary item count. A pinned entry that is not
                // customized is always skipped.
                if (layout.isPinned() || layout.hasCustomization())
                    if (!layout.hasCustomization() || layout.getCount() !=
                            qList2.getItems().getPrimary().getSize())
                        continue;
                // Quote-list files are always resolved as non-demo here.
                File file = getFile(layout.getIdentifier(), false);
                ItemSet itemSet = qList2.getItems();
                writeXmlToFile(qList2, itemSet.getPrimary(), itemSet.getSecondary(), file);
            }
    }

    /**
     * Writes the same workspace file as saveWorkspace. The difference is that it writes quote-list
     * data only for entries that are neither pinned nor customized, and it takes that data from
     * the layout's groups rather than from the list's items.
     */
    public void saveWorkspaceData(File ofile, String tmp, WorkspaceList workspaceList, boolean saveData,
                                  AccountInfo account) throws IllegalArgumentException, IllegalStateException, IOException {

        final String pathName = WorkspaceParser.serialize(workspaceList.getWorkspaces(), account);

        final File temp = new File(ofile, tmp);
        final FileOutputStream temporaryFileStream = new FileOutputStream(temp);
        try {
            temporaryFileStream.write(pathName.getBytes());
        } finally {
            temporaryFileStream.close();
        }
        if (saveData) {
            for (int i = 0; i < workspaceList.size(); i++) {
                WorkspaceEntry entry = workspaceList.getEntry(i);
                QuoteList2 quoteList = entry.getList();
                ColumnLayout layout = quoteList.getLayout();
                if (layout.isPinned() || layout.hasCustomization())
                    continue;

                List<SymbolInfo> primaryItems = layout.getGroups();
                List<SymbolInfo> secondaryItems = layout.getSideGroups();

                // Skips the write when both group lists are empty, so no file is created or
                // overwritten for such a layout.
                if (primaryItems.size() > 0 || secondaryItems.size() > 0) {
                    File file = getFile(layout.getIdentifier(), false);
                    writeXmlToFile(quoteList, primaryItems, secondaryItems, file);
                }
            }
        }

    }

    public final void saveDocument(QuoteList2 qList, boolean demo) throws IllegalArgumentException, IllegalStateException,
            IOException {
        // The file path comes from the layout identifier, with the demo flag deciding the "demo_"
        // prefix.
        File file = getFile((qList.getLayout()).getIdentifier(), demo);
        exportToFile(qList, file);

    }
}
