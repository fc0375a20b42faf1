/*
 * Keeps the FeedSection groups tied to one key and rebuilds them from a menu of MenuSections.
 * update matches each menu section to a group by name and by its enabled/expandable flag, creating
 * the group if needed. It then rebuilds that group's sections, request parameters, symbols and
 * field columns, and can remove groups that are no longer in the menu. diffAgainst, findTab and
 * findGroupByName only read the groups. getGroups returns the live list, so callers share its
 * state.
 */
package unnamed;

import com.veldefen.sungard.tabs.OnlineWorkspaceQuoteListTabItem;

import java.util.ArrayList;
import java.util.List;

public class QuoteListManager {
	public final String key;
	public final List<FeedSection> groups;

	public QuoteListManager(String key) {
		this.key = key;
		this.groups = new ArrayList<FeedSection>();
	}

	/**
	 * A null menu changes nothing.
	 */
	public void update(List<MenuSection> menu, boolean updateGroups, String accountId, String accountKey, ClientCallback client, AlertSource exchangeDetails, AccountInfo fieldCodeMap) {
		if (menu == null)
			return;
		FeedSection g;
		SectionGroup section;
		List<QuoteSection> quoteSectionList;
		for (int i = 0; i < menu.size(); i++) {
			MenuSection sectionGroup = menu.get(i);
			g = null;
			for (int j = 0; j < groups.size() && g == null; j++) {
				FeedSection feedSection = groups.get(j);
				if (feedSection.isExpandable() == sectionGroup.isEnabled() && feedSection.getName().equals(sectionGroup.getLabel()) && feedSection.getName().equals(sectionGroup.getLabel())) {
					g = feedSection;
				}
			}
			// Unmatched menu sections are appended as new groups, so group order follows first
			// appearance.
			if (g == null) {
				g = new FeedSection(sectionGroup.getLabel(), sectionGroup.getDescription(), sectionGroup.isEnabled());
				groups.add(g);
			}
			quoteSectionList = sectionGroup.getEntries();
			// A null entry list leaves the group's existing items untouched; a non-null one, even
			// empty, clears the items and rebuilds them.
			if (quoteSectionList != null) {
				g.clearItems();
				for (int k = 0; k < quoteSectionList.size(); k++) {
					QuoteSection quoteSection = quoteSectionList.get(k);
					section = g.addOrReplaceItem(quoteSection.getName(), quoteSection.getCode());
					List<QuoteField> quoteFieldList = quoteSection.getFields();
					for (int m = 0; m < quoteFieldList.size(); m++) {
						QuoteField quoteField = quoteFieldList.get(m);
						RequestParams requestParams = section.addItem(section.getTitle(), accountId, accountKey);
						String description = quoteField.getDescription();
						// An empty description is stored as null.
						description = StringUtils.isEmpty(description) ? null : description;
						requestParams.getColumnLayout().setDescription(description);

						List<String> symbolLiteralList = quoteField.getSymbols();
						SymbolInfo symbolInfo;
						for (int n = 0; n < symbolLiteralList.size(); n++) {
							// The symbol gets this manager's key as a suffix. For example, "ABC"
							// with key "K1" becomes "ABC|K1", while the plain symbol is kept
							// alongside it. Symbols start disabled.
							String symbol = symbolLiteralList.get(n) + '|' + key;
							symbolInfo = new SymbolInfo(symbol, symbolLiteralList.get(n), exchangeDetails);
							symbolInfo.setEnabled(false);
							requestParams.addSymbol(symbolInfo);
						}

						// Field ids with no mapped code are skipped. A code equal to the primary
						// field code records its position in the id list and adds no column; the
						// last such match wins. For example, ids [10, 20, 30] with 20 mapping to
						// the primary code give primaryIndex 1 and columns for 10 and 30. With no
						// match, the index stays null.
						Integer primaryIndex = null;
						Short fcId;
						List<Integer> indices = quoteField.getFieldIds();
						for (int i2 = 0; i2 < indices.size(); i2++) {
							fcId = fieldCodeMap.getFieldCode(indices.get(i2));
							if (fcId != null) {
								if (fcId.shortValue() == fieldCodeMap.getPrimaryFieldCode()) {
									primaryIndex = i2;
								} else {
									requestParams.getColumnLayout().addColumnByKey(fcId, client, fieldCodeMap);
								}
							}
						}
						requestParams.setPrimaryFieldIndex(primaryIndex);
					}
				}
			}
		}
		if (updateGroups) {
			// Walking backwards means removing index i does not shift the groups still to be
			// visited.
			for (int i = groups.size() - 1; i >= 0; i--) {
				FeedSection group = groups.get(i);
				MenuSection match = null;
				for (int j = 0; j < menu.size() && match == null; j++) {
					FeedSection feedSection = group;
					MenuSection sectionGroup = menu.get(j);
					if (feedSection.isExpandable() == sectionGroup.isEnabled() && feedSection.getName().equals(sectionGroup.getLabel()) && feedSection.getName().equals(sectionGroup.getLabel())) {
						match = sectionGroup;
					}
				}
				if (match == null) {
					groups.remove(i);
				}
			}
		}
	}

	public void addGroup(FeedSection tabGroup) {
		groups.add(tabGroup);
	}

	/**
	 * Returns one new MenuSection for each group that has no tab item with a matching parent
	 * workspace id and super-user flag. An empty list returns every group.
	 */
	public List<MenuSection> diffAgainst(List<OnlineWorkspaceQuoteListTabItem> list) {
		List<MenuSection> groups = new ArrayList<MenuSection>();
		FeedSection tabGroup;
		boolean found;
		for (int q = 0; q < this.groups.size(); q++) {
			tabGroup = this.groups.get(q);
			found = false;
			for (int n = 0; n < list.size() && !found; n++) {
				OnlineWorkspaceQuoteListTabItem item = list.get(n);
				if (item.getParentWorkspaceId().equals(tabGroup.getName()) && item.isSuperUserQuoteList() == tabGroup.isExpandable()) {
					found = true;
				}
			}
			if (!found) {
				groups.add(new MenuSection(tabGroup.getName(), tabGroup.getCode(), tabGroup.isExpandable()));
			}
		}
		return groups;
	}

	/**
	 * The group name must match exactly and the tab is matched by section code. Returns the first
	 * match, or null.
	 */
	public SectionGroup findTab(String tabGroupName, String tabName) {
		for (int i = 0; i < groups.size(); i++) {
			FeedSection tabGroup = groups.get(i);
			if (tabGroup.getName().equals(tabGroupName)) {
				List<SectionGroup> sections = tabGroup.getItems();
				for (int k = 0; k < sections.size(); k++) {
					SectionGroup section = sections.get(k);
					if (section.getCode().equals(tabName)) {
						return section;
					}
				}
			}
		}
		return null;
	}

	/**
	 * Matches the argument against each group's code, ignoring case. Returns the first match, or
	 * null.
	 */
	public FeedSection findGroupByName(String tabName) {
		FeedSection tabGroup;
		for (int i = 0; i < groups.size(); i++) {
			tabGroup = groups.get(i);
			if (tabGroup.getCode().equalsIgnoreCase(tabName)) {
				return tabGroup;
			}
		}
		return null;
	}

	public List<FeedSection> getGroups() {
		return groups;
	}
}
