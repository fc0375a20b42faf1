/*
 * Edits which news providers are configured and selected for the session's workspace, and builds
 * the rows shown for them. Both save methods take maps keyed by provider id. For every id not
 * already among the session's providers, they add a provider config built from the app's field
 * config and version. buildItems turns provider configs into sorted Instrument rows and keeps only
 * ids known to the entitlements. For the unselected list, it also offers filter-manager sources
 * that no active provider covers.
 */
package com.veldefen.sungard.ui.news;

import com.veldefen.sungard.ui.AbstractCommonApplication;
import com.veldefen.ui.news.EditNewsProviderActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.Instrument;
import unnamed.NewsConfig;
import unnamed.ItemConfig;
import unnamed.QuoteDataProvider;
import unnamed.SourceAttributeList;
import unnamed.StringIds;
import unnamed.StringUtils;
import unnamed.SymbolData;
import unnamed.WorkspaceList;

public final class SungardEditNewsProviderActivity extends EditNewsProviderActivity {

	@Override
	public void saveAvailableChanges(Map<Object, Object> data) {
		AbstractCommonApplication app = (AbstractCommonApplication) getBaseApplication();
		String version = app.getVersion();
		NewsConfig config = session.getWorkspaceList().getConfig().getNewsConfig();
		ItemConfig newsSource;
		boolean found;
		List<ItemConfig> list = session.getNewsProviders();
		
		for(Map.Entry<Object, Object> entry : data.entrySet()) {
			String id = (String) entry.getKey();
			found = false;
			for(int i=0; i<list.size() && !found; i++) {
				if(list.get(i).getId().equals(id)) {
					found = true;
				}
			}
			if(!found) {
				newsSource = app.getFieldConfig().buildRequest(id, false, version);
				config.addNewsProvider(newsSource);
			}
		}
	}
	
	@Override
	public void saveSelectedChanges(Map<Object, Object> data) {
		WorkspaceList list = session.getWorkspaceList();
		list.setSelectedKeys(new String[data.size()]);
		List<ItemConfig> providers = session.getNewsProviders();
		for(int i=0; i<providers.size(); i++) {
			providers.get(i).setSelected(false);
		}
		AbstractCommonApplication app = (AbstractCommonApplication) getBaseApplication();
		String version = app.getVersion();
		NewsConfig config = list.getConfig().getNewsConfig();
		int x = 0;
		boolean found;
		ItemConfig newsSource;
		for(Map.Entry<Object, Object> entry : data.entrySet()) {
			String id = (String) entry.getKey();
			found = false;
			for(int i=0; i<providers.size() && !found; i++) {
				ItemConfig source = providers.get(i);
				// The isSelected check makes a repeated provider id take the next unselected match
				// instead of one already marked.
				if(source.getId().equals(id) && !source.isSelected()) {
					source.setSelected(true);
					list.getSelectedKeys()[x++] = source.getCode();
					found = true;
				}
			}
			if(!found) {
				newsSource = app.getFieldConfig().buildRequest(id, true, version);
				config.addNewsProvider(newsSource);
				list.getSelectedKeys()[x++] = newsSource.getCode();
			}
		}
	}
	
	@Override
	public List<Instrument> buildItems(List<ItemConfig> list, boolean selectedItems, int imgRes) {
		QuoteDataProvider connection = ((AbstractCommonApplication)getBaseApplication()).getConnection();
		SourceAttributeList attributes = connection.getFilterManager();
		SymbolData symbolData = connection.getQuoteFactory().getEntitlements();
		List<Instrument> instruments = new ArrayList<Instrument>();
		Set<String> instrumentIDs = new HashSet<String>();

		String delayed = getString(StringIds.delayed);
		Instrument item;
		ItemConfig newsSource;
		for(int i=0; i<list.size(); i++) {
			newsSource = list.get(i);
			// isActive must equal selectedItems, so one list yields active rows for true and
			// inactive rows for false.
			if(newsSource.isActive() == selectedItems) {
				if(symbolData.isKnownProperty(newsSource.getId())) {
					String id = newsSource.getId();
					instrumentIDs.add(id);
					String name = newsSource.getName();
					if(newsSource.isDelayed()) {
						// Delayed providers get the localized delayed label appended after a
						// space.
						name += " " + delayed;
					}
					String exchange = "";
					if(!StringUtils.isEmpty(newsSource.getExchange())) {
						// The exchange code is turned into a display value through the filter
						// manager; an empty code leaves an empty string.
						exchange = attributes.getValue(newsSource.getExchange());
					}
					String symbol = newsSource.getExchange(); 
					item = new Instrument(imgRes, name, newsSource.isDelayed(), id, symbol, exchange);
					instruments.add(item);
				}
			}
		}
		
		// Add sources that are not yet among the active providers
		if(!selectedItems) {
			for(int i=0; i<attributes.size(); i++) {
				ItemConfig attribute = attributes.getAttribute(i);
				if(symbolData.isKnownProperty(attribute.getId())) {
					// Skips sources already listed as rows above, and sources that match an active
					// provider in the list.
					if(!instrumentIDs.contains(attribute.getId())) {
						boolean found = false;
						for(int j=0; j<list.size() && !found; j++) {
							ItemConfig source = list.get(j);
							if(source.isActive()) {
								if(source.getId().equals(attribute.getId())) {
									found = true;
								}
							}
						}
						if(!found) {
							String name = attribute.getName();
							String exchange = StringUtils.isEmpty(attribute.getExchange()) ? "" : attributes.getValue(attribute.getExchange());
							item = new Instrument(imgRes, name, false, attribute.getId(), attribute.getExchange(), exchange);
							instruments.add(item);
						}
					}
				}
			}
		}
		// Order comes from Instrument's natural ordering.
		Collections.sort(instruments);
		return instruments;
	}
}
