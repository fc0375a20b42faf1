/*
 * Per-user storage on top of WorkspaceStorage: a SharedPreferences file named from a prefix and
 * the user name, plus a folder tree users/name/workspaces/trading under the storage directory. The
 * constructor builds the tree. The other methods remove workspace entries, track a news-provider
 * refresh time and a user-changed-news flag, and read or write the user configuration file in the
 * user folder.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.GregorianCalendar;

public class UserSettingsStore
  extends WorkspaceStorage
{
  public final File userDir;
  public final File tradingDir;
  
  public UserSettingsStore(Context context, String name)
  {
    this(context, name, "netdaniafx_");
  }
  
  public static SharedPreferences getDefaultPreferences(Context context, String name)
  {
    return getPreferences("netdaniafx_", context, name);
  }
  
  /**
   * Slashes in the name become underscores, so prefix "p_" with name "a/b" opens "p_a_b". A null
   * name is concatenated as the text "null".
   */
  public static SharedPreferences getPreferences(String prefix, Context context, String name)
  {
    return context.getSharedPreferences(prefix + (name != null ? name.replaceAll("/", "_") : name), Context.MODE_PRIVATE);
  }
  
  /**
   * A null name gets no suffix and opens the same file as getDefaultPreferences with a null name.
   */
  public static SharedPreferences getFacebookSessionPreferences(Context context, String name)
  {
    return getPreferences("netdaniafx_", context, name != null ? name + "_facebook-session" : name);
  }
  
  public static SharedPreferences getTwitterSessionPreferences(Context context, String name)
  {
    return getPreferences("netdaniafx_", context, name != null ? name + "_twitter-session" : name);
  }
  
  /**
   * Each workspace's preference key is built from its layout name. The directory is deleted in
   * finally, so it is removed even if removing the keys throws.
   */
  public void removeWorkspaces(WorkspaceList workspaceList)
  {
    try
    {
      SharedPreferences.Editor editor = this.preferences.edit();
      int i = 0;
      while (i < workspaceList.size())
      {
        editor.remove("workspaces_" + workspaceList.get(i).getLayout().getName());
        i += 1;
      }
      editor.commit();
    }
    finally
    {
      IoUtils2.deleteDirectory(this.directory);
    }
  }
  
  public void removeWorkspace(String name, boolean demo)
  {
    try
    {
      SharedPreferences.Editor editor = this.preferences.edit();
      editor.remove("workspaces_" + name);
      editor.commit();
    }
    finally
    {
      IoUtils2.deleteFile(getFile(name, demo));
    }
  }
  
  public void markNewsProvidersRefreshed()
  {
    SharedPreferences.Editor editor = this.preferences.edit();
    editor.putLong("refresh_ctr_news_providers_ts", System.currentTimeMillis());
    editor.commit();
  }
  
  /**
   * A missing timestamp reads as -1, so the first call is always due. A due check also records the
   * current time, so an immediate second call returns false.
   */
  public boolean isNewsProvidersRefreshDue()
  {
    long l1 = this.preferences.getLong("refresh_ctr_news_providers_ts", -1L);
    long l2 = new GregorianCalendar().getTimeInMillis();
    // refresh at most every 12 hours
    if (l2 - l1 > 43200000L)
    {
      this.preferences.edit().putLong("refresh_ctr_news_providers_ts", l2).commit();
      return true;
    }
    return false;
  }
  
  public void setUserChangedNews(boolean changed)
  {
    SharedPreferences.Editor editor = this.preferences.edit();
    editor.putBoolean("user_changed_news", changed);
    editor.commit();
  }
  
  public void saveUserConfig(WorkspaceList workspaceList, boolean saveData, AccountInfo accountInfo)
    throws IllegalArgumentException, IllegalStateException, IOException
  {
    saveWorkspace(this.userDir, "userConfigFile.xml", workspaceList, saveData, accountInfo);
  }
  
  public void saveUserConfigData(WorkspaceList workspaceList, boolean saveData, AccountInfo accountInfo)
    throws IllegalArgumentException, IllegalStateException, IOException
  {
    saveWorkspaceData(this.userDir, "userConfigFile.xml", workspaceList, saveData, accountInfo);
  }
  
  /**
   * The file named by the list id is overwritten with the text encoded in the platform default
   * charset, and the stream is closed even when the write fails.
   */
  public final void writeConfigFile(QuoteList quoteList, boolean demo)
    throws IllegalArgumentException, IllegalStateException, IOException
  {
    File file = getFile(quoteList.getId(), demo);
    String str = new ConfigSerializer().serialize(quoteList);
    FileOutputStream fileOutputStream = new FileOutputStream(file);
    try
    {
      fileOutputStream.write(str.getBytes());
    }
    finally
    {
      fileOutputStream.close();
    }
  }
  
  public void clearPreferences()
  {
    this.preferences.edit().clear().commit();
  }
  
  public void ensureDirectories()
  {
    IoUtils2.deleteDirectory(this.userDir);
    // The user folder is made again with the workspaces folder inside it.
    if (!this.directory.exists()) {
      this.directory.mkdirs();
    }
    // mkdir creates only one level, so the trading folder needs its parent, the workspaces folder,
    // to exist first.
    if (!this.tradingDir.exists()) {
      this.tradingDir.mkdir();
    }
  }
  
  public InputStream openUserConfigStream()
    throws FileNotFoundException, IOException
  {
    return AppStorage.openChild(this.userDir, "userConfigFile.xml");
  }
  
  public InputStream openConfigStream()
  {
    return openPreferenceStream("CONFIG");
  }
  
  public boolean hasUserChangedNews()
  {
    return this.preferences.getBoolean("user_changed_news", false);
  }
  
  /**
   * Folders are created parent first because mkdir does not create missing parents. A name that
   * StringUtils.isEmpty reports as empty maps to a folder called "null", and slashes become
   * underscores as in the preference name.
   */
  public UserSettingsStore(Context context, String name, String prefix)
  {
    super(context, getPreferences(prefix, context, name));
    File usersDir = new File(this.storageDir, "users");
    if (!usersDir.exists()) {
      usersDir.mkdir();
    }
    if (StringUtils.isEmpty(name))
    {
      this.userDir = new File(usersDir, "null");
    }
    else
    {
      String str = name != null ? name.replaceAll("/", "_") : name;
      this.userDir = new File(usersDir, str);
    }
    if (!this.userDir.exists()) {
      this.userDir.mkdir();
    }
    File workspacesDir = new File(this.userDir, "workspaces");
    setDirectory(workspacesDir);
    this.tradingDir = new File(workspacesDir, "trading");
    if (!this.tradingDir.exists()) {
      this.tradingDir.mkdir();
    }
  }
}
