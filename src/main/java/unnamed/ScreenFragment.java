package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.veldefen.ui.quotelist.QuotesListPanel;
import com.veldefen.ui.quotelist.QuotesListView;
import com.veldefen.ui.quotelist.QuotesTableLayout;

import java.util.Collections;

/**
 * The page base of every quote list: one BaseRequest (a list of instruments) shown as a table
 * with a fixed header, paged in the tab activity that hosts it. The host builds the request from
 * the page's arguments (LifecycleCallbacks.onCreateState); a row click opens the intent that the
 * page builds with createIntent.
 */
public abstract class ScreenFragment extends BaseFragment implements QuoteTable {

	/**
	 * The activity that pages the lists.
	 */
	public interface Host {
		boolean isAlternateMode();

		boolean isCurrentFragment(ScreenFragment fragment);
	}

	/**
	 * A host that also builds the pages' requests and shows their loading state.
	 */
	public interface HostActivity extends Host, LifecycleCallbacks {
	}

	/**
	 * The views of one page: the horizontally scrolling panel with the header table above the
	 * list of rows.
	 */
	public static class ViewHolder {
		public final QuotesListPanel panel;
		public final QuotesTableLayout tableLayout;
		public final QuotesListView rowsView;
		public BaseQuoteListView adapter;

		public ViewHolder(QuotesListPanel panel, QuotesTableLayout tableLayout, QuotesListView rowsView) {
			this.panel = panel;
			this.tableLayout = tableLayout;
			this.rowsView = rowsView;
		}

		/**
		 * The adapter that binds the rows.
		 */
		public BaseQuoteListView getListView() {
			return adapter;
		}
	}

	public BaseRequest request;
	public Host host;
	public LifecycleCallbacks callbacks;
	public ViewHolder viewHolder;
	public boolean updating;
	public final ColumnSettings columnSettings = new ColumnSettings();
	/** The request whose columns the header shows. */
	public BaseRequest columnsShown;

	/**
	 * Redraws the rows on screen when a quote of this page arrives (what 0 snapshot, 3 update).
	 */
	public final Handler quoteHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// The stream service outlives an application that started again (as the tests do):
			// pages of the one before draw nothing, nor does a page already detached (quotes
			// queued before its subscriptions were cancelled still reach it).
			if (viewHolder != null && viewHolder.adapter != null && getActivity() != null && getBaseApplication() == AppContext.getInstance().getApplication()) {
				viewHolder.rowsView.refreshVisibleItems();
			}
		}
	};

	/**
	 * Streams the quotes of the rows on screen; the page's other rows are released. Before the
	 * rows are laid out none is on screen, and the layout callback asks again.
	 */
	public final Runnable subscribeVisible = new Runnable() {
		@Override
		public void run() {
			if (updating && viewHolder != null && viewHolder.adapter != null && request != null
					&& viewHolder.rowsView.getChildCount() > 0) {
				getBaseApplication().getConnection().getConnectionManager()
						.subscribe(quoteHandler, request.getColumnLayout(), viewHolder.adapter.collectUnloadedItems());
			}
		}
	};

	/**
	 * The intent a click on a row opens.
	 */
	public abstract Intent createIntent(BaseRequest request, QuoteItem2 item, int position);

	public BaseRequest getRequest() {
		return request;
	}

	public void setQuoteList(BaseRequest request) {
		this.request = request;
	}

	public String getTitle() {
		return request != null ? request.getName() : "";
	}

	/**
	 * A page's tab shows its title.
	 */
	@Override
	public String getTagOrEmpty() {
		return getTitle() != null ? getTitle() : "";
	}

	public ViewHolder getViewHolder() {
		return viewHolder;
	}

	/**
	 * The list view of the page, whose adapter is notified when alerts of its instruments change.
	 */
	public QuotesListView getAlertsScreen() {
		return viewHolder != null ? viewHolder.rowsView : null;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (activity instanceof Host) {
			host = (Host) activity;
		}
		if (activity instanceof LifecycleCallbacks) {
			callbacks = (LifecycleCallbacks) activity;
		}
	}

	@Override
	public void onDetach() {
		Activity activity = getActivity();
		super.onDetach();
		onDetach(activity);
	}

	/**
	 * Called once the page has left its activity.
	 */
	public void onDetach(Activity activity) {
		host = null;
		callbacks = null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		QuotesListPanel panel = new QuotesListPanel(getActivity(), null);
		LinearLayout content = new LinearLayout(getActivity());
		content.setOrientation(LinearLayout.VERTICAL);

		QuotesTableLayout tableLayout = new QuotesTableLayout(getActivity(), null);
		QuotesListView rowsView = new QuotesListView(getActivity(), null);
		tableLayout.setListView(rowsView);
		tableLayout.setHeaderRow(new TableRow(getActivity()));
		rowsView.setHeaderText(new TextView(getActivity()));
		panel.tableLayout = tableLayout;
		panel.listView = rowsView;

		content.addView(tableLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		content.addView(rowsView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		panel.addView(content);

		rowsView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				onRowClicked(position);
			}
		});
		rowsView.setOnScrollListener(new AbsListView.OnScrollListener() {
			int state = SCROLL_STATE_IDLE;
			int first = -1;

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				state = scrollState;
				if (scrollState == SCROLL_STATE_IDLE) {
					subscribeVisible.run();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Rows brought into view with no gesture (a selection, a scroll by code) are streamed
				// as the first ones are; a gesture's rows when it ends.
				boolean moved = firstVisibleItem != first;
				first = firstVisibleItem;
				if (moved && state == SCROLL_STATE_IDLE) {
					view.post(subscribeVisible);
				}
			}
		});
		viewHolder = new ViewHolder(panel, tableLayout, rowsView);
		return panel;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		onActivityCreated(getActivity());
		createAdapter();
		onLoadData(savedInstanceState);
	}

	/**
	 * The rows come from the application's quote adapter. Once the list has its width, the header
	 * gets the request's columns (once per request, as the widths follow the list's) and the rows
	 * are built again to match them; an empty list asks for its first rows then.
	 */
	public void createAdapter() {
		final BaseQuoteListView adapter = getBaseApplication().createQuoteStream(quoteHandler,
				(int) (getResources().getDimension(DimenIds2.text_size) * 2), host != null && host.isAlternateMode(), this);
		adapter.cellStyle = getResources().getDimension(DimenIds2.text_size);
		viewHolder.adapter = adapter;
		viewHolder.rowsView.setAdapterWithCallbacks(adapter, new Runnable() {
			@Override
			public void run() {
				QuotesListView rows = viewHolder.rowsView;
				if (request != null && request != columnsShown && rows.getWidth() > 0) {
					columnsShown = request;
					viewHolder.tableLayout.populateColumns(request, Collections.<Integer>emptySet(),
							AppContext.getInstance().getAccount().getAccountInfo(), getColumns());
					viewHolder.tableLayout.addView(viewHolder.tableLayout.getHeaderRow());
					rows.setAdapterWithCallbacks(adapter, rows.layoutCallback, rows.overScrollCallback);
				}
				subscribeVisible.run();
				// An empty list shows its end at once, so it asks for more as a scroll past the end does.
				Runnable more = rows.getCount() == 0 && request != null ? createPendingRunnable() : null;
				if (more != null) {
					more.run();
				}
			}
		}, new Runnable() {
			@Override
			public void run() {
				Runnable more = createPendingRunnable();
				if (more != null) {
					more.run();
				}
			}
		});
	}

	@Override
	public QuotesTableLayout getContentView() {
		return viewHolder.tableLayout;
	}

	@Override
	public BaseRequest getSettings() {
		return request;
	}

	@Override
	public ColumnSettings getColumnLayout() {
		return columnSettings;
	}

	@Override
	public ColorTheme getColumns() {
		return getBaseApplication().getSessionInfo();
	}

	/**
	 * Finds the page's request: the host builds it from the page's arguments, or the page
	 * restores it itself.
	 */
	public void onActivityCreated(Activity activity) {
		if (request != null) {
			return;
		}
		Bundle args = getArguments() != null ? getArguments() : new Bundle();
		if (activity instanceof LifecycleCallbacks) {
			request = ((LifecycleCallbacks) activity).onCreateState(args);
		} else {
			restoreState(args);
		}
	}

	/**
	 * Sets the request from the page's arguments when the host does not build it.
	 */
	public void restoreState(Bundle bundle) {
	}

	/**
	 * Shows the request once the page is set up; pages that fetch their instruments override it.
	 */
	public void onLoadData(Bundle savedInstanceState) {
		if (request != null) {
			showData(request);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		onStart(getActivity());
	}

	/**
	 * Starts the updates when this page is the one the host shows.
	 */
	public void onStart(Activity activity) {
		if (host == null || host.isCurrentFragment(this)) {
			resumeUpdates();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		onPageResumed();
	}

	@Override
	public void onPause() {
		onPagePaused();
		super.onPause();
	}

	public void onPageResumed() {
		if (host == null || host.isCurrentFragment(this)) {
			NavigationHelper.setSessionManager(this);
			resumeUpdates();
		}
	}

	public void onPagePaused() {
		if (NavigationHelper.getSessionManager() == this) NavigationHelper.setSessionManager(null);
		pauseUpdates();
	}

	/**
	 * Shows the given list of instruments in this page.
	 */
	public void showData(BaseRequest request) {
		this.request = request;
		refreshView();
		// A request shown after the list's first layout gets its columns as saved columns do.
		if (request != columnsShown && viewHolder != null && viewHolder.rowsView.getWidth() > 0) {
			viewHolder.rowsView.post(viewHolder.rowsView.layoutCallback);
		}
	}

	public void refreshView() {
		if (viewHolder != null && viewHolder.adapter != null) {
			viewHolder.adapter.reloadData();
			viewHolder.rowsView.post(subscribeVisible);
		}
	}

	/**
	 * Called after a further page of instruments was added.
	 */
	public void notifyPageLoaded() {
		refreshDisplay();
		if (updating) {
			resumeUpdates();
		}
	}

	/**
	 * Runs when the list is scrolled past its end; the base page has nothing more to load.
	 */
	public Runnable createPendingRunnable() {
		return null;
	}

	public void reloadData() {
		refreshView();
	}

	/**
	 * Redraws the rows, e.g. after the display mode changed.
	 */
	public void refreshDisplay() {
		if (viewHolder != null && viewHolder.adapter != null) {
			viewHolder.adapter.alternateMode = host != null && host.isAlternateMode();
			viewHolder.adapter.notifyDataSetChanged();
		}
	}

	public void resumeUpdates() {
		updating = true;
		refreshDisplay();
		subscribeVisible.run();
	}

	public void pauseUpdates() {
		updating = false;
		// after a log out the stopped connection is gone, and its subscriptions with it
		if (viewHolder != null && viewHolder.adapter != null && getBaseApplication().getConnection() != null) {
			getBaseApplication().getConnection().getConnectionManager().cancelSubscriptions(quoteHandler, viewHolder.adapter.items);
		}
	}

	/**
	 * The list's columns were saved (flag 4 of the edit screens' save): the header is laid out
	 * again and the rows redrawn.
	 */
	public void onLockedChanged() {
		columnsShown = null;
		if (viewHolder != null && viewHolder.rowsView.layoutCallback != null) {
			viewHolder.rowsView.post(viewHolder.rowsView.layoutCallback);
		}
		refreshDisplay();
	}

	/**
	 * The device became visible: the data is reloaded.
	 */
	public void onVisibleChanged() {
		reloadData();
	}

	public void onVisibleAndLockedChanged() {
		reloadData();
		onLockedChanged();
	}

	public void showLoading() {
		if (callbacks != null) {
			callbacks.showLoading();
		}
	}

	public void hideLoading() {
		if (callbacks != null) {
			callbacks.hideLoading();
		}
	}

	public final void onRowClicked(int position) {
		if (viewHolder == null || viewHolder.adapter == null) {
			return;
		}
		QuoteItem2 item = viewHolder.adapter.getItem(position);
		// Lists that hold the same instrument share its quote item, whose index is the symbol id of
		// the list that streamed it first; the intent names the row by its symbol in this list.
		ItemSet set = request != null ? request.getItemSet() : null;
		SymbolInfo own = set != null && position < set.getPrimarySize() ? set.getPrimaryAt(position) : null;
		if (own != null && own != item.getQuote() && own.getKey().equals(item.getQuote().getKey())) {
			item = new QuoteItem2(own, item.spans, item.prices, item.getExtra(), item.isExpanded(), position);
		}
		Intent intent = createIntent(request, item, position);
		if (intent != null) {
			startActivity(intent);
		}
	}
}
