/*
 * Runs an instrument search screen shared by subclasses, which decide what a tapped result does.
 * Each text change clears the current query, cancels any running task or pending search, and
 * schedules a new search 500 ms later. Changing the scope searches at once. performSearch runs one
 * InstrumentSearchTask on the session executor. Results from the task or from the search listener
 * are shown only if their request string still equals query, so answers to outdated queries are
 * dropped. A long press opens a popup with actions to add the row to a quote list or to open its
 * details.
 */
package com.veldefen.ui.search;

import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.veldefen.ui.BaseActivity;
import com.veldefen.ui.BaseApplication;
import com.veldefen.ui.views.HoloRadioButton;
import com.veldefen.ui.views.editableTabs.TabItem;
import com.veldefen.utils.ui.task.AbstractAsyncTask;

import java.util.Collection;
import java.util.List;

import unnamed.AnimationIds;
import unnamed.BaseRequest;
import unnamed.BaseRequest3;
import unnamed.ColorIds;
import unnamed.ColorTheme;
import unnamed.ColumnLayout;
import unnamed.ColumnSorter;
import unnamed.DrawableIds2;
import unnamed.DrawableUtils;
import unnamed.InstrumentInfo;
import unnamed.InstrumentSearchTask;
import unnamed.LayoutIds3;
import unnamed.ListLoader;
import unnamed.LoadMoreSearchTask;
import unnamed.LocalQuoteListTask;
import unnamed.NavigationHelper;
import unnamed.PendingItems;
import unnamed.QuickActionPopup;
import unnamed.ResourceIds;
import unnamed.SectionedListAdapter;
import unnamed.SelectionDialogHandler;
import unnamed.StringUtils;
import unnamed.SymbolInfo;
import unnamed.ViewIds;

public abstract class GlobalSearchActivity extends BaseActivity {

  /**
   * Null from the moment text changes until the delayed search runs; it then holds the trimmed
   * input.
   */
  public String query = null;
  /**
   * Delayed runnable posted on searchInput; cancelPendingSearch removes it.
   */
  public Runnable pendingSearch;
  /**
   * Holds at most one running task; every new search cancels the previous one first.
   */
  public AbstractAsyncTask<?, ?> searchTask;

  /**
   * True while the default scope button is checked; search listener results are shown only then.
   */
  public boolean searchInWorkspace = true;
  public RadioGroup scopeGroup;
  public ProgressBar progressBar;
  public ImageView searchIcon;
  public EditText searchInput;
  public ListView resultList;
  public SectionedListAdapter resultAdapter;
  public TextView hintView;

  /**
   * Loaders from the last successful search; loadMoreResults does nothing while this is null.
   */
  public Collection<ListLoader> results;

  public BaseRequest3.RequestContext searchListener;

  public BaseRequest workspace;

  public View emptyView;

  public QuickActionPopup popupMenu;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setupViews();
  }

  @Override
  public void onPause() {
    if (isFinishing()) {
      // The exit animation is swapped only when the activity is really closing, not on every
      // pause.
      overridePendingTransition(0, AnimationIds.search_close_exit);
    }

    super.onPause();
  }

  public void hideResults() {
    // The empty view is detached first so that clearing the rows does not bring it back into view.
    resultList.setEmptyView(null);
    resultList.setVisibility(View.GONE);
    emptyView.setVisibility(View.GONE);
    resultList.setBackgroundColor(Color.TRANSPARENT);
    resultAdapter.clearRows();
  }

  public final void scheduleSearch(Editable s) {
    // Typing "a" then "ab" within 500 ms removes the first runnable, so only "ab" is searched;
    // while the wait lasts, query is null and any late result fails the equals test.
    query = null;
    results = null;
    if (resultAdapter.getCount() > 0) {
      hideResults();
    }

    cancelCurrentTask();
    cancelPendingSearch();

    pendingSearch = new Runnable() {
      @Override
      public void run() {
        query = getSearchInput(GlobalSearchActivity.this).getText().toString().trim();
        performSearch();
      }
    };
    searchInput.postDelayed(pendingSearch, 500);
  }

  public final void initSearchListener() {
    searchListener = new BaseRequest3.RequestContext() {
      @Override
      public void onSearchResults(final List<PendingItems> data, final String req,
          final boolean def) {
        getSearchInput(GlobalSearchActivity.this).post(new Runnable() {
          @Override
          public void run() {
            // Results arrive off the UI thread and are posted to it; they are shown only for
            // workspace scope and the current query.
            if (searchInWorkspace && req.equals(query)) {
              showResults(data);
            }
          }
        });
      }
    };
  }

  public final void dismissPopup() {
    popupMenu.dismiss();
  }

  public BaseRequest loadWorkspace(Bundle extras) {
    // Without extras no workspace is loaded, which hides the scope group.
    if (extras == null) {
      return null;
    }

    String name = extras.getString("WORKSPACE_NAME");
    return session.findWorkspace(name);
  }

  public void initialize() {
    clearActionBar();
  }

  public abstract void onResultClicked(AdapterView<?> parent, View view, int position, long id);

  public BaseRequest3 getSearchConfig() {
    return getBaseApplication().getServices();
  }

  public void hideLoading() {
    searchIcon.setVisibility(View.VISIBLE);
    progressBar.setVisibility(View.GONE);
  }

  public void setupViews() {
    // With an invalid session nothing is set up, not even the content view.
    if (!isSessionValid()) {
      return;
    }

    setContentView(LayoutIds3.global_search);

    Bundle extras = getIntent().getExtras();
    workspace = loadWorkspace(extras);
    scopeGroup = (RadioGroup) findViewById(ViewIds.search_scope_group);

    if (workspace == null || workspace.getColumnLayout() == null) {
      scopeGroup.setVisibility(View.GONE);
    } else {
      ColumnLayout colLayout = workspace.getColumnLayout();
      boolean showScopeGroup =
          getIntent().getBooleanExtra("can.search.in.workspace", false);
      scopeGroup.setVisibility(View.VISIBLE);
      HoloRadioButton workspaceBtn = (HoloRadioButton) scopeGroup.getChildAt(0);
      HoloRadioButton btn = (HoloRadioButton) scopeGroup.getChildAt(1);

      workspaceBtn.setTextColor(NavigationHelper.getSettingsHolder().getNormalFontColor());
      btn.setTextColor(NavigationHelper.getSettingsHolder().getNormalFontColor());

      // The workspace button shows the layout's name, or its identifier if the name is null, and
      // is disabled when the intent does not allow workspace search.
      if (showScopeGroup) {
        workspaceBtn.setText(colLayout.getName() != null ? colLayout.getName() : colLayout
            .getIdentifier());
      } else {
        workspaceBtn.setEnabled(false);
      }
      // The change listener is only registered further down, so checking this button does not
      // trigger a search.
      if (!colLayout.isEditable()) {
        searchInWorkspace = true;
        btn.setChecked(true);
        scopeGroup.setVisibility(View.GONE);
      }
    }

    searchIcon = (ImageView) findViewById(ViewIds.search_icon);
    progressBar = (ProgressBar) findViewById(android.R.id.progress);
    hideLoading();
    ColorTheme theme = NavigationHelper.getSettingsHolder();
    findViewById(ViewIds.search_bar).setBackgroundColor(theme.getBackgroundColor());

    DrawableUtils.applyIconStyle(searchIcon, DrawableIds2.ic_search,
        theme.getIconColorOrDefault(), theme.getBorderColorOrDefault());

    hintView = (TextView) findViewById(ViewIds.search_hint);
    hintView.setClickable(false);
    hintView.setText(ResourceIds.search_hint_text);
    hintView.setBackgroundColor(NavigationHelper.getSettingsHolder().getBackgroundColor());

    if (BaseApplication.typefaceRegular != null) {
      hintView.setTypeface(BaseApplication.typefaceRegular);
    }

    resultList = (ListView) findViewById(ViewIds.search_results);
    resultList.setFastScrollEnabled(true);

    resultList.setCacheColorHint(theme.getBackgroundColor());
    resultList.setVisibility(View.GONE);
    DrawableUtils.applyListStyle(resultList);
    resultAdapter = new SectionedListAdapter(this, session.getUserConfig().getInstrSearch().getDirectories());
    resultList.setAdapter(resultAdapter);

    emptyView = findViewById(ViewIds.search_empty);
    emptyView.setVisibility(View.GONE);
    emptyView.setBackgroundDrawable(DrawableUtils.getBackgroundDrawable(false));

    scopeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(RadioGroup group, int checkedId) {
        onScopeChanged(group, checkedId);
      }
    });
    searchInput = (EditText) findViewById(ViewIds.search_input);

    if (BaseApplication.typefaceRegular != null) {
      searchInput.setTypeface(BaseApplication.typefaceRegular);
    }
    // Must run before any search starts, because each InstrumentSearchTask is handed
    // searchListener.
    initSearchListener();

    searchInput.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {}

      @Override
      public void afterTextChanged(Editable s) {
        handleTextChanged(GlobalSearchActivity.this, s);
      }
    });

    resultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        onResultClicked(parent, view, position, id);
      }
    });
    resultList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
      @Override
      public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        showItemPopup(parent, view, position, id);
        return true;
      }
    });

    initialize();
  }

  public static void handleTextChanged(GlobalSearchActivity gsa, Editable s) {
    gsa.scheduleSearch(s);
  }

  public void onScopeChanged(RadioGroup group, int checkedId) {
    // Unlike typing, a scope change searches at once with no delay.
    searchInWorkspace = checkedId == ViewIds.search_scope_default;
    hideResults();
    cancelCurrentTask();
    cancelPendingSearch();
    query = getSearchInput(this).getText().toString().trim();
    performSearch();
  }

  public static EditText getSearchInput(GlobalSearchActivity gsa) {
    return gsa.searchInput;
  }

  public final void cancelPendingSearch() {
    if (pendingSearch != null) {
      searchInput.removeCallbacks(pendingSearch);
      pendingSearch = null;
    }
  }

  public void showLoading() {
    searchIcon.setVisibility(View.GONE);
    progressBar.setVisibility(View.VISIBLE);
  }

  public void showItemPopup(AdapterView<?> parent, View view, int position, long id) {

    // Get view offset in window to anchor the popup
    int[] coords = new int[2];
    view.getLocationInWindow(coords);

    // Set popupMenu position on each click
    final Rect anchorRect =
        new Rect(coords[0], coords[1], coords[0] + view.getWidth(), coords[1] + view.getHeight());
    popupMenu = new QuickActionPopup(this, view, anchorRect);

    SymbolInfo activeSymbol = null;
    // InstrumentInfo rows yield a symbol only when they are neither header nor placeholder;
    // SymbolInfo rows only when the workspace has an id; in every other case null goes to the add
    // handler.
    if (resultList.getItemAtPosition(position) instanceof InstrumentInfo) {
      InstrumentInfo searchItem = (InstrumentInfo) resultList.getItemAtPosition(position);
      if (!searchItem.header && !searchItem.placeholder) {
        activeSymbol = LocalQuoteListTask.createQuoteRequest(searchItem);
      }
    } else if (resultList.getItemAtPosition(position) instanceof SymbolInfo
        && workspace != null && workspace.getId() != null) {
      activeSymbol = (SymbolInfo) resultList.getItemAtPosition(position);
    }

    int color = BaseApplication.resources.getColor(ColorIds.quick_action_icon);
    Drawable drawable = DrawableUtils.getTintedDrawable(DrawableIds2.ic_add_quotelist, color);
    View.OnClickListener addHandler = createAddListener(activeSymbol);
    popupMenu.addItemWithDrawable(drawable, "Add to Quotelist", addHandler);

    View.OnClickListener detailsHandler = createDetailsListener(parent, view, position, id);
    TabItem item = workspace == null ? null : NavigationHelper.findTabById(workspace.getId());
    // When a tab matches the workspace id, its getBadgeCount value is used as the drawable
    // resource; otherwise the default details icon is used.
    int resource = item == null ? DrawableIds2.ic_quote_details : item.getBadgeCount();
    Drawable detailsDrawable = DrawableUtils.getTintedDrawable(resource, color);
    popupMenu.addItemWithDrawable(detailsDrawable, "Quote Details", detailsHandler);
    popupMenu.show();
  }

  public final View.OnClickListener createDetailsListener(final AdapterView<?> parent,
      final View view, final int position, final long id) {
    return new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        onResultClicked(parent, view, position, id);
      }
    };
  }

  public void runSearchTask(AbstractAsyncTask<?, ?> task) {
    showLoading();
    searchTask = task;
    // The loading spinner is shown before the task starts, and each result callback hides it
    // again.
    task.execute(session.getExecutor());
  }

  public void cancelCurrentTask() {
    if (searchTask != null) {
      // Loading is hidden only when a task was actually running.
      hideLoading();

      searchTask.cancel();
      searchTask = null;
    }
  }

  public void closeActivity(View v) {
    // Closes only when no non-blank query is stored.
    if (query == null || query.trim().length() == 0) {
      finish();
    }
  }

  public View.OnClickListener createAddListener(SymbolInfo si) {
    return new SelectionDialogHandler(this, si, workspace == null ? null : workspace.getId());
  }

  public void startSearch(View v) {}

  public void performSearch() {
    cancelCurrentTask();

    // A blank query only cancels, leaving nothing running.
    if (!StringUtils.isBlank(query)) {
      runSearchTask(new InstrumentSearchTask(query, null, null, null, workspace,
          searchInWorkspace, searchListener, getSearchConfig()) {
        @Override
        public void onSearchResult(Exception ex, boolean def,
            Collection<ListLoader> loaders, List<SymbolInfo> items, String req) {
          hideLoading();

          if (ex == null) {
            results = loaders;
            // Items are shown only when no loaders came back, the result is not flagged def, and
            // the request still matches query.
            if (loaders == null && !def && req.equals(query)) {
              showResults(items);
            }
          } else {
            hideResults();
            // def selects the workspace failure message, otherwise the global one.
            int msg = def ? ResourceIds.search_failed_workspace : ResourceIds.search_failed_global;
            showSearchWarning(GlobalSearchActivity.this, getString(msg));
          }
        }
      });
    }
  }

  public void loadMoreResults(ColumnSorter loader) {
    // A visible progress bar means a task is still running, so no second load starts.
    if (results != null && progressBar.getVisibility() == View.GONE) {
      cancelCurrentTask();

      runSearchTask(new LoadMoreSearchTask(query, loader, results, getSearchConfig()) {
        @Override
        public void onPostExecute(Exception ex, Void res) {
          hideLoading();

          if (ex != null) {
            // The failure message follows the current scope.
            int msg =
                searchInWorkspace ? ResourceIds.search_failed_workspace
                    : ResourceIds.search_failed_global;
            showSearchError(GlobalSearchActivity.this, getString(msg));
          }
        }
      });
    }
  }

  public void showResults(List<?> data) {
    resultAdapter.setRows(data);
    resultList.setBackgroundColor(NavigationHelper.getSettingsHolder().getBackgroundColor());
    resultList.setVisibility(View.VISIBLE);
    // The list shows the empty view while it has no rows.
    resultList.setEmptyView(emptyView);
  }

  public static void showSearchWarning(GlobalSearchActivity gsa, String msg) {
    // The warning and error helpers both show the message as HTML.
    gsa.showHtmlMessage(msg);
  }

  public static void showSearchError(GlobalSearchActivity gsa, String msg) {
    gsa.showHtmlMessage(msg);
  }
}
