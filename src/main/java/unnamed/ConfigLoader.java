/*
 * Loads the user's workspace configuration by trying several sources in turn, parsing the chosen
 * one into a WorkspaceConfig, building a WorkspaceList that is registered with the shared
 * AppContext, and writing the result back to settings and the host. When the stored app version
 * differs, loadUserConfig downloads a fresh config, resets it to defaults and merges the user's
 * old workspaces into it. updateMarkets expands each market item into one item per reported
 * country: search callbacks run on new threads, and the last market to answer applies all
 * additions on the UI thread through updateStationList. The settings field is never assigned here,
 * so it must be set before loadConfig, loadUserConfig or updateMarkets run.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Looper;

import com.veldefen.ui.BaseApplication;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.SAXException;

/**
 * Responsible for loading and parsing the workspace config.
 */
public abstract class ConfigLoader {
	
	/**
	 * Final and taken from the AppContext singleton when the loader is built.
	 */
	public final AppContext appManager;
	/**
	 * Supplies the Android Context for private files, assets and resources, the host's user-config
	 * and backup streams, and a place to save workspaces; set by the constructor.
	 */
	public AppStorage2 host;
	/**
	 * Source of the stored config streams, the news-changed flag and the refresh flags; it stays
	 * null unless a caller or subclass assigns it.
	 */
	public UserSettingsStore settings;
	public static final Logger logger = Logger.getLogger(ConfigLoader.class.getName());
	
	/**
	 * Creates a loader working against the given host.
	 */
	public ConfigLoader(AppStorage2 appStoreHost) {
		host = appStoreHost;
		appManager = AppContext.getInstance();
		// Every new loader clears the shared ready flag; nothing in this class sets it back.
		appManager.setReady(false);
	}
	
	/**
	 * Static alias of updateStationList, called from the market threads in updateMarkets; returns
	 * true only when the shared item list was changed.
	 */
	public static boolean sync(List<ItemConfig> updatedResultset, TreeMap<String, ItemConfig> existingResultset) {
		return updateStationList(updatedResultset, existingResultset);
	}
	
	/**
	 * Lets the anonymous thread in updateMarkets call the instance method on ConfigLoader.this;
	 * tmpKey is handed on, but saveConfigToPreferences never reads its last parameter.
	 */
	public static void saveConfig(ConfigLoader 
			configLoader, WorkspaceConfig config, SharedPreferences configStore, String configKey, String tmpKey) {
		configLoader.saveConfigToPreferences(config, configStore, configKey, tmpKey);
	}
	
	/**
	 * Restarts into the launcher activity, passing the user name without its domain part.
	 */
	public static void launchWithUsername(final Activity helper, String username) {
		// A null name is sent as a null extra. Only text before the first slash is kept:
		// "jdoe/corp/x" becomes "jdoe", and a name starting with "/" becomes the empty string.
		if (username != null) {
			int delimiterIndex = username.indexOf('/');
			if (delimiterIndex >= 0) {
				// Keep only the part before the slash.
				username = username.substring(0, delimiterIndex);
			}
		}
		AppInfo2 info = AppContext.getInstance().getAppInfo();
		Intent intent = new Intent();
		intent.setClass(helper, info.getLoginClass());
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		intent.putExtra("USERNAME", username);
		helper.startActivity(intent);
		// Must follow startActivity to affect this transition; 0 as the exit animation means the
		// old screen uses none.
		helper.overridePendingTransition(AnimIds.enter, 0);
		// Finishing the caller keeps it off the back stack, so back does not return to it.
		helper.finish();
	}
	
	/**
	 * Adds new items and removes dropped protected items on the UI thread, waiting for it to finish.
	 *
	 * @return whether anything was changed
	 */
	public static boolean updateStationList(final List<ItemConfig> updatedResultset, TreeMap<String, 
			ItemConfig> existingResultset) {
		// Becomes true only when something is added or removed, so the result means "changed".
		boolean areSimilar = false;
		// Gives a key lookup for the second pass; Hashtable refuses null keys and values, so an
		// item with a null key throws NullPointerException here.
		Hashtable<String, ItemConfig> updatedResultsetHashTable = new Hashtable<String, ItemConfig>();
		final List<ItemConfig> added = new ArrayList<ItemConfig>();
		// Example: updated [k1, k2] against existing {k1, k3 protected, k4 unprotected} gives
		// added [k2] and removed [k3], while k4 stays. An updated list holding the same new key
		// twice adds both copies.
		for (ItemConfig item : updatedResultset) {
			ItemConfig existingItem = existingResultset.get(item.getKey());
			updatedResultsetHashTable.put(item.getKey(), item);
			if (existingItem == null) {
				added.add(item);
			}
		}
		final List<ItemConfig> removed = new ArrayList<ItemConfig>();
		for (ItemConfig item : existingResultset.values()) {
			ItemConfig updatedItem = updatedResultsetHashTable.get(item.getKey());
			// Only protected items are dropped; unprotected items missing from the update are
			// kept.
			if (updatedItem == null && item.isProtectedItem()) {
				removed.add(item);
			}
		}
		// With no difference the UI thread is not touched and the method returns false.
		if (!removed.isEmpty() || !added.isEmpty()) {
			final Object monitor = new Object();
			// A one-element array because the anonymous Runnable can only capture final locals yet
			// must flip the flag the caller waits on.
			final boolean[] done = new boolean[1];
			Runnable update = new Runnable() {
				
				@Override
				public void run() {
					AppContext.getInstance().getItems().removeAll(removed);
					AppContext.getInstance().getItems().addAll(added);
					// Two passes over the shared list: the first counts selected items to size the
					// array, the second copies their keys in list order. Example: flags [true,
					// false, true] give a two-element array of the first and third keys; with none
					// selected an empty array is passed.
					int size = 0;
					for (ItemConfig item : AppContext.getInstance().getItems()) {
						if (item.isSelected()) {
							size++;
						}
					}
					String[] selectedKeys = new String[size];
					int index = 0;
					if (size > 0) {
						for (ItemConfig item : AppContext.getInstance().getItems()) {
							if (item.isSelected()) {
								selectedKeys[index++] = item.getKey();
							}
						}
					}
					AppContext.getInstance().getUserWorkspaces().setSelectedKeys(selectedKeys);
					// The flag is set and waiters woken only after every change, so the caller
					// never returns before the list and selected keys are updated.
					synchronized (monitor) {
						done[0] = true;
						monitor.notifyAll();
					}
				}
			};
			// Already on the UI thread, so the update runs inline; posting and then waiting would
			// block the UI thread on work queued behind itself.
			if (Looper.myLooper() == BaseApplication.uiHandler.getLooper()) {
				update.run();
			} else {
				BaseApplication.uiHandler.post(update);
				try {
					synchronized (monitor) {
						// The loop covers spurious wakeups and the case where the Runnable
						// finished before this thread began to wait.
						while (!done[0]) {
							monitor.wait();
						}
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			areSimilar = true;
		}
		
		return areSimilar;
	}
	
	public final void deleteConfigFiles(List<String> configFilesToDeleteByName, String userName) {
        // A null list skips straight to deleting userName, which is deleted in every case.
        if (configFilesToDeleteByName != null) {
            for (String name : configFilesToDeleteByName) {
            	IoUtils2.deleteFile(name, host.getContext());
            }
        }
        IoUtils2.deleteFile(userName, host.getContext());
	}
	
	public final Resources getResources2() {
		return (host.getContext()).getResources();
	}
	
	/**
	 * @return country names keyed by lower-case country code
	 */
	public final Hashtable<String, String> loadCountryNames() {
		// Expects the resource string to be a JSON object whose "v" array holds objects with a "c"
		// code and an "n" name; {"v":[{"c":"US","n":"United States"}]} yields "us" mapped to
		// "United States". updateMarkets looks keys up with the raw codes it splits from news
		// items.
		Hashtable<String, String> retval = new Hashtable<String, String>();
		String array = BaseApplication.resources.getString(ResourceIds.countryCodes);
		try {
			JSONObject jo = new JSONObject(array);
			JSONArray codes = jo.getJSONArray("v");
			for (int i = 0; i < codes.length(); i++) {
				JSONObject object = codes.getJSONObject(i);
				// getString throws JSONException when a key is missing, which stops the loop and
				// keeps the entries already read.
				retval.put(object.getString("c").toLowerCase(), object.getString("n"));
			}
		} catch (JSONException e) {
			// Malformed data leaves the rest of the table empty.
		}
		return retval;
	}

	public final WorkspaceConfig loadConfigFile(String name) throws ClassNotFoundException, NoSuchMethodException,
	InstantiationException, IllegalAccessException, IllegalArgumentException,
		InvocationTargetException, IOException, SAXException, InterruptedException {
		// openFileInput reads from the app's private files and throws FileNotFoundException, an
		// IOException, when the name is absent.
		InputStream inputStream = host.getContext().openFileInput(name);
		try {
			return parseConfig(inputStream);
		} finally {
			inputStream.close();
		}
	}
	
	public final WorkspaceList loadUserConfig(InputStream stream, UserSession userPrincipal, ArrayList<ItemConfig> itemConfiglist)
			throws Exception {
		AlertSource alertStore = appManager.getAlertSource();
		ColumnCache colConfig = appManager.getAppInfo().getColumnCache();
		// The caller's stream is parsed but not closed here; loadConfig closes it in its finally
		// block.
		WorkspaceConfig userCfg = parseConfig(stream);
		boolean userChangedNews = settings.hasUserChangedNews();
		WorkspaceList ulist = new WorkspaceList(userCfg, colConfig, Boolean.FALSE, userPrincipal.getCountryCode(), userChangedNews,itemConfiglist);
		// Registered before the version check, so AppContext holds the parsed list even if the
		// migration below throws.
		appManager.setUserWorkspaces(ulist);
		// Compares with getConfigAppVersion, while loadConfig's gate uses getAppVersion; when
		// reached from loadConfig both checks must find a difference for the migration to run.
		if (appManager.getPersistedAppVersion() != appManager.getConfigAppVersion()) {
			// Versions differ: rebuild the workspaces from the stored user config.
			FileStore.save(userPrincipal.getConfigSource().getConfigUrl(), "user_cfg", host.getContext());
			List<String> configFilesToDeleteByName =  IoUtils2.findFiles("user_cfg", host.getContext());
			try {
				AccountInfo account = appManager.getAppInfo().getAccountInfo();
				// get(0) throws IndexOutOfBoundsException if the download left no file; the
				// finally block still runs.
				userCfg =loadConfigFile(configFilesToDeleteByName.get(0));
				WorkspaceList newlist = new WorkspaceList(userCfg, colConfig, Boolean.FALSE, userPrincipal.getCountryCode(), userChangedNews,itemConfiglist);
				newlist.resetToDefault();//Setting the user config to default.
				// The old list is installed with the settings store and false, whereas loadConfig
				// installs with the host and true.
				ulist.install(appManager.getDefaults(), settings, alertStore, account, false);
				newlist.mergeFrom(ulist, settings.getPreferences(),userPrincipal.getCountryCode());
				appManager.setUserWorkspaces(newlist);
				host.saveUserConfig(newlist, account);
				// Old workspaces are removed from the settings store, then the new list is saved
				// there with the same flag loadConfig uses.
				settings.removeWorkspaces(ulist);
				settings.saveUserConfigData(newlist, true, account);
				
				ulist = newlist;
			} finally {
				// The downloaded files are deleted whether the migration succeeds or throws; an
				// exception still reaches the caller.
				deleteConfigFiles(configFilesToDeleteByName, "user_cfg");
			}
		}
		return ulist;
	}
	
	public final WorkspaceConfig parseConfig(InputStream stream) throws IOException, SAXException,
	ClassNotFoundException, NoSuchMethodException, InstantiationException,
	IllegalAccessException, IllegalArgumentException, InvocationTargetException, InterruptedException {
		AppInfo2 info = appManager.getAppInfo();
		AccountInfo account = info.getAccountInfo();
		ColumnCache colConfigs = info.getColumnCache();
		// A new parser is built per call from the current alert source, account and column cache,
		// so changes to these in AppContext apply on the next parse.
		WorkspaceParser parser = new WorkspaceParser(appManager.getAlertSource(), account,colConfigs);
		return parser.parseStream(stream, false);
	}
	
	public final void downloadConfigUpdate(final UserSession session) {
		// Posted through the shared UI handler; the task is created and started there and its
		// handle replaces NavigationHelper.pendingTask. The device id is looked up by the
		// session's user id.
		BaseApplication.uiHandler.post(new Runnable() {
			@Override
			public void run() {
				NavigationHelper.pendingTask = new AlertsUpdateTask( PushRegistry.getDeviceId(host.getContext(),session.getUserId())).execute(new Void[0]);
			}
		});
	}
	
	/**
	 * Requests the country lists of all market items and adds one item per known country.
	 */
	public final void updateMarkets(final UserSession principal) {
		final TreeMap<String, ItemConfig> existingResultset = new TreeMap<String, ItemConfig>();
		WorkspaceList userWorkspaces = appManager.getUserWorkspaces();
		userWorkspaces.getMarkets().clear();
		for (ItemConfig item : appManager.getItems()) {
			existingResultset.put(item.getKey(), item);
			// Items whose URL is "*" are the market templates expanded per country below; every
			// item, market or not, goes into existingResultset for the later comparison.
			if (item != null && "*".equals(item.getUrl())) {
				userWorkspaces.getMarkets().add(item);
			}
		}
		// Synchronized because each market's results are handled on its own thread and all add to
		// this list.
		final List<ItemConfig> added = Collections.synchronizedList(new ArrayList<ItemConfig>());
		// Collects the keys of markets that have answered; its size is the completion counter
		// checked below.
		final Vector<String> countryCodes = new Vector<String>();
		final Map<String, String> countryNames = this.loadCountryNames();
		// Added after loading, so "eu" is accepted even if the resource lacks it, and it replaces
		// any name the resource gave it.
		countryNames.put("eu", "European Union");
		for (final ItemConfig country : userWorkspaces.getMarkets()) {
			NewsMonitor.NewsListener listener = new NewsMonitor.NewsListener() {
				// Only onSearchLoaded does work; a market that never reports search results never
				// counts as answered, and then the sync never runs.
				@Override
				public void onUnavailable(String reason) {
				}
				
				@Override
				public void onNewsAdded(NewsItem2 item, String providerId, int total) {
				}
				
				@Override
				public void onNewsLoaded(List<NewsItem2> news, final String providerId) {
				}
				
				@Override
				public void onHistoryLoaded(List<NewsItem2> news, final String providerId) {
				}
				
				@Override
				public void onSearchLoaded(final List<NewsItem2> news, final String providerId) {
					// A new thread per result, so splitting codes and the blocking wait in
					// updateStationList stay off the callback's thread.
					new Thread(new Runnable() {
						@Override
						public void run() {
							// Each item carries a string of two-letter country codes.
							final List<String> countryCodeList = new ArrayList<String>();
							for (NewsItem2 newsItem : news) {
								String countryCodes = newsItem.getCountryCodes();
								// Codes are read in pairs and an odd trailing character is
								// dropped: "usgbf" has length 5, cut to 4, giving "us" and "gb".
								// An empty string gives nothing; a null string throws.
								int length = countryCodes.length();
								if (length % 2 != 0) {
									length -= 1;
								}
								for (int b = 0, e = 2; e <= length; b += 2, e += 2) {
									countryCodeList.add(countryCodes.substring(b, e));
								}
							}
							// The template key must contain "|", or keys[1] throws
							// ArrayIndexOutOfBoundsException. Example: key "NEWS|src" with code
							// "fr" gives item key "NEWS^fr|src", URL "fr" and "_fr" appended to
							// the subtitle.
							String[] keys = country.getKey().split("\\|");
							boolean userChangedNews = settings.hasUserChangedNews();
							for (String countryCode : countryCodeList) {
								if (countryNames.containsKey(countryCode)) {
									ItemConfig countryItem = country.copy();
									countryItem.setProtectedItem(true);
									countryItem.setKey(new String(keys[0] + "^" + countryCode + "|" + keys[1]));
									countryItem.setSubtitle(new String(countryItem.getSubtitle() + "_" + countryCode));
									countryItem.setUrl(new String(countryCode));
									countryItem.setCategory(new String(countryItem.getCategory() + " " + countryNames.get(countryCode)));
									// The user's own country is selected only if the news choice
									// was never changed, otherwise it keeps the flag copy() gave
									// it; every other country is unselected.
									if (countryCode.equalsIgnoreCase(principal.getCountryCode())) {
										if (!userChangedNews) {
											countryItem.setSelected(true);
										}
									} else {
										countryItem.setSelected(false);
									}
									// A code listed twice across the results yields two items with
									// the same key; the subtitle and category maps keep the last.
									added.add(countryItem);
									appManager.getUserWorkspaces().getSubtitles()
											.put(countryItem.getKey(), countryItem.getSubtitle());
									appManager.getUserWorkspaces().getCategories()
											.put(countryItem.getKey(), countryItem.getCategory());
								}
							}
							final boolean allAnswered;
							// The add and size check share one lock, so only one thread sees the
							// count reach the number of markets and does the sync.
							synchronized (countryCodes) {
								countryCodes.add(country.getKey());
								allAnswered = countryCodes.size() == appManager.getUserWorkspaces().getMarkets().size();
							}
							// Once every market has answered, apply and store the result.
							if (allAnswered) {
								// sync blocks this thread until the UI thread has applied the
								// changes; news is re-requested and the config saved under
								// "CONFIG" only when something changed.
								if (sync(added, existingResultset)) {
									NewsMonitor.requestGlobalNews(null, null);
									saveConfig(ConfigLoader.this, appManager.getUserConfig(), settings.getPreferences()
											, "CONFIG", null);
								}
							}
						}
					}).start();
				}
			};
			// Registration only: results arrive later, so updateMarkets returns before any item is
			// added. With no market items nothing is registered and no sync happens.
			NewsMonitor.monitorCountry(country, listener);
		}
	}
	
	public final void saveConfigToPreferences(WorkspaceConfig config, SharedPreferences configStore, String key, String backupKey) {
		try {
			// Serialized to XML with the current account and written with commit, which blocks
			// until stored; any exception is logged and not rethrown, and backupKey is never read.
			String xml = WorkspaceParser.serialize(config, appManager.getAppInfo().getAccountInfo());
			SharedPreferences.Editor editor = configStore.edit();
			editor.putString(key, xml);
			editor.commit();
		} catch (Exception e) {
			logger.log(Level.SEVERE,"Exception while saving the user config file as xml in the preferences.",e);
		}
	}
	
	@Deprecated
	public final void showErrorCode(final int statusCode) {
		// -1 selects the default skin; any other code looks up its own skin.
		if (statusCode != -1) {
			NavigationHelper.setSettingsHolder(appManager.getStatusMessages().getSkin(statusCode));
		} else {
			NavigationHelper.setSettingsHolder(appManager.getStatusMessages().getDefaultSkin(null));
		}
	}
	
	/**
	 * Loads the user's workspaces from the settings, the host or the bundled default config.
	 */
	public WorkspaceList loadConfig(UserSession userPrincipal, ArrayList<ItemConfig> itemConfiglist) throws Exception {
		// Sources are tried in order: the settings user-config stream, the settings config stream,
		// the host's user config, then the host's backup; loadedFromPrefs stays true only when a
		// settings stream was used.
		boolean loadedFromPrefs = true;
		InputStream inputStream = settings.openUserConfigStream();
		try {
			if (inputStream == null) {
				inputStream = settings.openConfigStream();
				if (inputStream == null) {
					loadedFromPrefs = false;
					inputStream = host.openUserConfig();
					if (inputStream == null) {
						inputStream = host.openConfigBackup();
					}
				}
			}
			AccountInfo account = appManager.getAppInfo().getAccountInfo();
			boolean userChangedNews = settings.hasUserChangedNews();
			// No source at all: the config is downloaded into "user_cfg", parsed and deleted; an
			// IOException from the download or file read falls back to the bundled asset
			// "config/configUser.xml", while other exceptions propagate.
			if (inputStream == null) {
				WorkspaceConfig cfg;
				try {
					FileStore.save(userPrincipal.getConfigSource().getConfigUrl(), "user_cfg", host.getContext());
					List<String> configFilesToDeleteByName = IoUtils2.findFiles("user_cfg",host.getContext());
					try {
						cfg = loadConfigFile(configFilesToDeleteByName.get(0));
					} finally {
						deleteConfigFiles(configFilesToDeleteByName, "user_cfg");
					}
				} catch (IOException e) {
					// Assigned to inputStream so the finally block closes the asset stream too.
					inputStream = host.getContext().getAssets().open("config/configUser.xml");
					cfg = parseConfig(inputStream);
				}
				cfg.getRegion().setCountryCode(userPrincipal.getCountryCode());
				appManager.loadWorkspaces(cfg, Boolean.TRUE, userChangedNews,itemConfiglist);
				WorkspaceList ulist = appManager.getUserWorkspaces();
				settings.saveUserConfigData(ulist, true, account);
				host.saveUserConfig(ulist, account);
				settings.markNewsProvidersRefreshed();
				updateMarkets(userPrincipal);
				return ulist;
			} else {
				// Stream came from the host: it is parsed, installed with the host and true, and
				// saved only to settings.
				if (!loadedFromPrefs) {
					WorkspaceConfig cfg = parseConfig(inputStream);
					cfg.getRegion().setCountryCode(userPrincipal.getCountryCode());
					appManager.loadWorkspaces(cfg, Boolean.TRUE, userChangedNews,itemConfiglist);
					WorkspaceList newWs = appManager.getUserWorkspaces();
					AlertSource store = appManager.getAlertSource();
					newWs.install(appManager.getDefaults(), host, store, account, true);
					settings.saveUserConfigData(newWs, true, account);
					settings.markNewsProvidersRefreshed();
					updateMarkets(userPrincipal);
					return newWs;
				} else {
					// Stream came from settings: it is parsed only when no version was stored (-1)
					// or the version changed; otherwise the list already in AppContext is
					// returned, so it must have been loaded before. Markets are re-expanded only
					// when a refresh is due.
					final float persistedAppVer = appManager.getPersistedAppVersion();
					float currentAppVer = appManager.getAppVersion();
					WorkspaceList userWs;
					if (persistedAppVer == -1 || persistedAppVer != currentAppVer) {
						userWs = loadUserConfig(inputStream, userPrincipal, itemConfiglist);
					} else {
						userWs = appManager.getUserWorkspaces();
					}
					if (settings.isNewsProvidersRefreshDue()) {
						updateMarkets(userPrincipal);
					}
					return userWs;
				}
			}
		} finally {
			
			// Closes whichever stream was opened, on every path including exceptions; the fallback
			// chain only replaces null streams, so none is left open.
			if (inputStream != null) {
				inputStream.close();
			}
		}
	}

	/**
	 * Sets the session of the loader up; a loader that restores one (SessionInitializer) does the
	 * work.
	 */
	public void initialize(TaskContext context) throws Exception {
	}
}
