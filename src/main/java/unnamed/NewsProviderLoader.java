/*
 * Loads the news-provider list from a text file and refreshes that file from the server when its
 * stored version changes. refreshProviders compares the version saved under "News.txt" in the
 * settings store with the registry entry's version; on a mismatch it queues a JSON request whose
 * callback overwrites NewsProviders.txt in app storage and then saves the new version. It then
 * returns loadProviders, which reads whatever copy is present at that moment, falling back to the
 * bundled asset, and parseProviders turns that text into a SourceAttributeList.
 */
package unnamed;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsProviderLoader {

    public final AssetManager assets;
    public final RequestFactory2 requestManager;
    public final AppFileStorage fileStore;
    public final String userId;
    public FileEntry newsFile;
    public AppStorage2 textStore;

    public NewsProviderLoader(final Context context, final AssetManager assets,
                              final RequestFactory2 requestManager,
                              final String userId,
                              ItemRegistry registry, AppStorage2 textStore) {
        this.requestManager = requestManager;
        this.assets = assets;
        this.userId = userId;
        fileStore = new AppFileStorage(context);
        this.textStore = textStore;
        newsFile = registry.findByKey("News.txt");
    }

    public static SourceAttributeList parseProviders(InputStream in) throws IOException {
        final InputStreamReader fr = new InputStreamReader(in);
        BufferedReader reader = new BufferedReader(fr);
        String line = null;
        SourceAttributeList attributes = new SourceAttributeList();
        boolean firstLine = false;
        // Lines before the first one starting with "!LANGUAGE" are skipped; with no such line,
        // line ends up null and the result is an empty list.
        while ((line = reader.readLine()) != null) {
            if (StringUtils.startsWith(line, "!LANGUAGE")) {
                firstLine = true;
                break;
            }
        }
        if (firstLine) {
            // Each consecutive "!LANGUAGE" line is cut after its first space or tab and split into
            // comma-separated key:value pairs, e.g. "!LANGUAGE en:English,de:German" puts
            // en→English and de→German. The loop exits holding the first non-header line.
            do {
                int index;
                if ((index = line.indexOf(' ')) < 0) {
                    index = line.indexOf('\t');
                }
                if (index >= 0) {
                    line = line.substring(index).trim();
                    StringTokenizer st = new StringTokenizer(line, ",");
                    while (st.hasMoreTokens()) {
                        final String token = st.nextToken();
                        final int sep = token.indexOf(":");
                        final String key = token.substring(0, sep);
                        final String value = token.substring(sep + 1);
                        attributes.putValue(key, value);
                    }
                }
            } while ((line = reader.readLine()) != null && StringUtils.startsWith(line, "!LANGUAGE"));
        }
        try {
            // Provider lines run until the first empty line or end of file.
            while (line != null && !line.isEmpty()) {
                // StringTokenizer drops empty fields, so "42;;en;US" yields only three tokens and
                // shifts the later fields.
                StringTokenizer st = new StringTokenizer(line, ";");

                final String providerId = st.nextToken();
                // The second field is skipped; the fields used are id, language, country and an
                // optional category.
                st.nextElement();
                final String userlanguage = st.nextToken();
                final String companyCountry = st.nextToken();

                String category = st.hasMoreTokens() ? st.nextToken() : null;
                // A missing or blank fifth field becomes "Miscellaneous", e.g. "42;x;en;US" gets
                // that category.
                if (StringUtils.isBlank(category)) {
                    category = "Miscellaneous";
                }

                final ItemConfig newsProvider =
                        new ItemConfig(providerId, userlanguage, companyCountry, category);
                attributes.addAttribute(newsProvider);

                line = reader.readLine();
            }
        } catch (NoSuchElementException e) {
            e.printStackTrace();
        }
        return attributes;
    }

    public SourceAttributeList refreshProviders() throws JSONException, IOException {

        final String text = textStore.readSetting("News.txt");
        final String newsText =
                newsFile != null ? newsFile.getVersion() : null;
        // A reload happens only when the registry has the entry and the saved version is absent or
        // different.
        boolean reLoad = newsFile != null && (text == null || !text.equals(newsText));

        if (reLoad) {
            final JSONObject object = new JSONObject();
            object.put("androidNewsProvidersTextFile", Long.toString(System.currentTimeMillis()));
            object.put("req_type", 13);
            object.put("file_name", newsFile.getName() + ".FILE");

            DataSink callback = new DataSink() {
                @Override
                public void accept(final SymbolRequest2 response) {
                    try {
                        // The version is saved only after the file write succeeds, so a failed
                        // write keeps the old version and the next refresh asks again.
                        saveProviders(response);
                        textStore.saveSetting("News.txt", newsFile.getVersion());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(final int sourceId, byte status) {

                }
            };
            // Collapses the doubled backslashes produced by JSON escaping back to single ones,
            // then appends "|" and the user id.
            final String request = object.toString().replace("\\\\", "\\") + "|" + userId;
            requestManager.queueJob(request, callback);
            requestManager.onRefresh();
        }

        return loadProviders();
    }

    /**
     * Synchronized with saveProviders on this instance so a read never overlaps the file being
     * rewritten.
     */
    public final synchronized SourceAttributeList loadProviders() throws IOException {
        InputStream in = fileStore.openInputStream("NewsProviders.txt");
        if (in == null) {
            in = assets.open("NewsProviders.txt");
        }
        try {
            return parseProviders(in);
        } finally {
            in.close();
        }
    }

    public final synchronized void saveProviders(final SymbolRequest2 providers) throws IOException {
        fileStore.writeFile("NewsProviders.txt", providers.getLabel());
    }
}
