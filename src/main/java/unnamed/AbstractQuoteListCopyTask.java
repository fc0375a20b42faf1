package unnamed;

import android.content.Context;

import java.util.List;

public abstract class AbstractQuoteListCopyTask extends QuoteListTask<ListItemModel> {

    private final QuoteListItem listItem;
    private final String sourceName;

    /**
     * Creates a new instance
     *
     * @param pool
     *         the account session used by the task
     * @param ctx
     *         the context in which the task is running
     * @param listName
     *         the name of the quote list being copied
     * @param targetItem
     *         the model describing the online quote list
     * @param listItem
     *         the list to contain the quote list copy
     * @param sourceName
     *         the source name of the quote list
     */
    public AbstractQuoteListCopyTask(AppContext pool, Context ctx, String listName, ListItemModel targetItem, QuoteListItem listItem, String sourceName) {
        super(pool, ctx, listName, targetItem, sourceName);
        this.listItem = listItem;
        this.sourceName = sourceName;
    }

    /**
     * Every failure is reported through onCopyError together with the local copy item.
     */
    @Override
    public final void onTaskError(Exception e, ListItemModel item, String listName) {
        onCopyError(e, item, listItem, listName);
    }

    /**
     * Callback invoked when the local copy of the online quote list could not be performed.
     *
     * @param e
     *         the exception that caused the copy operation to fail
     * @param item
     *         the model describing online quote list
     * @param listItem
     *         the local copy item
     * @param listName
     *         the name of the quote list being copied
     */
    protected abstract void onCopyError(final Exception e, ListItemModel item, QuoteListItem listItem, String listName);

    @Override
    public Void doInBackground(TaskContext localeSettings) throws Exception {
        final WatchGroup mOnlineQuoteList = item.getItem();
        // An online list without rows is loaded from the server first, which fills its rows.
        if (mOnlineQuoteList.getItems().size() == 0) {
            Connection connection = Connection.getInstance();
            AlertSource exchange = quoteSender.getAlertSource();
            String symbolCache = quoteSender.getUserId();
            String lang = quoteSender.getCurrentSettings().getLanguage();
            WorkspaceList workspaces = quoteSender.getWorkspaces();
            AccountInfo fieldMap = quoteSender.getAccount().getAccountInfo();
            InstrumentRequest instrumentRequest = new InstrumentRequest(userName, connection, mOnlineQuoteList,
                    symbolCache, lang, workspaces, exchange, fieldMap, this.sourceName);
            instrumentRequest.send();
        }
        List<ClientRequest> rows = mOnlineQuoteList.getItems();
        // At least one row is needed. The first row supplies the columns and the first symbol of
        // the default context.
        ClientRequest item = rows.get(0);
        ColumnLayout data = item.getColumnLayout();
        QuoteList quoteList = listItem.getQuoteList();
        BaseRequest currentContext = quoteList.getData();
        ColumnLayout quoteData = currentContext.getColumnLayout();
        quoteData.replaceColumns(data.getColumns());
        ItemSet itemSet = item.getItemSet();
        currentContext.addItemSet(itemSet.getName(), itemSet.getPrimary(), itemSet.getSecondary());
        // The remaining rows, from index 1, are added to the same list.
        for (int i = 1; i < rows.size(); i++) {
            ClientRequest rowItem = rows.get(i);
            ItemSet rowSet = rowItem.getItemSet();
            quoteList.getData().addItemSet(rowSet.getName(), rowSet.getPrimary(), rowSet.getSecondary());
        }
        quoteSender.saveQuoteList(context, quoteList, true);
        ChangeNotifier.getInstance().notifyChanged(128);
        return null;
    }

    @Override
    public final String getTaskName() {
        return "Exception while copying the online quote list to the local quote lists.";
    }
}
