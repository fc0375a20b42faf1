/*
 * Supplies the quote-list tree and refreshes it from the server. requestQuoteList compares the
 * stored version with the registry entry's version. On a mismatch it sends an asynchronous
 * download request, and in every case it returns the tree parsed from the local copy at once. When
 * the response arrives, cacheResponse writes the text to the file cache, parses it and posts the
 * tree to the data provider on the handler, and only then is the new version saved. parseQuoteTree
 * turns each "levels;...;item" line into a path of tree nodes. cacheResponse and loadQuoteList are
 * synchronized, so writing and reading the cache file don't overlap.
 */
package unnamed;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Handler;
import android.util.Log;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.StringTokenizer;

import org.json.JSONException;
import org.json.JSONObject;

public class QuoteListLoader {
    public final Connection requestSender;
    public final QuoteDataProvider dataManager;
    public final AssetManager assets;
    public final AppFileStorage cache;
    public final FileNameProvider fileNames;
    public final Handler handler;
    public FileEntry cachedFile;
    public AppStorage2 storage;
    public SymbolData symbolFilter;

    /**
     * Constructor to create quote list request sender
     *
     * @param context
     * @param allAssets
     * @param fileNames
     * @param sourceProvider
     * @param dataProvider
     * @param connection
     * @param settings
     * @param fileCache
     * @param resourceLookup
     */
    public QuoteListLoader(Context context,
                           AssetManager allAssets,
                           FileNameProvider fileNames,
                           Handler sourceProvider,
                           QuoteDataProvider dataProvider,
                           Connection connection,
                           ItemRegistry settings,
                           AppStorage2 fileCache,
                           SymbolData resourceLookup) {
        this.requestSender = connection;
        this.assets = allAssets;
        this.dataManager = dataProvider;
        this.fileNames = fileNames;
        this.handler = sourceProvider;
        // The file cache holds the downloaded list itself. `storage` only holds the saved version
        // string.
        this.cache = new AppFileStorage(context);
        this.storage = fileCache;
        // When the registry has no entry for this key, cachedFile is null and requestQuoteList
        // never downloads.
        this.cachedFile = settings.findByKey("QuoteList2Mob.txt");
        this.symbolFilter = resourceLookup;
    }

    public TreeNode requestQuoteList() throws JSONException, IOException {
        // version control
        String version = storage.readSetting("QuoteList2Mob.txt");
        boolean redownload = false;
        if (cachedFile != null) {
            String versionInDataStore = cachedFile.getVersion();
            // A missing stored version also triggers a download. For example, on first use version
            // is null, so the list is fetched whenever a registry entry exists.
            if (version == null || !version.equals(versionInDataStore)) {
                redownload = true;
            }
        }

        if (redownload) {
            JSONObject params = new JSONObject();
            // A current timestamp is sent as this parameter's value on each request.
            params.put("androidListBrowserTextFile", Long.toString(System.currentTimeMillis()));
            params.put("req_type", 13);
            // cachedFile is not null here, because redownload is only set inside the null check.
            params.put("file_name", this.cachedFile.getName() + ".FILE");
            DataSink callback = new DataSink() {
                @Override
                public void onError(int reqId, byte resvReason) {
                    Log.d(QuoteListLoader.class.getName(),
                            "swsUnavailableRequest: reasonCode = " + resvReason);
                }

                @Override
                public void accept(SymbolRequest2 response) {
                    try {
                        // The file is cached and parsed before the version is saved. If that step
                        // throws, the old version stays and the next call downloads again.
                        handleResponse(QuoteListLoader.this, response);
                        getFileCache(QuoteListLoader.this)
                                .saveSetting("QuoteList2Mob.txt", getCachedFile(QuoteListLoader.this).getVersion());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            // Doubled backslashes from JSON escaping are collapsed, and "|" plus the provider
            // version is appended, so the payload as sent is not plain JSON.
            String payload = params.toString().replace("\\\\", "\\");
            payload += "|" + fileNames.getVersion();
            requestSender.sendRequest(payload, callback);
            requestSender.flush();
        }
        // Returns the local list without waiting for the download. A newer list reaches the data
        // provider later through setQuoteTree.
        return loadQuoteList();
    }

    /**
     * Load quote list file from cache if exist, otherwise load from assets folder.
     *
     * @return quote data from the loaded file
     * @throws IOException
     */
    public final synchronized TreeNode loadQuoteList() throws IOException {
        // A null stream means no cached copy exists yet, so the bundled asset of the same name is
        // used.
        InputStream input = cache.openInputStream(fileNames.getQuoteListsFileName());
        if (input == null) { // fall back to the bundled asset
            input = assets.open(fileNames.getQuoteListsFileName());
        }
        try {
            return parseQuoteTree(input);
        } finally {
            // The stream is closed even when parsing throws.
            input.close();
        }
    }

    /**
     * Parses the quote list lines into a tree.
     *
     * @param input
     * @return
     * @throws IOException
     */
    public final TreeNode parseQuoteTree(InputStream input) throws IOException {
        TreeNode newQuoteList = null;
        InputStreamReader reader = new InputStreamReader(input);
        BufferedReader originXMLSB = new BufferedReader(reader);
        newQuoteList = new TreeNode();
        String tmpStr = originXMLSB.readLine();
        if (tmpStr != null) {
            // Only the first line can carry the byte-order mark, so it is stripped just there.
            if (tmpStr.length() > 0 && tmpStr.charAt(0) == '\uFEFF') { // might be the UTF-8 signed header bytes on some text editors
                tmpStr = tmpStr.substring(1);
            }
            do {
                // The last ';' splits the hierarchy from the item. Lines without ';', or with ';'
                // only at index 0, are skipped.
                int idxCpt = tmpStr.lastIndexOf(";");
                if (idxCpt > 0) {
                    //filter symbol sources
                    boolean isFiltered = false;
                    int idxSource = tmpStr.indexOf("@");
                    int idxAttr = tmpStr.indexOf("|");
                    // Both markers are searched across the whole line. If either is missing or at
                    // index 0, the line is kept. Otherwise it is kept only if some source after
                    // '@', up to '|' when '|' follows it, has a rename value.
                    if (idxSource > 0 && idxAttr > 0) {
                        int startPos = idxSource + 1;
                        int endPos = idxAttr > idxSource ? idxAttr : tmpStr.length();
                        String sourcesStr = tmpStr.substring(startPos, endPos);
                        // Sources are '+'-separated. For example, "@SRC1+SRC2" keeps the line if
                        // either source has a rename value.
                        String[] symbolSrcTokens = sourcesStr.split("\\+");
                        for (String symbolSrcToken : symbolSrcTokens) {
                            if (this.symbolFilter.hasRenameValue(symbolSrcToken)) {
                                isFiltered = true;
                                break;
                            }
                        }
                    } else {
                        isFiltered = true;
                    }

                    if (isFiltered) {
                        String itemName = tmpStr.substring(idxCpt + 1);
                        // The item name is cut at the earlier of '|' and '@'. For example,
                        // "ABC|x@SRC" gives "ABC".
                        idxAttr = itemName.indexOf("|");
                        if (idxAttr < 0) {
                            idxAttr = itemName.indexOf("@");
                        } else {
                            idxSource = itemName.indexOf("@");
                            if (idxSource >= 0 && idxSource < idxAttr) { // might be the NEW @ symbol source character
                                idxAttr = idxSource;
                            }
                        }
                        if (idxAttr >= 0) {
                            itemName = itemName.substring(0, idxAttr);
                        }
                        String hierarchy = tmpStr.substring(0, idxCpt);
                        // The tokenizer drops empty segments, so "A;;B" walks A then B, and each
                        // token is trimmed.
                        StringTokenizer st = new StringTokenizer(hierarchy, ";");
                        TreeNode nodeInProc = newQuoteList;
                        while (st.hasMoreTokens()) {
                            String tmp = st.nextToken().trim();
                            TreeNode newTmp = nodeInProc.findChild(tmp);
                            if (newTmp == null) {
                                // Worked example: "Equities;Group;ABC|x@SRC" creates Equities,
                                // then Group carrying "ABC", because the item value goes on the
                                // last hierarchy node. If Group already exists, its earlier value
                                // is kept, so the first such line wins.
                                newTmp = nodeInProc.addChild(tmp, st.hasMoreTokens() ? null : itemName);
                                nodeInProc = newTmp;
                            } else {
                                nodeInProc = newTmp;
                            }
                        }
                    }
                }

                tmpStr = originXMLSB.readLine();
            } while (tmpStr != null);
        }
        // Empty input gives an empty root, never null.
        return newQuoteList;
    }

    /**
     * Saves the response in the local cache, parses it and hands the resulting tree to the data manager.
     *
     * @param response quote List2 response received from server
     * @throws IOException
     */
    public final synchronized void cacheResponse(SymbolRequest2 response) throws IOException {
        // The raw text is written first, so a later loadQuoteList reads this version instead of
        // the asset.
        cache.writeFile(fileNames.getQuoteListsFileName(), response.getLabel());
        // The text is encoded with the platform default charset, and parseQuoteTree's reader
        // decodes with the same default.
        TreeNode quoteData = parseQuoteTree(new ByteArrayInputStream(response.getLabel().getBytes()));
        // dispatch result of quote builder through the handler.
        Runnable r = new ResultRunnable<TreeNode>(quoteData) {
            @Override
            public void onResponse(TreeNode result) {
                QuoteListLoader.getDataManager(QuoteListLoader.this).setQuoteTree(result);
            }
        };
        // Posting moves setQuoteTree onto the handler's thread instead of the thread that
        // delivered the response.
        handler.post(r);
    }

    public static QuoteDataProvider getDataManager(QuoteListLoader loader) {
        return loader.dataManager;
    }

    public static AppStorage2 getFileCache(QuoteListLoader loader) {
        return loader.storage;
    }

    public static FileEntry getCachedFile(QuoteListLoader loader) {
        return loader.cachedFile;
    }

    /**
     * The anonymous callback in requestQuoteList reaches the loader's members through these static
     * accessors.
     */
    public static void handleResponse(QuoteListLoader loader, SymbolRequest2 response) throws IOException {
        loader.cacheResponse(response);
    }

}
