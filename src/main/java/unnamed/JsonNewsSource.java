package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The JSON news providers of the workspace configuration (<json_news_source><providers>).
 */
public class JsonNewsSource {

    /**
     * One provider, as the body text of its element.
     */
    public static class ProviderEntry {

        public final String value;

        public ProviderEntry(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    public final List<ProviderEntry> providers = new ArrayList<ProviderEntry>();

    public void addProvider(ProviderEntry provider) {
        providers.add(provider);
    }

    public List<ProviderEntry> getProviders() {
        return providers;
    }
}
