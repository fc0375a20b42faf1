/*
 * Shows a configuration view over a quote's options and warrants. When either list is missing,
 * onResume fetches both with two independent requests. Each response callback merges its list with
 * the other once both exist and posts the merged list to the view. Applying a configuration opens
 * OptionsActivity with both lists and the quote's suffix. Callbacks may arrive after the view is
 * destroyed, so each posted update rechecks configView for null.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.veldefen.sungard.ui.optionsandwarrants.AvailableOptions;
import com.veldefen.sungard.ui.optionsandwarrants.FinancialOptionsConfig;
import com.veldefen.sungard.ui.optionsandwarrants.FinancialOptionsConfigView;
import com.veldefen.sungard.ui.optionsandwarrants.FinancialOptionsFragment;
import com.veldefen.sungard.ui.optionsandwarrants.OptionsActivity;
import com.veldefen.sungard.ui.optionsandwarrants.OptionsObjectDto;
import com.veldefen.ui.BaseApplication;
import com.veldefen.ui.fullquote.pagefragment.FqPageType;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class OptionsFragment extends BaseFragment implements PageTypeProvider {

    /**
     * Must be set with setQuote before the view resumes; loadOptions and openOptionsActivity
     * dereference it.
     */
    public QuoteItem2 quote;
    public FinancialOptionsConfigView configView;
    /**
     * options and warrants stay null until their request succeeds; a failed warrants request
     * leaves an empty list instead.
     */
    public AvailableOptions options;
    public AvailableOptions warrants;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        configView = new FinancialOptionsConfigView(inflater.getContext());
        // Five units of padding scaled by the density value; at density 2.0 that gives 10 px.
        int padding = (int) (com.veldefen.ui.BaseApplication.density * 5.0F);
        configView.setPadding(padding, padding, padding, padding);
        // When the view is recreated with both lists loaded, they are shown merged; otherwise
        // options alone, possibly null, is shown until onResume reloads.
        if (options != null && warrants != null) {
            List<OptionsObjectDto> all = new ArrayList<>(options.getOptions());
            all.addAll(warrants.getOptions());
            configView.setAvailableOptions(new AvailableOptions(all));
        } else {
            configView.setAvailableOptions(options);
        }
        configView.setListener(new FinancialOptionsConfigView.OptionsApplyListener() {
            @Override
            public void onApply(FinancialOptionsConfig config) {
                openOptionsActivity(config);
            }
        });
        return configView;
    }

    @Override
    public String getTagOrEmpty() {
        return "Options";
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so callbacks arriving later skip view updates instead of touching a destroyed
        // view.
        configView = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A missing list discards the other as well, so both requests run again and their merge
        // logic starts from a clean state.
        if (options == null || warrants == null) {
            options = null;
            warrants = null;
            loadOptions();
        }
    }

    // requests options and warrants; the view is filled once both have arrived
    public final void loadOptions() {
        // Requires onCreateView to have run, since configView is dereferenced here without a
        // check.
        configView.showContent();
        SymbolRequest1 requestOptions = new SymbolRequest1(quote.getQuote().getPrefix(), null, "OP");
        BaseItemLoader sQ = getBaseApplication().getConnection().getLoader();
        // The payload is the request string, a pipe and the quote's suffix.
        sQ.sendRequestWith(requestOptions.toRequestString() + "|" + quote.getQuote().getSuffix(), "", 1, -1L, -1L, (byte) 0, new MessageHandler() {
            @Override
            public void onError(int i, byte b) {
                if (configView != null) {
                    // View work is posted, and configView is read again when the task runs because
                    // the view may be destroyed in between.
                    configView.post(new Runnable() {
                        @Override
                        public void run() {
                            if (configView != null) {
                                configView.hideContent();
                                // Only an options failure shows the message; a warrants failure
                                // shows the options alone.
                                configView.showMessage();
                            }
                        }
                    });
                }
            }

            @Override
            public void handle(DataResponse message) {
                OptionsObjectList list;
                try {
                    // A malformed response is logged and handled as a failed request.
                    list = new OptionsObjectList(message.getData());
                } catch (JSONException e) {
                    e.printStackTrace();
                    onError(0, (byte) 0);
                    return;
                }
                // Stored even when warrants have not arrived, so the warrants handler can merge it
                // later.
                options = new AvailableOptions(list.getOptions());
                // While warrants are still null nothing is shown yet and the warrants callback
                // does the merge; merged order is options first, then warrants.
                if (warrants != null) {
                    final List<OptionsObjectDto> all = new ArrayList<>();
                    all.addAll(options.getOptions());
                    all.addAll(warrants.getOptions());
                    final AvailableOptions availableOptions = new AvailableOptions(all);
                    if (configView != null) {
                        configView.post(new Runnable() {
                            @Override
                            public void run() {
                                if (configView != null) {
                                    configView.hideContent();
                                    configView.setAvailableOptions(availableOptions);
                                }
                            }
                        });
                    }
                }
            }
        });

        SymbolRequest1 requestWarrants = new SymbolRequest1(quote.getQuote().getPrefix(), null, "OC");
        sQ.sendRequestWith(requestWarrants.toRequestString() + "|" + quote.getQuote().getSuffix(), "", 1, -1L, -1L, (byte) 0, new MessageHandler() {
            @Override
            public void onError(int i, byte b) {
                // An empty warrants list marks the failure, so an options response arriving later
                // still merges and shows, and onResume does not reload.
                warrants = new AvailableOptions(new ArrayList<OptionsObjectDto>());
                // Captured now: if options have not arrived, nothing is set here, and the options
                // handler later shows options plus the empty warrants.
                final AvailableOptions loaded = options;
                if (configView != null) {
                    configView.post(new Runnable() {
                        @Override
                        public void run() {
                            if (configView != null) {
                                configView.hideContent();
                                if (loaded != null) {
                                    configView.setAvailableOptions(loaded);
                                }
                            }
                        }
                    });
                }
            }

            @Override
            public void handle(DataResponse message) {
                OptionsObjectList list;
                try {
                    list = new OptionsObjectList(message.getData());
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A malformed warrants response counts as a warrants failure and yields an
                    // empty warrants list.
                    onError(0, (byte) 0);
                    return;
                }
                warrants = new AvailableOptions(list.getOptions());
                // Mirrors the options handler; if options failed, options stays null and the view
                // keeps the message shown by that failure.
                if (options != null) {
                    final List<OptionsObjectDto> all = new ArrayList<>();
                    all.addAll(options.getOptions());
                    all.addAll(warrants.getOptions());
                    final AvailableOptions availableOptions = new AvailableOptions(all);
                    if (configView != null) {
                        configView.post(new Runnable() {
                            @Override
                            public void run() {
                                if (configView != null) {
                                    configView.hideContent();
                                    configView.setAvailableOptions(availableOptions);
                                }
                            }
                        });
                    }
                }
            }
        });
        // Called once, after both requests are queued on the same loader.
        sQ.onRefresh();
    }

    @Override
    public FqPageType getPageType() {
        return FqPageType.OPTIONS_CONFIG;
    }

    public void setQuote(QuoteItem2 quote) {
        this.quote = quote;
    }

    public final void openOptionsActivity(FinancialOptionsConfig config) {
        // Registers the quote for OptionsActivity before starting it.
        getBaseApplication().getConnection().putQuoteItem(OptionsActivity.class, quote);
        // warrants may be an empty list after a failed request, and either list may be null if the
        // user applies before loading ends.
        OptionsActivity.start2(getActivity(), new FinancialOptionsFragment.Data(config, options, warrants, quote.getQuote().getSuffix()));
    }
}
