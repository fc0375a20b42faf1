package com.veldefen.common.ui.constituents;

import android.content.Intent;

import com.veldefen.core.config.user.ColumnDTO;
import com.veldefen.sungard.tabs.GeneralTabItem;
import com.veldefen.sungard.ui.AbstractCommonApplication;
import com.veldefen.sungard.ui.tabs.AbstractAddItemTabActivity;

import java.io.IOException;

import unnamed.BaseRequest;
import unnamed.TextValue;
import unnamed.ConstituentsTabSaver;
import unnamed.NavigationHelper;
import unnamed.UserSession;
import unnamed.ColumnList;

/**
 * Adds a constituents list as a tab. The tab id and title are read from the TextValue that is
 * resolved from the intent.
 */
public class AddInstrumentConstituentsTabActivity extends AbstractAddItemTabActivity {

	@Override
	public String getTabId(BaseRequest t) {
		return ((TextValue) t).getLabel();
	}

	@Override
	public String getTabTitle(BaseRequest t) {
		return ((TextValue) t).getName();
	}

	@Override
	public TextValue getTabFromIntent(Intent intent) {
		AbstractCommonApplication app = (AbstractCommonApplication) getBaseApplication();
		// The list is looked up by the "quoteListCode" extra, the same key the other constituents
		// screens use.
		String id = intent.getStringExtra("quoteListCode");
		return app.getConnection().getStreamingSettings().findQuoteList(id);
	}

	@Override
	public void restoreTab(Intent intent, BaseRequest t) throws ClassNotFoundException, IllegalArgumentException, IllegalStateException, IOException {
		TextValue tab = (TextValue) t;
		
		final String tabId = tab.getText();
		final String tabTitle = tab.getName();
		ColumnList<ColumnDTO> constituentCoumnsContainer = tab.getColumnsConfig().getColumns();
		
		UserSession settings = getBaseApplication().getConnection().getUserSettings();
		String user = settings.getUser();
		// The save runs before the tab item is added, so if it throws, the navigation tabs are
		// left unchanged.
		new ConstituentsTabSaver(this, user).save(tabId, tabTitle, constituentCoumnsContainer);

		// The tab item reuses the id and title that were just saved.
		NavigationHelper.getTabItems().add(new GeneralTabItem((byte) 8, tabTitle, tabId, true));
	}
}
