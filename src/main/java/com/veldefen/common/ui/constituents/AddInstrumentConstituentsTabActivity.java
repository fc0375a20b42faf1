/*
 * Adds a quote list's constituents as a navigation tab. The tab's id and title are read from the
 * TextValue request. That request is looked up from the intent's "quoteListCode" extra in the
 * streaming settings. Restoring a tab saves the list's column layout for the current account, then
 * appends a matching tab item.
 */
package com.veldefen.common.ui.constituents;

import android.content.Intent;

import com.veldefen.core.config.user.ColumnDTO;
import com.veldefen.sungard.tabs.GeneralTabItem;
import com.veldefen.sungard.ui.AbstractCommonApplication;
import com.veldefen.sungard.ui.tabs.AbstractAddItemTabActivity;

import java.io.IOException;

import unnamed.BaseRequest;
import unnamed.TextValue;
import unnamed.StreamingConfig;
import unnamed.NavigationHelper;
import unnamed.UserSession;
import unnamed.ColumnList;

public class AddInstrumentConstituentsTabActivity extends AbstractAddItemTabActivity {

	@Override
	public String getTabId(BaseRequest t) {
		// Both getters cast the request to TextValue, so any other BaseRequest type throws
		// ClassCastException.
		return ((TextValue) t).getId();
	}

	@Override
	public String getTabTitle(BaseRequest t) {
		return ((TextValue) t).getTitle();
	}

	@Override
	public TextValue getTabFromIntent(Intent intent) {
		AbstractCommonApplication app = (AbstractCommonApplication) getBaseApplication();
		// If the extra is absent, id is null and that null is passed straight to findQuoteList.
		String id = intent.getStringExtra("quoteListCode");
		return app.getConnection().getStreamingSettings().findQuoteList(id);
	}

	@Override
	public void restoreTab(Intent intent, BaseRequest t) throws ClassNotFoundException, IllegalArgumentException, IllegalStateException, IOException {
		TextValue tab = (TextValue) t;
		
		final String tabId = tab.getId();
		final String tabTitle = tab.getTitle();
		ColumnList<ColumnDTO, Short> constituentCoumnsContainer = tab.getColumnLayout().columns;
		
		UserSession settings = getBaseApplication().getConnection().getUserSettings();
		String user = settings.getAccountKey();
		// The list is stored with the user's streaming groups (under the account key, as the login
		// restores them) before the tab item is added, so if it throws, the navigation tabs are
		// left unchanged.
		new StreamingConfig(this, user).saveFields(tabId, tabTitle, constituentCoumnsContainer);

		// The item is appended at the end of the shared tab list. The byte 8 and the true flag are
		// passed through to GeneralTabItem unchanged.
		NavigationHelper.getTabItems().add(new GeneralTabItem((byte) 8, tabTitle, tabId, true));
	}
}
