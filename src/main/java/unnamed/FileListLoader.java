/*
 * Returns the non-comment lines of a named text file, reading them from local storage when present
 * and from bundled assets otherwise. When the stored checksum is out of date, it also asks the
 * server for a fresh copy. fetchLines compares the checksum saved in the settings with the one in
 * the registry entry. On a mismatch it queues a file request whose callback writes the reply to
 * storage and only then saves the new checksum. fetchLines calls loadLines right after queuing the
 * job, without waiting for that callback.
 */
package unnamed;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FileListLoader {
	public final String sessionId;
    public final RequestFactory2 client;
    public final AssetManager assets;
    public AppStorage2 listener;
    public final AppFileStorage fileCache;

    public FileEntry fileInfo;
    public String fileName;

    public FileListLoader(Context context, AssetManager assets, RequestFactory2 client, String sessionId,
                          ItemRegistry registry, String fileName,
                          AppStorage2 listener) {
        this.client = client;
        this.assets = assets;
        this.sessionId = sessionId;
        // This can be null when the registry has no entry for the name; fetchLines then never
        // downloads.
        this.fileInfo = registry.findByKey(fileName);
        this.fileName = fileName;
        this.fileCache = new AppFileStorage(context);
        this.listener = listener;
    }

	public List<String> fetchLines() throws JSONException, IOException {
		boolean shouldDownload = false;

		// Holds the checksum of the last saved download, or null if none was recorded.
		String md5Setting = listener.readSetting(fileName);
        if(fileInfo != null) {
            String md5 = fileInfo.getChecksum();

		    // A missing setting counts as a mismatch, so the first call for a file the registry
		    // knows always requests it.
		    if (md5Setting == null || !md5Setting.equals(md5))
			    shouldDownload = true;

        }

		if (shouldDownload) {
			JSONObject jsonRequest = new JSONObject();
			// Each known file name adds its own key, stamped with the current time in
			// milliseconds.
			if ("MARKETS.txt".equals(fileName)){
				jsonRequest.put("androidMarketsTextFile", Long.toString(System.currentTimeMillis()));
			}
			else if ("MarketsCountries.txt".equals(fileName)){
				jsonRequest.put("androidMarketsCountriesTextFile", Long.toString(System.currentTimeMillis()));
			}
			else if ("MKTDELAY.txt".equals(fileName)){
				jsonRequest.put("androidMktDelayTextFile", Long.toString(System.currentTimeMillis()));
			}
			else if ("Exchanges.txt".contains(fileName)){
				jsonRequest.put("androidExchangesTextFile", Long.toString(System.currentTimeMillis()));
			}

			jsonRequest.put("req_type", 13);
			// fileInfo is non-null here, because shouldDownload is only set inside the null check.
			jsonRequest.put("file_name", fileInfo.getBaseName() + ".FILE");

			DataSink callback = new DataSink() {

				@Override
				public void accept(SymbolRequest2 data) {
					try {
						handleResponse(FileListLoader.this, data);//saves the file
						// The checksum is stored only after the file was written; if writing
						// throws, the setting keeps its old value and the next fetchLines asks
						// again.
						getListener(FileListLoader.this).saveSetting(getFileName(FileListLoader.this), getFileInfo(FileListLoader.this).getChecksum());
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onError(int error, byte responseCode) {
				}
			};

			// Collapses every pair of backslash characters in the JSON text into a single one.
			String requestString = jsonRequest.toString().replace("\\\\", "\\");
			// The session id follows the JSON, after a '|' separator.
			requestString += "|" + sessionId;
			client.queueJob(requestString, callback);
			client.onRefresh();
		}

		return loadLines();
	}

	public final ArrayList<String> parseLines(InputStream input) throws IOException {

		InputStreamReader reader = new InputStreamReader(input);
		BufferedReader bufferedReader = new BufferedReader(reader);
		ArrayList<String> lines = new ArrayList<String>();

		String line;

		while ((line = bufferedReader.readLine()) != null) {
			// Lines starting with '#' and empty lines are dropped; lines holding only whitespace
			// are kept.
			if (line.startsWith("#"))// skip comments
				continue;
			if (line.equals("")) 
				continue;
            lines.add(line);
		}

		return lines;
	}

	public final synchronized List<String> loadLines() throws IOException {
        InputStream input = fileCache.openInputStream(fileName);

        // Storage takes priority over assets; if neither has the file, an empty list is returned
        // instead of an exception.
        if(input == null) {
            try {
                input = assets.open(fileName);
            } catch (IOException e) {
                e.printStackTrace();
                return Collections.emptyList();
            }
        }

		try {
			return parseLines(input);
		}
		finally {
			input.close();
		}
	}

	public final synchronized void saveFile(SymbolRequest2 data) throws IOException {
        // Writes the reply's label as the content, under the entry's storage name.
        fileCache.writeFile(fileInfo.getStorageName(), data.getLabel());
	}

	public static void handleResponse(FileListLoader fileList, SymbolRequest2 data) throws IOException {
		fileList.saveFile(data);
	}

	public static String getFileName(FileListLoader fileList) {
		return fileList.fileName;
	}

	public static FileEntry getFileInfo(FileListLoader fileList) {
		return fileList.fileInfo;
	}

	public static AppStorage2 getListener(FileListLoader fileList) {
		return fileList.listener;
	}

}
