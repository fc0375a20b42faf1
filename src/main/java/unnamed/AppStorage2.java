/*
 * Builds a per-user storage layout under the inherited storageDir and pairs it with one private
 * preferences file. The constructor creates "application", then a folder named after the user,
 * then hands that folder's "workspaces" subfolder to setDirectory. The user config XML sits in
 * workspaceDir beside that subfolder. Settings and credentials are plain string entries in the
 * shared preferences, and each write ends with a blocking commit.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Manages application specific storage, including user and filesystem
 */
public class AppStorage2 extends WorkspaceStorage {

	public final File appDir;
	public final File workspaceDir;

	/**
	 * The file name does not depend on the user, so every AppStorage2 instance and any static
	 * caller share one settings store.
	 */
	public static SharedPreferences getPreferences(Context ctx) {
		return ctx.getSharedPreferences("netdaniafx", Context.MODE_PRIVATE);
	}

	public AppStorage2(Context ctx, String username) {
		super(ctx, getPreferences(ctx));

		appDir = new File(storageDir, "application");
		// mkdir creates a single level, so storageDir has to exist already for this folder to be
		// made.
		if (!appDir.exists()) {
			appDir.mkdir();
		}

		// When the user name is empty, the folder name is the literal "null", which all such users share.
		if (StringUtils.isEmpty(username)) {
			username = "null";
		}

		workspaceDir = new File(appDir, username);
		if (!workspaceDir.exists()) {
			workspaceDir.mkdir();
		}

		// Workspaces live one level below the user folder, while openUserConfig and saveUserConfig
		// use workspaceDir itself.
		setDirectory(new File(workspaceDir, "workspaces"));
	}

	public String readSetting(final String setting) {
		// Returns null when the key was never saved.
		return preferences.getString(setting, null);
	}

	public InputStream openUserConfig() throws FileNotFoundException {
		return AppStorage.openChild(workspaceDir, "userConfigFile.xml");
	}

	public InputStream openConfigBackup() {
		return openPreferenceStream("CONFIG_BACKUP");
	}

	public void saveUserCredentials(final String username,
			final String passwordMd5,
			final String group,
			final String countryCode,
			final String countryName) {
		final SharedPreferences.Editor edit = preferences.edit();
		edit.putString("USERNAME", username);
		edit.putString("PASSWORD_MD5", passwordMd5);
		edit.putString("GROUP", group);
		edit.putString("USER_COUNTRY", countryCode);
		edit.putString("USER_COUNTRY_CODE", countryName);
		// commit writes synchronously on the calling thread, so all five values are stored before
		// the method returns.
		edit.commit();
	}

	public void saveSetting(final String setting, final String value) {
		final SharedPreferences.Editor edit = preferences.edit();
		edit.putString(setting, value);
		edit.commit();
	}

	public void saveUserConfig(final WorkspaceList list, final AccountInfo user)
			throws IllegalArgumentException, IllegalStateException, IOException {
		// Writes into workspaceDir under the same file name that openUserConfig opens.
		this.saveWorkspaceData(this.workspaceDir, "userConfigFile.xml", list, true, user);
	}
}
