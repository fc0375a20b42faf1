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
  
  public UserSettingsStore(Context context, String paramString)
  {
    this(context, paramString, "netdaniafx_");
  }
  
  public static SharedPreferences getDefaultPreferences(Context context, String paramString)
  {
    return getPreferences("netdaniafx_", context, paramString);
  }
  
  /**
   * Slashes are replaced because a preferences file name cannot contain '/'. For example, prefix
   * "p_" and name "a/b" give "p_a_b". A null name is concatenated as the text "null".
   */
  public static SharedPreferences getPreferences(String paramString1, Context context, String paramString2)
  {
    return context.getSharedPreferences(paramString1 + (paramString2 != null ? paramString2.replaceAll("/", "_") : paramString2), 0);
  }
  
  public static SharedPreferences getFacebookSessionPreferences(Context context, String paramString)
  {
    // The suffix is added only to a non-null name. A null name stays null and becomes "null" in
    // the file name.
    return getPreferences("netdaniafx_", context, paramString != null ? paramString + "_facebook-session" : paramString);
  }
  
  public static SharedPreferences getTwitterSessionPreferences(Context context, String paramString)
  {
    return getPreferences("netdaniafx_", context, paramString != null ? paramString + "_twitter-session" : paramString);
  }
  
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
      // The workspace directory is deleted even when the preference commit throws.
      IoUtils2.deleteDirectory(this.directory);
    }
  }
  
  public void removeWorkspace(String paramString, boolean paramBoolean)
  {
    try
    {
      SharedPreferences.Editor editor = this.preferences.edit();
      editor.remove("workspaces_" + paramString);
      editor.commit();
    }
    finally
    {
      IoUtils2.deleteFile(getFile(paramString, paramBoolean));
    }
  }
  
  public void markNewsProvidersRefreshed()
  {
    SharedPreferences.Editor editor = this.preferences.edit();
    editor.putLong("refresh_ctr_news_providers_ts", System.currentTimeMillis());
    editor.commit();
  }
  
  public boolean isNewsProvidersRefreshDue()
  {
    // A missing timestamp reads as -1, so the first call is always due.
    long l1 = this.preferences.getLong("refresh_ctr_news_providers_ts", -1L);
    long l2 = new GregorianCalendar().getTimeInMillis();
    // refresh at most every 12 hours
    if (l2 - l1 > 43200000L)
    {
      // The check records the new timestamp itself, so a second call within 12 hours returns
      // false.
      this.preferences.edit().putLong("refresh_ctr_news_providers_ts", l2).commit();
      return true;
    }
    return false;
  }
  
  public void setUserChangedNews(boolean paramBoolean)
  {
    SharedPreferences.Editor editor = this.preferences.edit();
    editor.putBoolean("user_changed_news", paramBoolean);
    editor.commit();
  }
  
  public void saveUserConfig(WorkspaceList workspaceList, boolean paramBoolean, AccountInfo accountInfo)
    throws IllegalArgumentException, IllegalStateException, IOException
  {
    saveWorkspace(this.userDir, "userConfigFile.xml", workspaceList, paramBoolean, accountInfo);
  }
  
  public void saveUserConfigData(WorkspaceList workspaceList, boolean paramBoolean, AccountInfo accountInfo)
    throws IllegalArgumentException, IllegalStateException, IOException
  {
    saveWorkspaceData(this.userDir, "userConfigFile.xml", workspaceList, paramBoolean, accountInfo);
  }
  
  public final void writeConfigFile(QuoteList quoteList, boolean paramBoolean)
    throws IllegalArgumentException, IllegalStateException, IOException
  {
    File file = getFile(quoteList.getId(), paramBoolean);
    String str = new ConfigSerializer().serialize(quoteList);
    FileOutputStream fileOutputStream = new FileOutputStream(file);
    try
    {
      // getBytes() uses the platform default charset. The stream is closed even when the write
      // fails.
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
   * Builds storageDir/users/<name>/workspaces/trading. Each mkdir creates one level only, so
   * parents are created before children. An empty name maps to a directory called "null".
   */
  public UserSettingsStore(Context context, String paramString1, String paramString2)
  {
    super(context, getPreferences(paramString2, context, paramString1));
    File usersDir = new File(this.storageDir, "users");
    if (!usersDir.exists()) {
      usersDir.mkdir();
    }
    if (StringUtils.isEmpty(paramString1))
    {
      this.userDir = new File(usersDir, "null");
    }
    else
    {
      String str = paramString1 != null ? paramString1.replaceAll("/", "_") : paramString1;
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
