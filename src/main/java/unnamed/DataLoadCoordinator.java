/*
 * Runs a quote list load and a workspace load together and hands their four results to one
 * Listener once both have called back. The constructor builds both loaders and registers a
 * callback on each that leads into countDownAndDispatch; startLoading must then be called to begin
 * a run. pendingCount is the shared state: startLoading sets it to 2 on the quote loader's
 * handler, and each callback takes one off.
 */
package unnamed;

import java.util.concurrent.Executor;

/*
 Creates an OnlineQuoteListLoader and an OnlineWorkspaceLoader and calls back the given
 listener once both loaders are done.
 */
public final class DataLoadCoordinator
{
	public final OnlineQuoteListLoader primaryLoader;
	public final OnlineWorkspaceLoader secondaryLoader;
	/**
	 * Reports still awaited in the current run; it stays 0 until the runnable posted by
	 * startLoading sets it.
	 */
	public int pendingCount;

	public final Listener listener;

	public DataLoadCoordinator( HandlerProvider handlerProvider, Connection requestFactory, LabelPair labelPair, String streamingServer,
								String streamingFallbackServer, Executor ioExecutor, AlertSource alertExchange, ClientCallback callback, Listener listener )
	{
		this.listener = listener;
		this.pendingCount = 0;

		OnlineQuoteListLoader.QuoteStoresListener quoteStoresListener = new OnlineQuoteListLoader.QuoteStoresListener()
		{
			@Override
			public void onStoresReady( ItemList2 listConfig, ItemList2 preference )
			{
				// The stores passed in are not used here; the dispatch reads the results back from
				// the loaders.
				countDownAndDispatch();
			}
		};

		primaryLoader = new OnlineQuoteListLoader( handlerProvider, requestFactory, labelPair, streamingServer, streamingFallbackServer, callback );
		primaryLoader.addCallback( quoteStoresListener );

		OnlineWorkspaceLoader.Listener workspaceListener = new OnlineWorkspaceLoader.Listener()
		{
			@Override
			public void onListsUpdated( QuoteListManager favoriteLists, QuoteListManager freeLists )
			{
				countDownAndDispatch();
			}
		};

		secondaryLoader = new OnlineWorkspaceLoader( handlerProvider, requestFactory, labelPair, ioExecutor, streamingServer, streamingFallbackServer, callback, alertExchange );
		secondaryLoader.addCallback( workspaceListener );
	}

	/**
	 * Starts both loaders on the handler of the quote list loader.
	 */
	public void startLoading()
	{
		// Posting puts the counter reset and both starts in one runnable, so the counter is 2
		// before either load is started.
		primaryLoader.getHandler().post( new Runnable()
		{
			@Override
			public void run()
			{
				pendingCount = 2;
				primaryLoader.refresh();
				secondaryLoader.runSafely();
			}
		} );
	}

	public final void countDownAndDispatch()
	{
		// The counter counts reports, not loaders: two reports from the same loader also take it
		// from 2 to 0. A report while it is 0 makes it negative, and it cannot reach 0 again until
		// startLoading resets it.
		pendingCount--;
		if( pendingCount == 0 )
		{
			// All four results are read from the loaders at dispatch time.
			ItemList2 listConfig = primaryLoader.getUserQuotes();
			ItemList2 preference = primaryLoader.getSuperUserQuotes();
			QuoteListManager favoriteLists = secondaryLoader.getUserQuoteLists();
			QuoteListManager freeLists = secondaryLoader.getSuperUserQuoteLists();
			listener.onDataLoaded( listConfig, preference, favoriteLists, freeLists );
		}
	}

	public OnlineQuoteListLoader getPrimaryLoader()
	{
		return primaryLoader;
	}

	public OnlineWorkspaceLoader getSecondaryLoader()
	{
		return secondaryLoader;
	}

	public static interface Listener
	{
		/**
		 * Called when both OnlineQuoteListLoader and OnlineWorkspaceLoader have finished loading.
		 *
		 * @param listConfig
		 * @param preference
		 * @param favoriteLists
		 * @param freeLists
		 */
		public void onDataLoaded( ItemList2 listConfig, ItemList2 preference, QuoteListManager favoriteLists, QuoteListManager freeLists );
	}
}
