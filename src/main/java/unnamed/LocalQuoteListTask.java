/*
 * Loads a quote list in the background. onPreExecute resets the list, and doInBackground refills
 * that same list from a per-user settings store and the alert source. The static
 * createQuoteRequest builds a disabled SymbolInfo for one instrument and derives its type, display
 * label and index.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

import com.veldefen.ui.BaseApplication;
import com.veldefen.utils.ui.task.AbstractAsyncTask;

/**
 * Loads the instruments of the local quote list.
 */
public class LocalQuoteListTask extends AbstractAsyncTask<Void, QuoteList> {

    public final Handler handler2;
    public final UserSession session;
    public final AccountInfo settings;
    public final Context context;
    public final AlertSource dataStore;
    public final QuoteList quoteList;

    public LocalQuoteListTask(Context context, UserSession session, AccountInfo settings,
                              QuoteList quoteList, AlertSource dataStore, Handler handler2) {
        this.context = context;
        this.settings = settings;
        this.session = session;
        this.quoteList = quoteList;
        this.dataStore = dataStore;
        this.handler2 = handler2;
    }

    @Override
    public final void onPreExecute() {
        quoteList.reset();
    }

    @Override
    public final QuoteList doInBackground(TaskContext taskContext) throws Exception {

        // The local settings store is keyed by the session's user key and shadows the dataStore
        // field, which is passed separately as this.dataStore.
        UserSettingsStore dataStore = new UserSettingsStore(context, session.getUserKey());
        quoteList.load(taskContext, dataStore, this.dataStore, false, settings, handler2);
        return quoteList;
    }
    @Override
    public final String getTaskName() {
        return "Exception while loading the local quote list instruments.";
    }

    public static SymbolInfo createQuoteRequest(InstrumentInfo instrument) {

        SymbolInfo request = new SymbolInfo(SymbolInfo.join(instrument.symbol, instrument.exchange),
                instrument.label, AppContext.getInstance().getAlertSource());
        request.setEnabled(false);
        String symbolType = instrument.type;
        // Only a symbol containing a dot with an empty type takes its type from the text after the
        // last dot. For example, symbol "ABC.4" with type "" gives "4"; otherwise instrument.type
        // is used.
        if (instrument.symbol.lastIndexOf(".") != -1) {
            if(instrument.type.length() == 0) {
                String ext = instrument.symbol.substring(instrument.symbol.lastIndexOf('.') + 1);
                symbolType = ext;
            } else {
                symbolType = instrument.type;
            }
        }
        byte type = AppContext.getInstance().getApplication().parseByteSafe(symbolType);
        request.setType(type);
        String work = "";
        // Map the symbol type to its display label and index.
        switch (type) {
            case 1: {
                work = BaseApplication.instance.getString(ResourceIds.symbol_type_label_1);
                request.setIndex(3);
                break;
            }
            case 2: {
                work = BaseApplication.instance.getString(ResourceIds.symbol_type_label_2);
                request.setIndex(2);
                break;
            }
            case 3: {
                work = BaseApplication.instance.getString(ResourceIds.symbol_type_label_3);
                request.setIndex(2);
                break;
            }
            case 4: {
                work = BaseApplication.instance.getString(ResourceIds.symbol_type_label_4);
                request.setIndex(3);
                break;
            }
            case 7: {
                work = BaseApplication.instance.getString(ResourceIds.symbol_type_label_7);
                request.setIndex(2);
                break;
            }
            // Type 8 becomes type 0 and keeps its index unset. Any unlisted type becomes type 2
            // with index -1. Both get the label "N/A".
            case 8: {
                request.setType((byte) 0);
                work = "N/A";
                break;
            }
            default: {
                request.setType((byte) 2);
                request.setIndex(-1);
                work = "N/A";
            }
        }

        // Hidden instruments are forced to type 0 after the switch, overriding whatever type it
        // chose.
        if(instrument.hidden) {
            request.setType((byte) 0);
        }

        request.setSubIndex(instrument.subIndex);
        // The attributes combine tag 23 with the instrument key and tag 300 with the label. For
        // example, key K1 and label N/A give "23:K1|300:N/A".
        request.parseAttributes("23:"+instrument.key+"|300:" + work, AppContext.getInstance().getApplication().getAccountInfo());
        return request;
    }

}
