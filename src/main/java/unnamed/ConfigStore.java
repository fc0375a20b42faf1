/*
 * Locates, loads and saves the application's XML configuration, and reads user account values from
 * shared preferences. The constructor sets up the preferences, the storage directory and an
 * "application" subdirectory, which openConfigStream and saveConfig both use. loadConfig asks
 * openConfigStream for the saved file, then a backup string in preferences, then a bundled asset.
 * If that yields null, it fetches from a URL and saves the result, so the next call reads the
 * saved file.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;

import org.xml.sax.SAXException;

public class ConfigStore {

    public final SharedPreferences preferences;

    public final File applicationDir;
    public final File cacheDir;
    public final Context context;


    public ConfigStore(Context context) {
        this.context = context;
        preferences = AppStorage2.getPreferences(context);

        cacheDir = AppStorage.getStorageDir(context);
        applicationDir = new File(cacheDir, "application");
        // mkdir creates only this one level beneath cacheDir.
        if (!applicationDir.exists())
            applicationDir.mkdir();
    }

    /**
     * Returns null rather than throwing when the child file is absent, which lets callers chain
     * fallbacks.
     */
    public static InputStream openChildIfExists(File parent, String childName) throws FileNotFoundException {
        return openIfExists(new File(parent, childName));
    }

    public InputStream openConfigStream() throws FileNotFoundException, IOException {
        // user file has priority
        InputStream config = openChildIfExists(applicationDir, "applicationConfigFile.xml");

        // fallback
        if (config == null) {
            // A missing preference key yields null here, and the search moves on to the asset.
            config = loadBackupStream("CONFIG_GLOBALS_BACKUP");
            if (config == null) {
                // AssetManager.open throws an IOException rather than returning null when the
                // asset is missing.
                config = getContext().getAssets().open("config/configGlobal.xml");
            }
        }

        return config;
    }

    public static InputStream openIfExists(File file) throws FileNotFoundException {
        if (file.exists()) {
            return new FileInputStream(file);
        }
        return null;
    }

    public final InputStream loadBackupStream(String typeKey) {
        String backupContents = preferences.getString(typeKey, null);
        // The stored string is turned back into bytes with the platform default charset, which is
        // UTF-8 on Android.
        return backupContents != null ? new ByteArrayInputStream(backupContents.getBytes()) : null;
    }

    public final Context getContext() {
        return context;
    }

    public String getUsername() {
        String usernameString = preferences.getString("USERNAME", null);

        if (usernameString != null) {
            // The stored value may contain '/': "name/extra" gives "name", while a value with no
            // slash is returned whole.
            int d = usernameString.indexOf('/');
            if (d >= 0)
                usernameString = usernameString.substring(0, d);
        }
        return usernameString;
    }

    public String getPasswordMd5() {
        return preferences.getString("PASSWORD_MD5", null);
    }

    public String getGroup() {
        return preferences.getString("GROUP", null);
    }

    public String getUserCountryCode() {
        return preferences.getString("USER_COUNTRY_CODE", null);
    }

    public String getUserCountry() {
        return preferences.getString("USER_COUNTRY", null);
    }

    public ViewMetrics loadConfig(TaskContext taskContext, String url) throws MalformedURLException, IOException, SAXException {
        InputStream config = openConfigStream();
        ViewMetrics globalConfig;
        if (config == null) {
            // no stored configuration, fetch from server
            globalConfig = new ConfigParser(taskContext).loadFromUrl(url);
            // store the fetched configuration
            saveConfig(globalConfig);
        } else {  // parse the stored configuration
            try {
                ConfigParser p = new ConfigParser(taskContext);
                globalConfig = p.loadFromStream(config);
            } finally {
                // Closing in finally releases the stream whether parsing succeeds or throws.
                config.close();
            }
        }
        return globalConfig;
    }

    public void saveConfig(ViewMetrics config) throws IOException {
        String xml = ConfigParser.toXml(config);
        // Writing here replaces any earlier file, and because openConfigStream checks this file
        // first, it then takes priority over the backup and the asset.
        File file = new File(applicationDir, "applicationConfigFile.xml");
        FileOutputStream fos = new FileOutputStream(file);
        try {
            fos.write(xml.getBytes());
        } finally {
            fos.close();
        }
    }

}
