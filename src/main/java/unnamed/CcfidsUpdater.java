package unnamed;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.Map;
import java.util.StringTokenizer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Requests the CCFids.txt file and the forex rates from the backend.
 */
public final class CcfidsUpdater {


    /**
     * Fetches the CCFids file and the forex rates in one go. The counter tells callers how many of
     * the two requests are still outstanding.
     */
    private final AccountInfo config;
    private final RequestFactory2 client;
    private final String key;
    private final PendingCounter counter;
    private final RateStore fidCollector;
    private FileEntry ccfidsFile;

    public CcfidsUpdater(AccountInfo config, RequestFactory2 client, String key, ItemRegistry registry,
                         AppStorage2 userStorage, RateStore fidCollector) {
        this.config = config;
        this.client = client;
        this.key = key;
        // The counter starts at zero. Each request adds one before it is sent and removes one in
        // exactly one callback, so it is back at zero once both have answered.
        this.counter = new PendingCounter(0, 0);
        this.fidCollector = fidCollector;
        // This may be null, in which case requestFids falls back to a fixed path.
        this.ccfidsFile = registry.findByKey("CCFids.txt");
    }


    public void requestFids() throws JSONException, IOException, InterruptedException {
        JSONObject req = new JSONObject();
        req.put("androidIgnoredFieldsTextFile", Long.toString(System.currentTimeMillis()));
        req.put("req_type", 13);
        // Backslashes in this path get doubled by JSONObject.toString. The sent string collapses
        // them back to one, so the path arrives with single backslashes.
        if (ccfidsFile != null) {
            req.put("file_name", ccfidsFile.getPath() + ".FILE");
        }  else {
            req.put("file_name", "Common\\CCFids.txt.FILE");
        }

        // This is raised before the request goes out, so a callback that runs early cannot take
        // the counter below its starting value.
        counter.increment(1);
        DataSink fidsCallback = new DataSink() {
            @Override
            public void accept(SymbolRequest2 requestId) {
                try {
                    processFidsFile(requestId.getLabel());
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // The decrement sits in finally so a failed parse still releases the count.
                    getCounter().decrement(1);
                }
            }

            @Override
            public void onError(int requestId, byte errorCode) {
                getCounter().decrement(1);
            }
        };

        counter.increment(1);

        MonitorCallback ratesCallback = new MonitorCallback() {
            @Override
            public void onMessage(SymbolCodeTable table) {
                try {
                    Map<String,Double> rates = ForexRateFeed.parseRates(table);
                    getFidCollector().setRates(rates);
                    String timestamp = ForexRateFeed.readTimestamp(table);
                    // A non-numeric timestamp throws here after the rates are already stored. The
                    // rates stay set and only the last-update time is missing.
                    getFidCollector().setLastUpdate(Long.valueOf(timestamp));
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    getCounter().decrement(1);
                }

            }

            @Override
            public void onError(int requestId, byte errorCode) {
                getCounter().decrement(1);
            }
        };

        //issue request for the fids
        client.sendRequest(req.toString().replace("\\\\", "\\") + "|" + this.key, fidsCallback);

        // im also getting the rates here
        client.queryMatch(ForexRateFeed.forexConfigKey(this.key), -1, ratesCallback);


        client.onRefresh();
    }


    /**
     * Lines starting with "#" are skipped. Other lines are split on ";" and each token becomes a
     * tag, so "1;2;3" adds three tags. Tokens are not trimmed, so " 2" throws
     * NumberFormatException. Fids added before the failing token are kept and the rest of the
     * input is dropped.
     */
    private void processFidsFile(String fids) throws IOException {
        StringReader stringReader = new StringReader(fids);
        BufferedReader bufferedReader = new BufferedReader(stringReader);

        String line;
        while ((line = bufferedReader.readLine()) != null) {
            if (line.startsWith("#")) {
                continue;
            }

            StringTokenizer tokenizer = new StringTokenizer(line, ";");
            while (tokenizer.hasMoreTokens()) {
                Integer fid = Integer.parseInt(tokenizer.nextToken());
                short tag = this.config.mapFid(fid.intValue());
                this.fidCollector.addFid(tag);
            }
        }
    }


    public PendingCounter getCounter() {
        return counter;
    }

    private RateStore getFidCollector() {
        return fidCollector;
    }


}
