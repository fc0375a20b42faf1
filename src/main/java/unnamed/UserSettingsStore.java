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
  
  public UserSettingsStore(Context paramContext, String paramString)
  {
    this(paramContext, paramString, "netdaniafx_");
  }
  
  public static SharedPreferences getDefaultPreferences(Context paramContext, String paramString)
  {
    return getPreferences("netdaniafx_", paramContext, paramString);
  }
  
  /**
   * Slashes are replaced because a preferences file name cannot contain '/'. For example, prefix
   * "p_" and name "a/b" give "p_a_b". A null name is concatenated as the text "null".
   */
  public static SharedPreferences getPreferences(String paramString1, Context paramContext, String paramString2)
  {
    return paramContext.getSharedPreferences(paramString1 + (paramString2 != null ? paramString2.replaceAll("/", "_") : paramString2), 0);
  }
  
  public static SharedPreferences getFacebookSessionPreferences(Context paramContext, String paramString)
  {
    // The suffix is added only to a non-null name. A null name stays null and becomes "null" in
    // the file name.
    return getPreferences("netdaniafx_", paramContext, paramString != null ? paramString + "_facebook-session" : paramString);
  }
  
  public static SharedPreferences getTwitterSessionPreferences(Context paramContext, String paramString)
  {
    return getPreferences("netdaniafx_", paramContext, paramString != null ? paramString + "_twitter-session" : paramString);
  }
  
  public void removeWorkspaces(WorkspaceList paramWorkspaceList)
  {
    try
    {
      SharedPreferences.Editor localEditor = this.preferences.edit();
      int i = 0;
      while (i < paramWorkspaceList.size())
      {
        localEditor.remove("workspaces_" + paramWorkspaceList.get(i).getLayout().getName());
        i += 1;
      }
      localEditor.commit();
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
      SharedPreferences.Editor localEditor = this.preferences.edit();
      localEditor.remove("workspaces_" + paramString);
      localEditor.commit();
    }
    finally
    {
      IoUtils2.deleteFile(getFile(paramString, paramBoolean));
    }
  }
  
  public void markNewsProvidersRefreshed()
  {
    SharedPreferences.Editor localEditor = this.preferences.edit();
    localEditor.putLong("refresh_ctr_news_providers_ts", System.currentTimeMillis());
    localEditor.commit();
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
    SharedPreferences.Editor localEditor = this.preferences.edit();
    localEditor.putBoolean("user_changed_news", paramBoolean);
    localEditor.commit();
  }
  
  public void saveUserConfig(WorkspaceList paramWorkspaceList, boolean paramBoolean, AccountInfo paramAccountInfo)
    throws IllegalArgumentException, IllegalStateException, IOException
  {
    saveWorkspace(this.userDir, "userConfigFile.xml", paramWorkspaceList, paramBoolean, paramAccountInfo);
  }
  
  public void saveUserConfigData(WorkspaceList paramWorkspaceList, boolean paramBoolean, AccountInfo paramAccountInfo)
    throws IllegalArgumentException, IllegalStateException, IOException
  {
    saveWorkspaceData(this.userDir, "userConfigFile.xml", paramWorkspaceList, paramBoolean, paramAccountInfo);
  }
  
  public final void writeConfigFile(QuoteList paramQuoteList, boolean paramBoolean)
    throws IllegalArgumentException, IllegalStateException, IOException
  {
    File localFile = getFile(paramQuoteList.getId(), paramBoolean);
    String str = new ConfigSerializer().serialize(paramQuoteList);
    FileOutputStream localFileOutputStream = new FileOutputStream(localFile);
    try
    {
      // getBytes() uses the platform default charset. The stream is closed even when the write
      // fails.
      localFileOutputStream.write(str.getBytes());
    }
    finally
    {
      localFileOutputStream.close();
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
  public UserSettingsStore(Context paramContext, String paramString1, String paramString2)
  {
    super(paramContext, getPreferences(paramString2, paramContext, paramString1));
    File localUsersDir = new File(this.storageDir, "users");
    if (!localUsersDir.exists()) {
      localUsersDir.mkdir();
    }
    if (StringUtils.isEmpty(paramString1))
    {
      this.userDir = new File(localUsersDir, "null");
    }
    else
    {
      String str = paramString1 != null ? paramString1.replaceAll("/", "_") : paramString1;
      this.userDir = new File(localUsersDir, str);
    }
    if (!this.userDir.exists()) {
      this.userDir.mkdir();
    }
    File localWorkspacesDir = new File(this.userDir, "workspaces");
    setDirectory(localWorkspacesDir);
    this.tradingDir = new File(localWorkspacesDir, "trading");
    if (!this.tradingDir.exists()) {
      this.tradingDir.mkdir();
    }
  }
}
