package unnamed;

import android.os.Handler;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Task for monitoring the quotes that are part of a quote list.
 */
public class QuoteMonitorTask extends AbstractQuoteTask {
    public final QuoteActionCallback requestSender;
    public final ColumnLayout request;
    public final StringParamLookup symbolResolver;
    public final List<QuoteItem2> quotes;
    public final ActiveQuoteRegistry registry;
    public final Handler handler;
    public final MonitorCallback listener;

    public static final Logger LOG = Logger.getLogger(QuoteMonitorTask.class.getName());

    /**
     * Constructor.
     *
     * @param attrHandler The handler registered for the monitored quotes.
     * @param request The quote request.
     * @param quotes The list of quotes (as defined in a quote list) for which quotes are monitored.
     * @param registry The quote registry that contains active request quotes.
     * @param requestSender Sends the quote requests.
     * @param listener Listener passed along with the quote requests.
     * @param symbolResolver Resolves the exchange for a quote prefix.
     */
    public QuoteMonitorTask(Handler attrHandler,
                            ColumnLayout request,
                            List<QuoteItem2> quotes,
                            ActiveQuoteRegistry registry,
                            QuoteActionCallback requestSender,
                            MonitorCallback listener,
                            StringParamLookup symbolResolver) {

        this.handler = attrHandler;
        this.symbolResolver = symbolResolver;
        this.request = request;
        this.quotes = quotes;
        this.registry = registry;
        this.requestSender = requestSender;
        this.listener = listener;
    }

    @Override
    public final void runTask() {
        boolean hasChanges = false;
        try {
            // The registry stays locked across the whole pass and the pruning, so lookups,
            // registrations and retainOnly act on one consistent state.
            synchronized (registry) {

                Set<Integer> sourceIds = new HashSet<Integer>();

                // send the requests to the server
                for (int i = 0; i < this.quotes.size() && isRunning(); i++) {

                    QuoteItem2 quote = this.quotes.get(i);

                    SymbolInfo quoteInfo = quote.getQuote();
                    // Quotes with an empty prefix are neither requested nor collected, so
                    // retainOnly treats their ids as unwanted.
                    if (quoteInfo.isPrefixEmpty()) {
                        continue;
                    }
                    int sourceId = quoteInfo.getSourceId();
                    sourceIds.add(sourceId);

                    HandlerDispatcher h = this.registry.get(sourceId);
                    // A request is sent only the first time a source id is seen. An already
                    // registered id just gains this handler.
                    if (h == null) {
                        String exchange = symbolResolver.getValue(quoteInfo.getPrefix());
                        // An unresolved prefix is not requested or registered, but its id stays in
                        // sourceIds.
                        if (exchange != null) {
                            String symbol = quoteInfo.getSuffix();
                            this.requestSender.requestQuote(exchange, symbol, sourceId, listener);

                            this.registry.register(sourceId, quote, handler, request);
                            hasChanges = true;
                        }
                    } else {
                        h.addHandler(handler);
                    }
                }

                // A true result from pruning also counts as a change.
                if (this.registry.retainOnly(this, handler, sourceIds, requestSender)) {
                    hasChanges = true;
                }
            }
            // Runs outside the lock, at most once per pass, and only if something was requested or
            // pruned.
            if(hasChanges) {
                this.requestSender.onRefresh();
            }
        } catch (Exception e) {
            QuoteMonitorTask.LOG.log(Level.SEVERE, "Exception while start monitoring the quotes.", e);
        }
    }

}
