/*
 * Tab item for one quote list inside a workspace, keyed by the tab id as quote list code plus the
 * parent workspace id and a super-user flag. These three values go into the launch Intent and into
 * the repository lookup that decides availability, and the flag also picks between two icons.
 * Outside setBadgeCount calls re-apply the flag's icon rather than the given value.
 */
package com.veldefen.sungard.tabs;

import android.content.Context;
import android.content.Intent;

import com.veldefen.sungard.ui.AbstractCommonApplication;
import com.veldefen.sungard.ui.online.workspaces.OnlineWorkspaceQuoteListInstrumentsActivity;
import com.veldefen.ui.BaseApplication;
import com.veldefen.ui.views.editableTabs.TabItem;

import unnamed.DrawableIds;

public class OnlineWorkspaceQuoteListTabItem extends TabItem {
	public static final long serialVersionUID = 804864573249830715L;

	public final String parentWorkspaceId;
	public final boolean isSuperUserQuoteList;
	
	public OnlineWorkspaceQuoteListTabItem(final String quoteListCode, final String parentWorkspaceId, final String quoteListDescription, final boolean isSuperUserQuoteList, final boolean visible) {
		super(quoteListCode, quoteListDescription, false);
		
		this.parentWorkspaceId = parentWorkspaceId;
		this.isSuperUserQuoteList = isSuperUserQuoteList;
		setVisible(visible);

		updateIcon();
	}
	
	public final void updateIcon() {
		final int res = isSuperUserQuoteList ? DrawableIds.superUserWorkspaceQuoteListIcon : DrawableIds.workspaceQuoteListIcon;
		// Calls the parent directly, since the override below calls back into this method.
		super.setBadgeCount(res);
	}
	
	@Override
	public void setBadgeCount(final int badgeDrawableId) {
		// Ignores the given id so the icon always matches the super-user flag.
		updateIcon();
	}
	
	public String getParentWorkspaceId() {
		return parentWorkspaceId;
	}

	public String getQuoteListCode() {
		return getId();
	}

	public boolean isSuperUserQuoteList() {
		return isSuperUserQuoteList;
	}

	@Override
	public boolean isEditable(final String userGroup) {
		return false;
	}
	
	@Override
	public Class<?> getActivityClass() {
		return OnlineWorkspaceQuoteListInstrumentsActivity.class;
	}
	
	@Override
	public Intent createIntent(final Context context) {
		final Intent i = new Intent(context, getActivityClass());
		i.putExtra("quoteListCode", getQuoteListCode());
		i.putExtra("parentQuoteListCode", parentWorkspaceId);
		i.putExtra("IsSuperUserQuoteList", isSuperUserQuoteList);
		return i;
	}
	
	@Override
	public void setClazz(Class<?> clazz) {
	}
	
	@Override
	public boolean isAvailable(final BaseApplication app) {
		// Casts without a check, so app must be an AbstractCommonApplication; the tab stays
		// available while the repository finds this list under its workspace and flag.
		final AbstractCommonApplication application = (AbstractCommonApplication)app;
				
		return application.getOnlineQuoteListRepository().findQuoteList(parentWorkspaceId, getQuoteListCode(), isSuperUserQuoteList) != null;
	}

}
