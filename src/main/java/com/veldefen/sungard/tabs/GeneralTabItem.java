/*
 * Tab item whose behaviour is chosen by a byte type code, which picks its icon, the activity class
 * it opens, the extras on its launch Intent and whether it is available. Quote list, list browser
 * and streaming types pass the tab id as "quoteListCode"; quote list types also pass the
 * super-user flag and the tab name. The icon goes through the parent's setBadgeCount, which this
 * class overrides so outside calls re-apply the type's icon.
 */
package com.veldefen.sungard.tabs;

import android.content.Context;
import android.content.Intent;

import com.veldefen.common.ui.constituents.InstrumentConstituentsActivity;
import com.veldefen.sungard.ui.AbstractCommonApplication;
import com.veldefen.sungard.ui.list.browser.ListBrowserMarketInstrumentsActivity;
import com.veldefen.sungard.ui.list.browser.ListBrowserMarketsActivity;
import com.veldefen.sungard.ui.online.OnlineQuoteListsActivity;
import com.veldefen.sungard.ui.online.quotelists.OnlineQuoteListInstrumentsActivity;
import com.veldefen.ui.AppPreferences;
import com.veldefen.ui.BaseApplication;
import com.veldefen.ui.alert.AlertManagerActivity;
import com.veldefen.ui.newsceltick.CeltickNewsListActivity;
import com.veldefen.ui.views.editableTabs.TabItem;

import unnamed.DrawableIds;
import unnamed.OnlineQuoteListLoader;
import unnamed.QuoteDataProvider;

public final class GeneralTabItem extends TabItem {
	public static final long serialVersionUID = -5440851272835330572L;
	
	public static final byte TYPE_SUPER_USER_QUOTE_LIST = 2;
	public static final byte TYPE_USER_QUOTE_LIST = 1;
	public static final byte TYPE_ONLINE_QUOTE_LISTS = 3;
	public static final byte TYPE_MARKETS = 4;
	public static final byte TYPE_LIST_BROWSER_INSTRUMENTS = 5;
	public static final byte TYPE_ALERTS = 6;
	public static final byte TYPE_PREFERENCES = 7;
	public static final byte TYPE_STREAMING_INSTRUMENTS = 8;
	/**
	 * TYPE_NEWS maps to an activity class but gets no icon or Intent and is never available.
	 */
	public static final byte TYPE_NEWS = 12;
	
	public final byte type;
	
	public GeneralTabItem(final byte type, final String code, final String description, final boolean visible) {
		super(code, description, false);

		this.type = type;
		setVisible(visible);
		
		// Runs after type is assigned, since updateIcon reads it.
		updateIcon();
	}
	
	public final void updateIcon() {
		// TYPE_NEWS and unknown codes leave res at 0; both instrument types share one icon.
		int res = 0;
		if (type == TYPE_ONLINE_QUOTE_LISTS) {
			res = DrawableIds.onlineQuoteListsIcon;
		} else if (type == TYPE_MARKETS) {
			res = DrawableIds.marketsIcon;
		} else if (type == TYPE_SUPER_USER_QUOTE_LIST) {
			res = DrawableIds.superUserQuoteListIcon;
		} else if (type == TYPE_USER_QUOTE_LIST) {
			res = DrawableIds.userQuoteListIcon;
		} else if (type == TYPE_LIST_BROWSER_INSTRUMENTS) {
			res = DrawableIds.instrumentsIcon;
		} else if (type == TYPE_ALERTS) {
			res = DrawableIds.alertsIcon;
		} else if (type == TYPE_PREFERENCES) {
			res = DrawableIds.preferencesIcon;
		} else if (type == TYPE_STREAMING_INSTRUMENTS) {
			res = DrawableIds.instrumentsIcon;
		}
		
		// Calls the parent directly, as the override below calls back into this method and would
		// recurse without end.
		super.setBadgeCount(res);
	}
	
	@Override
	public void setBadgeCount(final int badgeDrawableId) {
		// The given id is ignored; the icon always follows the type.
		updateIcon();
	}
	
	public byte getType() {
		return type;
	}

	@Override
	public boolean isEditable(final String userGroup) {
		return false;
	}
	
	@Override
	public Class<?> getActivityClass() {
		// Unknown type codes give null.
		if (type == TYPE_SUPER_USER_QUOTE_LIST || type == TYPE_USER_QUOTE_LIST) {
			return OnlineQuoteListInstrumentsActivity.class;
		} else if (type == TYPE_ONLINE_QUOTE_LISTS) {
			return OnlineQuoteListsActivity.class;
		} else if (type == TYPE_MARKETS) {
			return ListBrowserMarketsActivity.class;
		} else if (type == TYPE_LIST_BROWSER_INSTRUMENTS) {
			return ListBrowserMarketInstrumentsActivity.class;
		} else if (type == TYPE_ALERTS) {
			return AlertManagerActivity.class;
		} else if (type == TYPE_PREFERENCES) {
			return AppPreferences.class;
		} else if (type == TYPE_STREAMING_INSTRUMENTS) {
			return InstrumentConstituentsActivity.class;
		} else if(type == TYPE_NEWS) {
			return CeltickNewsListActivity.class;
		}
		return null;
	}
	
	@Override
	public Intent createIntent(final Context context) {
		// IsSuperUserQuoteList is true only for TYPE_SUPER_USER_QUOTE_LIST. TYPE_NEWS and unknown
		// types give null, so callers must check before starting it.
		if (type == TYPE_SUPER_USER_QUOTE_LIST || type == TYPE_USER_QUOTE_LIST) {
			final Intent i = new Intent(context, OnlineQuoteListInstrumentsActivity.class);
			i.putExtra("quoteListCode", getId());
			
			i.putExtra("IsSuperUserQuoteList", type == TYPE_SUPER_USER_QUOTE_LIST);
			i.putExtra("WORKSPACE_NAME", getName() );
			return i;
		} else if (type == TYPE_ONLINE_QUOTE_LISTS) {
			return new Intent(context, OnlineQuoteListsActivity.class);
		} else if (type == TYPE_MARKETS) {
			return new Intent(context, ListBrowserMarketsActivity.class);
		} else if (type == TYPE_LIST_BROWSER_INSTRUMENTS) {
			final Intent i = new Intent(context, ListBrowserMarketInstrumentsActivity.class);
			i.putExtra("quoteListCode", getId());
			return i;
		} else if (type == TYPE_ALERTS) {
			return new Intent(context, AlertManagerActivity.class);
		} else if (type == TYPE_PREFERENCES) {
			return new Intent(context, AppPreferences.class);
		} else if (type == TYPE_STREAMING_INSTRUMENTS) {
			final Intent i = new Intent(context, InstrumentConstituentsActivity.class);
			i.putExtra("quoteListCode", getId());
			return i;
		}
		return null;
	}
	
	/**
	 * The activity class follows from the type, so a given class is ignored.
	 */
	@Override
	public void setClazz(Class<?> clazz) {
	}

	@Override
	public boolean isAvailable(final BaseApplication app) {
		// These four types are always available; every other type needs app to be an
		// AbstractCommonApplication for the cast below.
		if (type == TYPE_ONLINE_QUOTE_LISTS || type == TYPE_MARKETS || type == TYPE_ALERTS || type == TYPE_PREFERENCES) {
			return true;
		}
		final AbstractCommonApplication application = (AbstractCommonApplication)app;
		final QuoteDataProvider dp = application.getConnection();
				
		if (type == TYPE_SUPER_USER_QUOTE_LIST || type == TYPE_USER_QUOTE_LIST) {
			// Available only if the primary loader holds a quote for this id with the matching
			// super-user flag; otherwise control falls through to false.
			final OnlineQuoteListLoader loader = dp.getHistory().getPrimaryLoader();
			if (loader.getQuote(getId(), (type == TYPE_SUPER_USER_QUOTE_LIST)) != null)
				return true;
		} else if (type == TYPE_STREAMING_INSTRUMENTS) {
			// Streaming tabs look the id up in the streaming settings, list browser tabs in the
			// general settings.
			return dp.getStreamingSettings().findQuoteList(getId()) != null;
		} else if (type == TYPE_LIST_BROWSER_INSTRUMENTS) {
			return dp.getSettings().findQuoteList(getId()) != null;
		}
		return false;
	}

}
