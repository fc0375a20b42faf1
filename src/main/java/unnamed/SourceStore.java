package unnamed;

import com.veldefen.ui.newsceltick.CelltickEditSource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The research blog's sources for the session: the providers offered, the source groups loaded,
 * and the chosen provider, language and sources ("id|name" entries joined by commas) with the
 * names of the source ids.
 */
public class SourceStore {
	public List<ItemConfig> providers = new ArrayList<ItemConfig>();
	public List<SourcesHolder> holders = new ArrayList<SourcesHolder>();
	public Map<String, List<CelltickEditSource>> checkedSources = new HashMap<String, List<CelltickEditSource>>();
	public Map<String, String> sourceMap = new HashMap<String, String>();
	public String provider;
	public String language;
	public String sources;

	public List<ItemConfig> getProviders() {
		return providers;
	}

	public void setProviders(List<ItemConfig> providers) {
		this.providers = providers != null ? providers : new ArrayList<ItemConfig>();
	}

	public List<SourcesHolder> getHolders() {
		return holders;
	}

	public void setHolders(List<SourcesHolder> holders) {
		this.holders = holders != null ? holders : new ArrayList<SourcesHolder>();
	}

	public Map<String, List<CelltickEditSource>> getCheckedSources() {
		return checkedSources;
	}

	public void setCheckedSources(Map<String, List<CelltickEditSource>> checkedSources) {
		this.checkedSources = checkedSources;
	}

	/**
	 * The chosen sources as "id|name" entries joined by commas.
	 */
	public void setCheckedSourceKeys(String sources) {
		setSources(sources);
	}

	public Map<String, String> getSourceMap() {
		return sourceMap;
	}

	public void setSourceMap(Map<String, String> sourceMap) {
		this.sourceMap = sourceMap != null ? sourceMap : new HashMap<String, String>();
	}

	public String getProvider() {
		return provider;
	}

	public void setProvider(String provider) {
		this.provider = provider;
	}

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public String getSources() {
		return sources;
	}

	/**
	 * The sources as "id|name" entries joined by commas; their names become the source map.
	 */
	public void setSources(String sources) {
		this.sources = sources;
		Map<String, String> names = new HashMap<String, String>();
		if (sources != null) {
			for (String entry : sources.split(",")) {
				int bar = entry.indexOf('|');
				if (bar > 0) {
					names.put(entry.substring(0, bar), entry.substring(bar + 1));
				}
			}
		}
		setSourceMap(names);
	}
}
