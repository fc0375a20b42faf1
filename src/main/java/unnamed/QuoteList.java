package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * A quote list as it is saved and loaded: its pages of instruments, the first being the list
 * itself.
 */
public class QuoteList {

    public final QuoteList2 model;
    public final List<BaseRequest> pages = new ArrayList<BaseRequest>();
    public boolean loaded;

    public QuoteList(QuoteList2 model) {
        this.model = model;
        this.pages.add(model);
        this.loaded = true;
    }

    public QuoteList2 getData() {
        return model;
    }

    public String getId() {
        return model.getId();
    }

    public String getCode() {
        return model.getId();
    }

    public String getKey() {
        return model.getId();
    }

    /** The list's title: the name it was given or renamed to, else its code. */
    public String getName() {
        return model.getLayout().getDisplayName();
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Drops the pages, so the list must be loaded again.
     */
    public void reset() {
        pages.clear();
        loaded = false;
    }

    public int size() {
        return pages.size();
    }

    public BaseRequest get(int index) {
        return pages.get(index);
    }

    public int getCount() {
        return size();
    }

    public BaseRequest getItem(int index) {
        return get(index);
    }

    /**
     * Reads the list's instruments from its file in the user's store, as SaveQuoteListTask wrote
     * it, into the list's model; symbol ids come from dataStore and field ids from fieldCodes. A
     * list that was never saved stays empty. Afterwards the list is loaded again.
     */
    public void load(TaskContext task, UserSettingsStore store, AlertSource dataStore, boolean demo, AccountInfo fieldCodes, android.os.Handler handler) throws Exception {
        java.io.File file = store.getFile(getId(), demo);
        if (file.exists()) {
            QuoteConfigParser parser = new QuoteConfigParser(model.getLayout(), dataStore, fieldCodes);
            java.io.InputStream in = new java.io.FileInputStream(file);
            try {
                android.util.Xml.parse(in, android.util.Xml.Encoding.UTF_8, parser.createRootElement().getContentHandler());
            } finally {
                in.close();
            }
            for (ItemSet group : parser.quoteGroups) {
                model.getItems().mergeFrom(group);
            }
        }
        pages.clear();
        pages.add(model);
        loaded = true;
    }
}
