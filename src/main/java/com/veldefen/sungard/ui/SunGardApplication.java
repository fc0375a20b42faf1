package com.veldefen.sungard.ui;

import android.graphics.drawable.Drawable;

import com.veldefen.sungard.ui.splash.SunGardSplashScreenActivity;
import com.veldefen.ui.BaseApplication;
import com.veldefen.ui.quotelist.QuoteListActivity;
import com.veldefen.ui.views.editableTabs.TabItem;
import com.sungard.R;

import java.util.regex.Pattern;

import unnamed.AbstractSessionStarter;
import unnamed.AppComponent;
import unnamed.AppInfo;
import unnamed.AppStorage2;
import unnamed.DefaultRequest;
import unnamed.IconState;
import unnamed.StringPair2;
import unnamed.ViewMetrics;

public class SunGardApplication extends AbstractCommonApplication {
	
	@Override
	public String getAppPackage() {
		return "com.sungard";
	}
	
	@Override
	public String getApiBase() {
		return getString(R.string.contact_title); 
	}
	
	/**
	 * The system property acme.config.url, when set, points the app at another configuration server.
	 */
	@Override
	public String getConfigUrl() {
		return System.getProperty("acme.config.url", "https://mobile-balancer.example/Streaming/Mobile/Android/Acme/ver170/configAndroidGlobalAcme.xml"); 
	}
	
	@Override
	public String getBaseUrl() {
		return "AndroidAcme1.0";
	}

	@Override
	public String getCalendarSuggestionsAuthority() {
		return getResources().getString(R.string.calendarSuggestionsAuthority);
	}

	@Override
	public String getNewsSuggestionsAuthority() {
		return getResources().getString(R.string.newsSuggestionsAuthority);
	}

	@Override
	public final Class<?> getLoginClass() {
		return SunGardSplashScreenActivity.class;
	}
	
	@Override
	public final boolean isPremium() {
		return true;
	}
	
	@Override
	public final String getKey() {
		return BaseApplication.appKey;
	}

	/**
	 * Each call builds a new, unselected IconState.
	 */
	@Override
	public final IconState getDefaultProfile() {
		final IconState profile = new IconState();
		profile.setIcon(getResources().getDrawable(R.drawable.action_bar_logo_sungard)); 
		profile.setSelected(false);
		return profile;
	}

	@Override
	public IconState getProfile() {
		final IconState profile = new IconState();
		profile.setIcon(getResources().getDrawable(R.drawable.logo_login_sungard)); 
		profile.setSelected(false);
		return profile;
	}


	/**
	 * Every tab made here opens QuoteListActivity.
	 */
	@Override
	public TabItem createTabItem(String code, String description, String requiredUserGroup, int maxDisplayCount, int[] defaultPreferredFields,
			boolean visible, boolean quoteListUserOwned) {
		return new TabItem(code, requiredUserGroup, description, maxDisplayCount, defaultPreferredFields, QuoteListActivity.class, visible);
	}
	
	@Override
	public String getQuoteListsFileName() {
		return "QUOTELISTS2.txt";
	}

	@Override
	public String getVersionText() {
		return getString(R.string.alt_name);
	}

	@Override
	public Drawable getIcon() {
		return null;
	}
	
	/**
	 * Converts the string representation of tables to HTML.
	 * The 0x1D (GS, group separator) character separates the string representations of the tables.
	 * The 0x08 (BS, back space) character ('\b') is used to add a new line and is replaced by an HTML line break '</br>'.
	 * White spaces ' ' are replaced by non breaking HTML space symbols '&amp;nbsp;'.
	 * @param text Formatted text
	 * @return String representation for HTML, or the text itself if it holds a single table
	 */
	@Override
	public String getLocalized(final String text) {
		final String[] lines = Pattern.compile("\u001D", Pattern.UNICODE_CASE).split(text);

		final StringBuilder b = new StringBuilder();
		
		// A single table is returned without any escaping or wrapping.
		if(lines.length == 1)
			return text;
		
		for(int i = 0; i < lines.length; i++) {			
			final String newLine = lines[i].replaceAll(" ", "&nbsp;").replaceAll("\b", "</br>"); 
			
			b.append("<p style=\"font-family:Courier; font-size:11.0\">");
			
			b.append("<pre>");
			
			b.append(newLine);
			
			b.append("</pre>");
			b.append("</p>");
		}
		
		return b.toString();
	}

	@Override
	public AbstractSessionStarter createSessionTask(AppStorage2 appStorage,
			ViewMetrics viewMetrics, AppComponent component,
			String accountType, String username, String password, StringPair2 connect) {
		return new DefaultRequest(appStorage, viewMetrics, component, accountType, username, password, connect);
	}

	@Override
	public String getPackageSuffix() {
		return "support@company.example";
	}

	@Override
	public String getVersion() {
		return "acme";
	}

	/**
	 * Always false for this application.
	 */
	@Override
	public boolean isSessionValid() {
		return false;
	}

	@Override
	public String getAppName() {
		return getAppInfo().getAppName();
	}

	@Override
	public AppInfo getAppInfo() {
		return new AppInfo(getBaseUrl(), "Acme", "android", "androidAcme", "YOUR_SENDER_ID");
	}

}
