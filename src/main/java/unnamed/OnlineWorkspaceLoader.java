/*
 * Downloads the user's and the super user's online workspaces and their quote lists into two
 * QuoteListManager instances that listeners read. A full download sends a workspace-list request
 * over the connection and parses the JSON reply into MenuSections. A WorkspaceContentDownloadTask
 * on the executor then fetches each section's quote lists and waits for them. The result is posted
 * through the handler and applied to the matching manager; the downloading flag is cleared, and
 * onFailure notifies the listeners and starts any request deferred while that kind was busy. Each
 * kind keeps at most one deferred request, and a newer one replaces an older one.
 */
package unnamed;

import com.veldefen.sungard.tabs.OnlineWorkspaceQuoteListTabItem;
import com.veldefen.ui.views.editableTabs.TabItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class OnlineWorkspaceLoader extends CallbackTask2<OnlineWorkspaceLoader.Listener> {
  public static final Logger logger3   = Logger.getLogger(OnlineWorkspaceLoader.class.getName());

  public final AlertSource       listener;
  public final Executor              executor;
  public final QuoteListManager userQuoteLists;
  public final QuoteListManager superUserQuoteLists;

  /**
   * Set when a user download or refresh starts and cleared only in applyUserWorkspaces. While it
   * is true, new user requests are deferred instead of started.
   */
  public boolean userDownloading;

  public boolean superUserDownloading;

  /**
   * Holds at most one deferred user request. A newer one overwrites it, and onFailure runs it and
   * then clears it once userDownloading is false.
   */
  public Runnable      pendingUserRunnable;

  public Runnable      pendingSuperUserRunnable;

  public OnlineWorkspaceLoader(HandlerProvider callbackHandler, Connection store, LabelPair sink, Executor executor, String token, String serverUrl, ClientCallback shorcutCallback, AlertSource errorListener) {
    super(callbackHandler, store, sink, token, serverUrl, shorcutCallback);
    this.executor           = executor;
    listener                = errorListener;
    // Both managers are built from the handler provider's version value.
    userQuoteLists          = new QuoteListManager(callbackHandler.getVersion());
    superUserQuoteLists     = new QuoteListManager(callbackHandler.getVersion());
    userDownloading         = false;
    superUserDownloading    = false;
  }

  /**
   * Filters the navigation tabs down to online-workspace quote-list tabs and keeps their order. It
   * returns an empty list when the tabs are null or empty.
   */
  public static List<OnlineWorkspaceQuoteListTabItem> collectOnlineWorkspaceTabs() {
    List<OnlineWorkspaceQuoteListTabItem> sections = new ArrayList<>();
    List<TabItem> tabs = NavigationHelper.getTabItems();
    if ((tabs != null) && (tabs.size() > 0)) {
      for (int i=0; i<tabs.size(); i++) {
        TabItem item = tabs.get(i);
        if (item instanceof OnlineWorkspaceQuoteListTabItem) {
          sections.add((OnlineWorkspaceQuoteListTabItem)item);
        }
      }
    }
    return sections;
  }

  /**
   * Starts both list downloads, limited to the currently open tabs, or defers each kind that is
   * already downloading. A deferred run collects the tabs again when it executes, so it sees tabs
   * opened in the meantime.
   */
  @Override
  public void parseResponse() throws JSONException {
    if (OnlineWorkspaceLoader.logger3.isLoggable(Level.FINEST)) {
      OnlineWorkspaceLoader.logger3.log(Level.FINEST, "start downloading online workspaces.");
    }

    List<OnlineWorkspaceQuoteListTabItem> localTabs = OnlineWorkspaceLoader.collectOnlineWorkspaceTabs();
    if (userDownloading) {
      pendingUserRunnable = new Runnable() {
        @Override
        public void run() {
          try {
            List<OnlineWorkspaceQuoteListTabItem> tabs = OnlineWorkspaceLoader.collectOnlineWorkspaceTabs();
            OnlineWorkspaceLoader.this.downloadUserWorkspaces(tabs);
          }
          catch (JSONException ex)
          {

          }
        }
      };
    } else {
      downloadUserWorkspaces(localTabs);
    }
    if (superUserDownloading) {
      pendingSuperUserRunnable = new Runnable() {
        @Override
        public void run() {
          try {
            List<OnlineWorkspaceQuoteListTabItem> tabs = OnlineWorkspaceLoader.collectOnlineWorkspaceTabs();
            OnlineWorkspaceLoader.this.downloadSuperUserWorkspaces(tabs);
          }
          catch (JSONException ex)
          {

          }
        }
      };
    } else {
      downloadSuperUserWorkspaces(localTabs);
    }
  }

  @Override
  public String getLogMessage()
  {
    return "Exception while downloading the online workspaces.";
  }

  /**
   * Looks up the code pair in the manager chosen by isSuperUser.
   */
  public SectionGroup findQuoteList(String workspaceCode, String quoteListCode, boolean isSuperUser)
  {
    QuoteListManager manager = isSuperUser ? superUserQuoteLists : userQuoteLists;
    return manager.findTab(workspaceCode, quoteListCode);
  }

  /**
   * Whatever its name, this runs after every applied result, success or not. It notifies all
   * listeners with both managers and then starts a deferred request whose kind is no longer
   * downloading.
   */
  @Override
  public void onFailure() {
    for (int i = 0; i < callbacks.size(); i++) {
      callbacks.get(i).onListsUpdated(userQuoteLists, superUserQuoteLists);
    }

    // Both conditions are needed because applying the super-user result also calls this while a
    // user download may still be running. The run itself sets userDownloading again.
    if ((pendingUserRunnable != null) && (!userDownloading)) {
      pendingUserRunnable.run();
      pendingUserRunnable = null;
    }
    if ((pendingSuperUserRunnable != null) && (!superUserDownloading)) {
      pendingSuperUserRunnable.run();
      pendingSuperUserRunnable = null;
    }
  }

  /**
   * Null tabs make the content task fetch every workspace, not only those with open tabs. Each
   * kind has its own try, so a failure starting one still lets the other start. The downloading
   * flags are not checked here.
   */
  public void downloadAllWorkspaces() {
    try {
      downloadSuperUserWorkspaces(null);
    }
    catch (Exception ex) {
    }
    try {
      downloadUserWorkspaces(null);
    }
    catch (Exception ex) {
    }
  }

  /**
   * Refreshes only the quote lists that diffAgainst reports for the open tabs, without sending a
   * new workspace-list request. When nothing needs fetching, it still posts an empty result so the
   * flag is cleared and the listeners run.
   */
  public final void requestSuperUserWorkspaces() {
    superUserDownloading = true;

    final List<OnlineWorkspaceQuoteListTabItem> localTabs = collectOnlineWorkspaceTabs();
    List downloadList = superUserQuoteLists.diffAgainst(localTabs);
    if (downloadList.size() > 0) {
      // app.getVersion() is passed along as the streaming token for the content requests.
      final String streamingToken = app.getVersion();

      // Null tabs tell the task to fetch every entry in downloadList. Super-user requests use the
      // store's primary value, and user requests use the secondary value.
      final WorkspaceContentDownloadTask task = new WorkspaceContentDownloadTask(cache, store.getPrimary(), downloadList, null, streamingToken, true) {
        @Override
        public void onDownloaded(List<MenuSection> sections)
        {
          // Posted with lastUpdateSuccessful false, whereas the full download path passes true.
          OnlineWorkspaceLoader.this.postSuperUserResult(sections, false);
        }
      };
      this.executor.execute(task);
    } else {
      postSuperUserResult(Collections.<MenuSection>emptyList(), false);
    }
  }

  public final void requestUserWorkspaces() {
    userDownloading = true;

    final List<OnlineWorkspaceQuoteListTabItem> tabs = collectOnlineWorkspaceTabs();
    List downloadList = userQuoteLists.diffAgainst(tabs);
    if (downloadList.size() > 0) {
      final String streamingToken = app.getVersion();

      final WorkspaceContentDownloadTask task = new WorkspaceContentDownloadTask(cache, store.getSecondary(), downloadList, null, streamingToken, false) {
        @Override
        public void onDownloaded(List<MenuSection> sections) {
          OnlineWorkspaceLoader.this.postUserResult(sections, false);
        }

      };
      this.executor.execute(task);
    } else {
      postUserResult(Collections.<MenuSection>emptyList(), false);
    }
  }

  /**
   * Same deferral pattern as parseResponse, but for the diff-based refresh. The user kind is
   * handled before the super-user kind.
   */
  public void requestWorkspacesWhenReady() {
    if (userDownloading) {
      pendingUserRunnable = new Runnable() {
       @Override
       public void run() {
          OnlineWorkspaceLoader.this.requestUserWorkspaces();
        }
      };
    } else {
      requestUserWorkspaces();
    }
    if (superUserDownloading) {
      pendingSuperUserRunnable = new Runnable() {
        @Override
        public void run() {
          OnlineWorkspaceLoader.this.requestSuperUserWorkspaces();
        }
      };
    } else {
      requestSuperUserWorkspaces();
    }
  }

  /**
   * Sends the super-user workspace-list request. tabs limit which workspaces get their content
   * downloaded, and null means all of them. On this path the result is always posted with true,
   * and errors arrive as a null section list.
   */
  public final void downloadSuperUserWorkspaces(List<OnlineWorkspaceQuoteListTabItem> tabs)
          throws JSONException
  {
    superUserDownloading = true;

    final String streamingToken = app.getVersion();

    final WorkspaceListRequest req = new WorkspaceListRequest(cache, store.getPrimary(), true, executor, tabs, streamingToken) {
      @Override
      public void onWorkspacesReceived(List<MenuSection> sections) {
        OnlineWorkspaceLoader.this.postSuperUserResult(sections, true);
      }

    };
    req.send();
    // This runs right after the request is sent, not when the reply arrives.
    cache.onRefresh();
  }

  public final void downloadUserWorkspaces(List<OnlineWorkspaceQuoteListTabItem> tabs) throws JSONException
  {
    userDownloading = true;
    final String streamingToken = app.getVersion();
    final WorkspaceListRequest req = new WorkspaceListRequest(cache, store.getSecondary(), false, executor, tabs, streamingToken) {
      @Override
      public void onWorkspacesReceived(List<MenuSection> sections) {
        OnlineWorkspaceLoader.this.postUserResult(sections, true);
      }

    };
    req.send();
    cache.onRefresh();
  }

  /**
   * The current time in milliseconds is sent as a string under androidWorkspaces. req_type and
   * pref_type are fixed values, and accountCode goes in as user_name.
   */
  public static JSONObject buildWorkspaceRequest(String accountCode) throws JSONException {
    JSONObject json = new JSONObject();
    json.put("androidWorkspaces", Long.toString(System.currentTimeMillis()));
    json.put("req_type", 20);
    json.put("user_name", accountCode);

    json.put("pref_type", "MMWS");
    return json;
  }

  /**
   * Posting through getHandler() makes the apply step, and with it the flag update and listener
   * calls, run on that handler's queue instead of on the thread that did the download.
   */
  public final void postSuperUserResult(final List<MenuSection> menuSections, final boolean lastUpdateSuccessful) {
    TwoInputTask task = new TwoInputTask<List<MenuSection>, Boolean>(menuSections, lastUpdateSuccessful) {
      @Override
      public void process(List<MenuSection> menuSections, Boolean lastUpdateSuccessful) {
        OnlineWorkspaceLoader.this.applySuperUserWorkspaces(menuSections, lastUpdateSuccessful.booleanValue());
      }
    };
    getHandler().post(task);
  }

  public final void postUserResult(final List<MenuSection> menuSections, final boolean lastUpdateSuccessful) {
    TwoInputTask task = new TwoInputTask<List<MenuSection>, Boolean>(menuSections, lastUpdateSuccessful) {
      @Override
      public void process(List<MenuSection> menuSections, Boolean lastUpdateSuccessful) {
        OnlineWorkspaceLoader.this.applyUserWorkspaces(menuSections, lastUpdateSuccessful.booleanValue());
      }
    };
    getHandler().post(task);
  }

  /**
   * Order matters here: the manager is updated before the flag is cleared and onFailure runs.
   * Listeners therefore see the new lists, and a deferred refresh diffs against them.
   */
  public final void applyUserWorkspaces(List<MenuSection> sections, boolean lastUpdateSuccessful) {
    final AccountInfo acc = app.getAccountInfo();

    this.userQuoteLists.update(sections, lastUpdateSuccessful, url, tag, session, listener, acc);
    userDownloading = false;
    onFailure();
  }

  public final void applySuperUserWorkspaces(List<MenuSection> sections, boolean lastUpdateSuccessful) {
    final AccountInfo acc = app.getAccountInfo();

    this.superUserQuoteLists.update(sections, lastUpdateSuccessful, url, tag, session, listener, acc);
    superUserDownloading = false;
    onFailure();
  }

  public QuoteListManager getUserQuoteLists() {
    return userQuoteLists;
  }

  public QuoteListManager getSuperUserQuoteLists() {
    return superUserQuoteLists;
  }

  public static abstract interface Listener
  {
    public abstract void onListsUpdated(QuoteListManager userQuoteLists, QuoteListManager superUserQuoteLists);
  }

  /**
   * First step of a full download. It sends the list request and, acting as the DataSink, receives
   * the reply. Every outcome ends in a call to onWorkspacesReceived, with null on an error or a
   * parse failure.
   */
  public static abstract class WorkspaceListRequest
          implements DataSink
  {
    public final Connection connection;

    /**
     * The loader fills this from the store's primary or secondary value, and send uses it as
     * user_name.
     */
    public final String customerId;

    public final boolean superUser;

    public final Executor executor;

    public final String streamingToken;

    /**
     * Null means the content of every workspace is downloaded.
     */
    public final List<OnlineWorkspaceQuoteListTabItem> localTabs;

    public abstract void onWorkspacesReceived(List<MenuSection> sections);

    public WorkspaceListRequest(Connection store, String customerId, boolean downloadSuperUserWorkspaces, Executor executor, List<OnlineWorkspaceQuoteListTabItem> tabs, String streamingToken)
    {
      connection = store;
      this.customerId = customerId;
      superUser = downloadSuperUserWorkspaces;
      this.executor = executor;
      this.streamingToken = streamingToken;
      this.localTabs = tabs;
    }

    @Override
    public void accept(SymbolRequest2 response) {
      try {
        // The reply's label carries the JSON body.
        JSONObject json = new JSONObject(response.getLabel());
        final List<MenuSection> sections = parseWorkspaces(json, this.superUser);

        if (OnlineWorkspaceLoader.logger3.isLoggable(Level.FINEST)) {
          String logMessage = superUser ? "Finish downloading the online super user workspaces: customerId=" + customerId + ", count=" + sections.size() : "Finish downloading the online user workspaces: customerId=" + customerId + ", count=" + sections.size();

          OnlineWorkspaceLoader.logger3.log(Level.FINEST, logMessage);
        }

        // An empty list skips the content task and is reported right away.
        if (sections.size() > 0)
        {
          WorkspaceContentDownloadTask task = new WorkspaceContentDownloadTask(connection, customerId, sections, localTabs, streamingToken, superUser) {
            @Override
            public void onDownloaded(List<MenuSection> localSections) {
              OnlineWorkspaceLoader.WorkspaceListRequest.this.onWorkspacesReceived(localSections);
            }

          };
          executor.execute(task);
        } else {
          onWorkspacesReceived(sections);
        }
      }
      catch (Exception ex) {
        String logMessage = superUser ? "Exception while processing the received story response for online super user workspaces: customerId=" + customerId : "Exception while processing the received story response for online user workspaces: customerId=" + customerId;

        OnlineWorkspaceLoader.logger3.log(Level.SEVERE, logMessage, ex);
        onWorkspacesReceived(null);
      }
    }

    @Override
    public void onError(int error, byte type) {
      if (OnlineWorkspaceLoader.logger3.isLoggable(Level.FINEST)) {
        String logMessage = superUser ? "Unavailable request to download the online super user workspaces: customerId=" + customerId : "Unavailable request to download the online user workspaces: customerId=" + customerId;

        OnlineWorkspaceLoader.logger3.log(Level.FINEST, logMessage);
      }

      onWorkspacesReceived(null);
    }

    public final void send()
            throws JSONException
    {
      JSONObject json = OnlineWorkspaceLoader.buildWorkspaceRequest(customerId);
      // The wire format is the JSON text, a pipe, then the streaming token.
      String request = json.toString() + "|" + streamingToken;
      connection.sendRequest(request, this);
    }

    /**
     * A reply without a data key yields an empty list. Each element must be an object with ID and
     * Name; otherwise the exception propagates to accept, which reports null.
     */
    public static List<MenuSection> parseWorkspaces(JSONObject json, boolean downloadSuperUserWorkspaces) throws JSONException {
      List<MenuSection> sections = new ArrayList<>();
      if (json.has("data")) {
        JSONArray data = json.getJSONArray("data");
        for (int i = 0; i < data.length(); i++) {
          JSONObject workspace = (JSONObject)data.get(i);

          String id = workspace.getString("ID");
          String name = workspace.getString("Name");
          sections.add(new MenuSection(id, name, downloadSuperUserWorkspaces));
        }
      }
      return sections;
    }
  }

  /**
   * Second step of a download. For each selected section it starts a QuoteListDownloader; all of
   * them share one CompletionMonitor. It then flushes the connection, blocks until the monitor
   * completes, and passes the list it was given to onDownloaded. Any exception produces
   * onDownloaded(null). Because it blocks, callers run it on the executor.
   */
  public static abstract class WorkspaceContentDownloadTask implements Runnable {
    public final Connection connection;
    public final String customerId;
    public final List<OnlineWorkspaceQuoteListTabItem> localTabs;
    public final List<MenuSection> menuSections;
    public final String streamingToken;
    public final boolean superUser;

    public abstract void onDownloaded(List<MenuSection> sections);

    public WorkspaceContentDownloadTask(Connection store, String customerId, List<MenuSection> menuSections, List<OnlineWorkspaceQuoteListTabItem> tabs, String streamingToken, boolean downloadSuperUserWorkspaces) { connection = store;
      this.customerId     = customerId;
      this.localTabs      = tabs;
      this.menuSections   = menuSections;
      this.streamingToken = streamingToken;
      superUser = downloadSuperUserWorkspaces; }


    @Override
    public final void run() {
      try {
        if (OnlineWorkspaceLoader.logger3.isLoggable(Level.FINEST)) {
          String logMessage = superUser ? "Start downloading the content of the online super user workspaces: customerId=" + customerId + ", count=" + menuSections.size() : "Start downloading the content of the online user workspaces: customerId=" + customerId + ", count=" + menuSections.size();

          OnlineWorkspaceLoader.logger3.log(Level.FINEST, logMessage);
        }

        if (menuSections.size() > 0) {
          // One monitor is shared by every downloader started in the loop below.
          CompletionMonitor monitor = new CompletionMonitor(0, 0);
          for (int i = 0; i < menuSections.size(); i++) {
            MenuSection menuSection = menuSections.get(i);
            // Without local tabs every workspace is downloaded; otherwise only those with an open tab.
            boolean useQuoteList = true;
            if (localTabs != null) {
              useQuoteList = false;
              for (int j = 0; (j < localTabs.size()) && (!useQuoteList); j++) {
                OnlineWorkspaceQuoteListTabItem tab = localTabs.get(j);
                // For example, a tab whose parent workspace id is W and whose super-user flag is
                // true selects section W only when that section's isEnabled() is also true.
                if ((tab.getParentWorkspaceId().equals(menuSection.getLabel())) && (tab.isSuperUserQuoteList() == menuSection.isEnabled()))
                  useQuoteList = true;
              }
            }
            // Sections that are not selected are neither reset nor downloaded.
            if (useQuoteList) {
              menuSection.reset();
              QuoteListDownloader task = new QuoteListDownloader(connection, menuSection, monitor, customerId, streamingToken, superUser);
              task.startDownload();
            }
          }
          // The flush happens before the wait, so the queued requests go out.
          connection.flush();
          monitor.waitForCompletion();
        }

        onDownloaded(menuSections);
      } catch (Exception ex) {
        String logMessage = superUser ? "Exception while downloading the content of the online super user workspaces: customerId=" + customerId : "Exception while downloading the content of the online user workspaces: customerId=" + customerId;

        OnlineWorkspaceLoader.logger3.log(Level.SEVERE, logMessage, ex);
        onDownloaded(null);
      }
    }
  }
}
