/*
 * Rebuilds a user session: it clears the previous session's caches and static selections, then
 * prepares per-user storage and settings. Next it fetches the communication config and loads the
 * workspace configuration, either from stored files or from the session's config URL. Finally it
 * applies the saved language. initialize drives this order, and restoreConfig depends on host and
 * settings being set earlier in initialize.
 */
package unnamed;

import android.content.SharedPreferences;

import com.veldefen.ui.BaseApplication;
import com.veldefen.ui.alert.AlertManagerActivity;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.xml.sax.SAXException;

public class SessionInitializer extends ConfigLoader {

	public final BaseApplication application;

	public SessionInitializer(BaseApplication application) {
		super(null);
		this.application = application;
	}

	/**
	 * Sets the new session id, cancels pending requests, resets the chart, device and calendar
	 * state, empties all storage caches and saved state, and marks no alert as selected.
	 */
	public static void resetSession(int newSessionId) {
		AppContext.getInstance().setSessionId(newSessionId);
		// Only id 0 also clears the stored account; initialize passes -1, so the account is kept.
		if (newSessionId == 0) {
			AppContext.getInstance().getStorage().clearAccount();
		}

		DataRequester.cancelAll();
		ChartSettings.reset();
		DeviceManager.reset();
		CalendarApi.getInstance().clear();

		AppContext.getInstance().getStorage().getQuoteCache().clear();
		AppContext.getInstance().getStorage().getChartCache().clear();
		AppContext.getInstance().getStorage().getNewsCache().clear();
		AppContext.getInstance().getStorage().getAlertCache().clear();
		AppContext.getInstance().getStorage().getWorkspaceCache().clear();
		AppContext.getInstance().getStorage().clearState();

		AlertManagerActivity.lastSelectedIndex = -1;
		AlertManagerActivity.lastSelectedAlertId = -1;
		AlertManagerActivity.lastSelectedType = -1;

		NewsMonitor.resetCache();
	}

	@Override
	public final void initialize(TaskContext context) throws MalformedURLException, JSONException, IOException,
			ClassNotFoundException, NoSuchMethodException, InstantiationException, IllegalAccessException,
			IllegalArgumentException, InvocationTargetException, SAXException, InterruptedException {
		BaseApplication.resetAlerts();
		RequestFactory2.getInstance().reset();

		resetSession(-1);

		final DataProvider appComponent = application.getConnection();

		// Per-user storage is keyed by user id, and settings are keyed by user key.
		host = new AppStorage2(application.getBaseContext(), appComponent.getSession().getUserId());

		final UserSession session = appComponent.getSession();

		final ArrayList<ItemConfig> routingResolver = appComponent.getItemConfigs(application.getVersion());
		{
			settings = new UserSettingsStore(host.getContext(), session.getUserKey());
			final SharedPreferences prefs = settings.getPreferences();
			prefs.getInt("LOOK_THEME", -1);

			// The push device id is read before the preferences are cleared and saved again after,
			// so it survives the wipe.
			final int previousId = PushRegistry.getDeviceId(settings.getContext(), session.getUserKey());

			settings.clearPreferences();
			settings.ensureDirectories();

			PushRegistry.saveDeviceId(settings.getContext(), previousId, session.getUserKey());

			showErrorCode(-1);

			AdSettings adSettings = application.getCore().getAdSettings();
			final String securitySalt = application.getVersion();
			final AlertLifecycleListener reportSender = application.getConnectionListener();

			final CommunicationConfig serviceConfig = new CommunicationConfig(
					settings.getPreferences(), application.getExecutor(), adSettings, securitySalt);
			// Fetched before the configuration is restored.
			serviceConfig.fetch(null, reportSender);

			restoreConfig(session, routingResolver);

			downloadConfigUpdate(session);

			// Language comes from the "language" preference, falling back to the default language
			// resource, and is also stored as NavigationHelper.pendingSymbol.
			final String className = prefs.getString("language", getResources2().getString(ResourceIds.default_language));
			BaseApplication.setLanguage(className);
			NavigationHelper.pendingSymbol = className;
		}
	}

	/**
	 * Prefers the stored user config, then its backup. With neither, the config is downloaded,
	 * saved with the first-time flag true and written back to host storage. With a stored one, the
	 * host files are copied into the settings directory and saved with false. Either way the
	 * session's country code is applied before the workspaces load.
	 */
	public final void restoreConfig(UserSession session, ArrayList<ItemConfig> routingResolver)
			throws IOException, ClassNotFoundException, NoSuchMethodException, InstantiationException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, SAXException, InterruptedException {
		InputStream preloadedStream = this.host.openUserConfig();

		try {
			if (preloadedStream == null) {
				preloadedStream = this.host.openConfigBackup();
			}

			final AccountInfo fieldMap = this.appManager.getAppInfo().getAccountInfo();
			final boolean cInitial = settings.hasUserChangedNews();

			// No stored configuration: extract the user's configuration files and load the first one
			if (preloadedStream == null) {
				FileStore.save(session.getConfigSource().getConfigUrl(), "user_cfg", this.host.getContext());
				final List<String> sourcePaths = IoUtils2.findFiles("user_cfg", this.host.getContext());

				final WorkspaceConfig config;
				try {
					// An empty file list makes get(0) throw; the finally still deletes the
					// extracted files, whether or not loading succeeded.
					config = loadConfigFile(sourcePaths.get(0));
				} finally {
					deleteConfigFiles(sourcePaths, "user_cfg");
				}

				config.getRegion().setCountryCode(session.getCountryCode());

				this.appManager.loadWorkspaces(config, true, cInitial, routingResolver);

				settings.saveUserConfigData(this.appManager.getWorkspaces(), true, fieldMap);

				this.host.saveUserConfig(this.appManager.getWorkspaces(), fieldMap);
			} else {
				final WorkspaceConfig config = parseConfig(preloadedStream);

				IoUtils2.copyFiles(this.host.getDirectory(), settings.getDirectory());

				config.getRegion().setCountryCode(session.getCountryCode());

				this.appManager.loadWorkspaces(config, true, cInitial, routingResolver);

				settings.saveUserConfigData(this.appManager.getWorkspaces(), false, fieldMap);
			}
			settings.markNewsProvidersRefreshed();
			updateMarkets(session);
		} finally {
			// The stream is closed even when loading fails.
			if (preloadedStream != null) {
				preloadedStream.close();
			}
		}
	}
}
