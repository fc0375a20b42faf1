/*
 * Shows one alert's details: its story or price text, its source and the instruments it mentions,
 * rendered as HTML in a WebView or opened as a link. onActivityCreated passes the arguments to
 * readArguments, which fills the text fields, turns the source JSON into QuoteEntry items
 * (directly or through searches posted back to the UI thread), marks the alert read and renders a
 * story that is already present. showStory accepts a story delivered later for the matching
 * sourceId. Each action goes through runWithSelection, and applyEntry copies the picked entry into
 * currentInstrument, quoteProvider and position before the action reads them.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.veldefen.datastorage.notifications.Alert;
import com.veldefen.ui.BaseApplication;
import com.veldefen.ui.alert.AlertManagerActivity;
import com.veldefen.ui.fullquote.FullQuoteActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AlertDetailFragment extends BaseFragment {
    public View loadingView;
    public LinearLayout listLayout;
    public String linkUrl;
    public String priceText;
    public String sourceDescr;
    /**
     * Id from findSourceId; showStory drops any story whose id differs. It stays 0 unless the
     * alert expects a story or came from a push.
     */
    public int sourceId;
    /**
     * Story currently shown; when null, refreshContent falls back to priceText.
     */
    public String storyText;
    public String source;
    public String symbolKey;
    public String timestamp;
    public WebView webView;
    public String isin = "";
    /**
     * One entry per instrument the alert refers to, offered in this order by runWithSelection.
     */
    public List<QuoteEntry> entries = new ArrayList();
    public boolean fromPush = false;
    public int position;
    public BaseRequest currentProvider;
    /**
     * Story as first received in the arguments; if a later story differs, refreshContent shows
     * this one in bold above it.
     */
    public String originalStory;
    public boolean openExternally = false;
    /**
     * Null until the WebView finishes its first page, then that page's URL; once set, link clicks
     * leave the WebView.
     */
    public String pageTitle = null;
    public boolean hasWebLink = false;
    public String extraNote = null;
    public BaseRequest quoteProvider;
    /**
     * Instruments added from search results; cleared when addInstruments receives an empty list.
     */
    public List<InstrumentInfo> alertQuotes = new ArrayList();
    /**
     * Set by showStory when the story contains at least one tag.
     */
    public boolean hasHtml;
    /**
     * Instrument the actions act on, set by applyEntry and by addInstruments.
     */
    public SymbolInfo currentInstrument = null;

    /**
     * One selectable instrument: its symbol, the provider it is listed in, its index in that
     * provider's items and, for entries built from search results only, the instrument found.
     */
    public static class QuoteEntry {
        public BaseRequest provider;
        public int index;
        public SymbolInfo symbol;
        public InstrumentInfo instrument;

        public QuoteEntry() {
        }
    }

    public void addSymbolEntry(String label, String price, String id, String instrumentId, String name) {
        String colorHex = "#" + getBaseApplication().getSessionInfo().getNormalFontColorHex();
        // A price arriving means loading is over, so the spinner is hidden.
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
        priceText = price;
        // The price is wrapped in pre so its spacing is kept, drawn in the session's normal font
        // color.
        webView.loadDataWithBaseURL(null, "<pre><font color=\"" + colorHex + "\">" + price + "</font></pre>", "text/html", "utf-8", "about:blank");
        SymbolInfo symbol = findInstrument(id);
        // An unknown id gets a disabled placeholder only when all three strings are non-empty; id
        // "AB" with instrumentId "7" gives key "AB|7". Its new provider also becomes
        // currentProvider for later entries.
        if (symbol == null && id.length() > 0 && instrumentId.length() > 0 && name.length() > 0) {
            symbol = new SymbolInfo(id + "|" + instrumentId, name, AppContext.getInstance().getDefaultSource());
            currentProvider = new QuoteList2(new ColumnLayout(symbol.getKey()));
            symbol.setEnabled(false);
            currentProvider.setSymbol(symbol);
        }
        if (symbol != null) {
            QuoteEntry item = new QuoteEntry();
            item.symbol = symbol;
            // Without a provider the entry gets an "N/A" provider and index 0; otherwise index is
            // the symbol's position in the provider's items, -1 if absent.
            item.provider = currentProvider != null ? currentProvider : new QuoteList2(new ColumnLayout("N/A", false, false));
            item.index = currentProvider != null ? currentProvider.getItems().indexOf(symbol) : 0;
            entries.add(item);
            listLayout.setVisibility(View.VISIBLE);
        }
    }

    public void showStory(String story, int id) {
        boolean changed = false;
        // Stories for another source are dropped, so only the source matched in readArguments is
        // shown.
        if (id != sourceId) {
            return;
        }
        // An empty or null story keeps the stored one, so a blank delivery still re-renders.
        if ((story == null || "".equals(story)) && storyText != null) {
            story = storyText;
        }
        // Null-safe comparison with the story from the arguments; a difference makes
        // refreshContent prepend the original in bold.
        if (story == null ? originalStory != null : !story.equals(originalStory)) {
            changed = true;
        }
        // Removing the first tag shortens the text only if a tag exists: "a<b>c" becomes "ac", and
        // 5 > 2 marks it as HTML.
        boolean containsHtml = story != null && story.length() > story.replaceFirst("<[^>]+>", "").length();
        storyText = story;
        hasHtml = containsHtml;
        loadingView.setVisibility(View.GONE);
        refreshContent(false, changed);
    }

    /**
     * The selection runs first, so buildBundle reads the chosen entry's currentInstrument.
     */
    public void openAlertManager() {
        runWithSelection(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent().setClass(getActivity(), AlertManagerActivity.class);
                intent.setAction("com.veldefen.alert.FILTER_ALERT");
                intent.putExtras(buildBundle());
                startActivity(intent);
            }
        });
    }

    /**
     * Looks up the source's index in the RequestFactory2 singleton and calls its onRefresh before
     * returning; showStory later compares ids against this result.
     */
    public final int findSourceId(String sourceText) {
        int id = RequestFactory2.getInstance().findIndex(sourceText);
        RequestFactory2.getInstance().onRefresh();
        return id;
    }

    /**
     * Opens the full quote for the selected entry, passing flag through along with the position
     * and quoteProvider set by applyEntry.
     */
    public void openFullQuote(final boolean flag) {
        runWithSelection(new Runnable() {
            @Override
            public void run() {
                NavigationHelper.openChartWithOptions(getBaseApplication().getConnection().getConnectionManager().getQuoteItem(currentInstrument), position, getActivity(), quoteProvider, flag, FullQuoteActivity.class);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        // Inflated without a parent; the RelativeLayout root takes the session background color.
        View rootView = inflater.inflate(LayoutIds3.alertDetail, null, false);
        ColorTheme theme = getBaseApplication().getSessionInfo();
        RelativeLayout layout = (RelativeLayout) rootView;
        layout.setDrawingCacheEnabled(true);
        layout.setBackgroundColor(theme.getBackgroundColor());
        listLayout = (LinearLayout) rootView.findViewById(ViewIds.listLayout);
        webView = (WebView) rootView.findViewById(ViewIds.webView);
        webView.setBackgroundColor(theme.getBackgroundColor());
        // Pinch zoom stays on while the on-screen zoom buttons are hidden.
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setDisplayZoomControls(false);
        // The stub is inflated at once so readArguments and showStory can toggle loadingView; it
        // starts hidden.
        loadingView = ((ViewStub) rootView.findViewById(ViewIds.loadingStub)).inflate();
        loadingView.setVisibility(View.GONE);
        return rootView;
    }

    /**
     * Returns an empty bundle when no instrument is selected; otherwise itemId carries
     * currentInstrument's source id.
     */
    public final Bundle buildBundle() {
        Bundle b = new Bundle();
        if (currentInstrument != null) {
            getBaseApplication().getConnection().getConnectionManager().getQuoteItem(currentInstrument);
            b.putInt("itemId", currentInstrument.getSourceId());
        }
        return b;
    }

    /**
     * Treats text as tabular once two lines each have at least two non-blank cells, cells being
     * separated by five spaces. "A     B\nC     D" gives two rows and returns true; a single such
     * line returns false. Ten spaces yield an empty cell, which trim ignores.
     */
    public final boolean looksLikeTable(String text) {
        int rows = 0;
        for (String line : text.split("\n")) {
            String[] splt = line.split("     ");
            int count = 0;
            int length = splt.length;
            int i = 0;
            while (true) {
                if (i >= length) {
                    break;
                }
                if (splt[i].trim().length() > 0) {
                    count++;
                }
                // Counting stops at the second cell, so each line adds at most one row.
                if (count > 1) {
                    rows++;
                    break;
                }
                i++;
            }
            if (rows >= 2) {
                return true;
            }
        }
        return false;
    }

    public final void runWithSelection(final Runnable action) {
        // With several entries the action waits for a choice in the dialog; otherwise the first
        // entry is applied and the action runs at once.
        if (entries.size() > 1) {
            final List<String> s = new ArrayList<>();
            // Every branch adds exactly one label per entry, so the dialog's index which maps
            // straight back into entries.
            for (QuoteEntry entry : entries) {
                String name = entry.symbol.getName();
                if (entry.instrument == null) {
                    s.add(name);
                } else if (!(entry.instrument.quantity == 0 || entry.instrument.quantity == -1)) {
                    s.add(name + ", " + entry.instrument.label + " " + BaseApplication.resources.getString(ResourceIds.quantityFormat, entry.instrument.quantity));
                } else if (entry.instrument.quantity == 0) {
                    s.add(name + ", " + entry.instrument.label + "  (" + BaseApplication.resources.getString(ResourceIds.anyLabel) + ")");
                } else if (entry.instrument.quantity == -1) {
                    s.add(name + ", " + entry.instrument.label);
                }
            }
            CharSequence[] cs = new String[s.size()];
            s.toArray(cs);
            OptionsDialog dlg = new OptionsDialog(getActivity());
            dlg.setListItems(cs, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    applyEntry(entries.get(which));
                    action.run();
                }
            });
            dlg.show();
            return;
        }
        applyEntry(entries.get(0));
        action.run();
    }

    /**
     * Callers treat a null result as an unknown id and build a placeholder or start a search
     * instead.
     */
    public final SymbolInfo findInstrument(String instrumentId) {
        return AppContext.getInstance().findSymbol(instrumentId);
    }

    /**
     * Adds one entry per visible item of each search result, each with its own provider named
     * after the instrument and index 0, so currentInstrument ends as the last one added. An empty
     * list adds nothing, clears alertQuotes and leaves entries and the list's visibility as they
     * were.
     */
    public final void addInstruments(List<PendingItems> connections) {
        if (connections.size() > 0) {
            for (PendingItems pending : connections) {
                for (InstrumentInfo instrument : pending.visibleItems) {
                    QuoteEntry entry = new QuoteEntry();
                    entry.instrument = instrument;
                    SymbolInfo symbol = LocalQuoteListTask.createQuoteRequest(instrument);
                    currentInstrument = symbol;
                    entry.symbol = symbol;
                    entry.provider = new QuoteList2(new ColumnLayout(instrument.name));
                    entries.add(entry);
                    alertQuotes.add(instrument);
                }
            }
            listLayout.setVisibility(View.VISIBLE);
            return;
        }
        alertQuotes.clear();
    }

    /**
     * Copies the entry into the fields the actions read and into NavigationHelper's static state;
     * instrument is null for entries not built from search results.
     */
    public final void applyEntry(QuoteEntry entry) {
        position = entry.index;
        quoteProvider = entry.provider;
        currentInstrument = entry.symbol;
        NavigationHelper.currentQuoteArgs = entry.instrument;
        NavigationHelper.getInstance().setActiveWorkspace(entry.provider);
    }

    public final void parseSymbols(String response) throws JSONException, Resources.NotFoundException, InterruptedException {
        // Only the span from the first '{' through the last '}' is parsed; with no '}',
        // lastIndexOf gives -1, right becomes 0 and nothing is parsed.
        int left = response.indexOf("{");
        int right = response.lastIndexOf("}") + 1;
        if (left != -1 && right != 0) {
            // Syms holds a string that is parsed a second time as a JSON array.
            JSONArray syms = new JSONArray(new JSONObject(response.substring(left, right)).getString("Syms"));
            if (syms.length() > 0) {
                int length = syms.length();
                final AppContext appContext = getBaseApplication().getCore();
                for (int i = 0; i < length; i++) {
                    JSONObject next = syms.getJSONObject(i);
                    String symbolName = next.optString("sym", null);
                    QuoteEntry entry = new QuoteEntry();
                    // An element with both sym and prv gets key "sym|prv"; a known symbol reuses
                    // currentProvider, an unknown one becomes a disabled placeholder with an N/A
                    // provider at index 0.
                    if (next.has("prv") && symbolName != null) {
                        symbolKey = next.getString("sym") + "|" + next.getString("prv");
                        SymbolInfo symbol = findInstrument(symbolName);
                        if (symbol != null) {
                            entry.symbol = symbol;
                            entry.provider = currentProvider != null ? currentProvider : new QuoteList2(new ColumnLayout("N/A", false, false));
                            entry.index = currentProvider != null ? currentProvider.getItems().indexOf(symbol) : 0;
                        } else {
                            symbol = new SymbolInfo(symbolKey, symbolName, AppContext.getInstance().getDefaultSource());
                            symbol.setEnabled(false);
                            entry.symbol = symbol;
                            QuoteList2 provider = new QuoteList2(new ColumnLayout("N/A", false, false));
                            entry.provider = provider;
                            entry.index = 0;
                        }
                        entries.add(entry);
                        listLayout.setVisibility(View.VISIBLE);
                    } else if (next.has("sym") && symbolName != null) {
                        SymbolInfo symbol2 = findInstrument(symbolName);
                        if (symbol2 != null) {
                            entry.symbol = symbol2;
                            entry.provider = currentProvider != null ? currentProvider : new QuoteList2(new ColumnLayout("N/A", false, false));
                            entry.index = currentProvider != null ? currentProvider.getItems().indexOf(symbol2) : 0;
                            entries.add(entry);
                            listLayout.setVisibility(View.VISIBLE);
                        } else {
                            final String sym = next.getString("sym");
                            getBaseApplication().getServices().search(sym, null, null, null, null, new BaseRequest3.RequestContext() {
                                @Override
                                public void onSearchResults(final List<PendingItems> connections, String errorMessage, final boolean isEOF) {
                                    // Results are posted to the UI thread because addInstruments
                                    // changes listLayout; an EOF reply counts as no results, which
                                    // clears alertQuotes.
                                    BaseApplication.uiHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (isEOF) {
                                                addInstruments(new ArrayList());
                                            } else {
                                                addInstruments(connections);
                                            }
                                        }
                                    });
                                }
                            });
                        }
                    } else if (next.has("isin")) {
                        // Elements with neither sym nor isin are skipped and their entry is
                        // discarded.
                        this.isin = next.getString("isin");
                        getBaseApplication().getServices().search(this.isin, null, null, null, null, new BaseRequest3.RequestContext() {
                            @Override
                            public void onSearchResults(final List<PendingItems> connections, String errorMessage, final boolean isEOF) {
                                BaseApplication.uiHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (isEOF) {
                                            addInstruments(new ArrayList());
                                        } else {
                                            addInstruments(connections);
                                        }
                                    }
                                });
                            }
                        });
                    }
                }
            }
        }
    }

    public void readArguments(Bundle args) {
        if (args != null) {
            // The spinner shows and the list stays hidden until a story or entries arrive.
            loadingView.setVisibility(View.VISIBLE);
            listLayout.setVisibility(View.GONE);
            source = args.getString("source");
            timestamp = args.getString("timestamp");
            sourceDescr = args.getString("sourceDescr");
            boolean has_story = args.getBoolean("com.veldefen.extra_has_story");
            if (sourceDescr != null) {
                // The part from '#' up to the first '|' is cut out before the config lookup, so
                // "A#x|B" becomes "A|B".
                if (sourceDescr.contains("#")) {
                    sourceDescr = sourceDescr.substring(0, sourceDescr.indexOf(35)) + sourceDescr.substring(sourceDescr.indexOf(124));
                }
                ItemConfig config = AppContext.getInstance().getConfig(sourceDescr);
                if (config != null) {
                    config.isPinned();
                    // These two flags choose, in refreshContent, between inline text, an in-app
                    // page and an external viewer.
                    hasWebLink = config.isHidden();
                    openExternally = config.isArchived();
                    String[] symBreakout = config.getKey().split("\\|");
                    if (symBreakout.length > 0) {
                        extraNote = null;
                        for (KeyValuePair pair : AppContext.getInstance().getSettings().getCopyrights()) {
                            StringPair kvPair = (StringPair) pair;
                            for (String word : kvPair.getKey().split(";")) {
                                if ((pair instanceof StringPair) && symBreakout[1].equalsIgnoreCase(word)) {
                                    extraNote = kvPair.getValue();
                                    break;
                                }
                            }
                            if (extraNote != null) {
                                break;
                            }
                        }
                    }
                }
            }
            priceText = args.getString("price");
            fromPush = args.getBoolean("com.veldefen.alert.extra_from_push", false);
            final String alertId = args.getString("alertId");
            boolean isTradeAlert = args.getBoolean("com.veldefen.is_trade_alert", false);
            // Parse failures are only logged, so the alert still shows without instruments.
            if (source != null) {
                try {
                    parseSymbols(source);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            boolean isNewAlert = args.getBoolean("isNewAlert", false);
            Alert alert = Alert.findAlert(alertId, AppContext.getInstance().getAlerts());
            // A known alert is marked read locally; an unknown new alert with an id is recorded as
            // seen on a background thread.
            if (alert != null) {
                markAlertRead(alert, getBaseApplication());
            } else if (isNewAlert && alertId != null) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        PushRegistry.addSeenUnmarked(getBaseApplication().getConnection().getUserSession().getUserId(), alertId, true);
                    }
                }).start();
            }
            UserSession session = getBaseApplication().getConnection().getUserSession();
            // An alert with a price is added through PushRequests for this device, or removed when
            // it is a trade alert.
            if (priceText != null) {
                int deviceId = PushRegistry.getDeviceId(getActivity(), session.getUserId());
                if (isTradeAlert) {
                    PushRequests.removeAlert(deviceId, Integer.parseInt(alertId));
                } else {
                    PushRequests.addAlert(deviceId, Integer.parseInt(alertId));
                }
            }
            // sourceId is looked up only when a story is expected or the alert came from a push;
            // otherwise it stays 0.
            if (source != null && (has_story || fromPush)) {
                sourceId = findSourceId(source);
            }
            String story = args.getString("story");
            // A story in the arguments, or no story expected, sets both storyText and
            // originalStory; when a story is expected but absent, both stay unset, waiting for a
            // later showStory call.
            if (story != null || !has_story) {
                storyText = story;
                originalStory = story;
            }
            // A story already present is rendered now, with sourceId passed so showStory's id
            // check succeeds.
            if (!has_story && story != null) {
                showStory(story, sourceId);
            }
        }
    }

    public void openTrade() {
        runWithSelection(new Runnable() {
            @Override
            public void run() {
                NavigationHelper.openAlertEditor(getBaseApplication().getConnection().getConnectionManager().getQuoteItem(currentInstrument), getActivity(), null, null);
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs here because readArguments uses loadingView and listLayout, which onCreateView must
        // have created first.
        readArguments(getArguments());
    }

    @SuppressLint({"NewApi"})
    public final void refreshContent(boolean highlight, boolean storyChanged) {
        String color = "#" + ColorParser.toHex(getBaseApplication().getSessionInfo().getTextColor());
        String description = "";
        String noteStr = "";
        // When the story changed, the original story leads in bold.
        String text = storyChanged ? "<b>" + originalStory + "</b><br><br>" : "";
        if (sourceDescr != null) {
            // Same '#'-to-'|' cut as in readArguments, kept in a local so sourceDescr is left
            // unchanged.
            String sourceToken = sourceDescr.contains("#") ? sourceDescr.substring(0, sourceDescr.indexOf(35)) + sourceDescr.substring(sourceDescr.indexOf(124)) : sourceDescr;
            String s = AppContext.getInstance().getSourceInfo().getSourceDescriptions().get(sourceToken);
            if (s != null) {
                description = "<br>" + BaseApplication.resources.getString(ResourceIds.sourceLabel) + " <b>" + s + "</b>";
                if (timestamp != null) {
                    // The timestamp string is parsed as a Long and shown below the source name.
                    description = description + "<br><br>" + ThreadLocalDateFormat.formatDate("dd-MMMM-yyyy kk:mm:ss", Long.valueOf(timestamp));
                }
            }
        }
        // With no story, the price text is shown instead.
        String text2 = storyText != null ? storyText : priceText;
        if (extraNote != null) {
            noteStr = "<p style=\"font-size:" + getActivity().getResources().getDimension(DimenIds2.textSize) + "px" + "\">" + extraNote + "</p>";
        }
        // Three outcomes: without a usable web link the text renders inline; with a link and
        // openExternally it goes to an external viewer; with a link otherwise the page loads
        // inside the WebView with JavaScript on.
        if (!hasWebLink || linkUrl == null || openExternally) {
            if (!hasWebLink || linkUrl == null || !openExternally) {
                if (hasHtml) {
                    // Every table tag in the story gets an inline style with the text color.
                    text2 = text2.replace("<table", "<table style=\"color:" + color + "\" ");
                }
                StringBuilder sb = new StringBuilder();
                // Table-like text uses a monospace font and white-space: pre so its spaced columns
                // line up; other text wraps long words.
                if (looksLikeTable(storyText)) {
                    sb.append("<div style=\"font-family: Courier New, monospace;white-space: pre; color:").append(color).append("\">");
                } else {
                    sb.append("<div style=\"word-wrap:break-word; color:").append(color).append("\">");
                }
                StringBuilder sb2 = sb.append(text).append(text2).append(description).append(noteStr).append("</div>");
                webView.loadDataWithBaseURL(null, sb2.toString(), "text/html", "utf-8", "about:blank");
                return;
            }
            try {
                startActivity(new Intent("android.intent.action.VIEW", Uri.parse(linkUrl)));
            } catch (ActivityNotFoundException e) {
                // No app can handle the link, so a toast reports the failure.
                Toast.makeText(getActivity(), ResourceIds.openFailed, Toast.LENGTH_LONG).show();
            }
        } else {
            webView.getSettings().setBuiltInZoomControls(true);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Until the first page finishes, navigation stays in the WebView; after that
                    // each link goes to an external viewer and the WebView keeps its page, even
                    // when no viewer exists.
                    if (pageTitle == null) {
                        return false;
                    }
                    try {
                        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                    }
                    return true;
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    if (loadingView != null) {
                        loadingView.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    if (loadingView != null) {
                        loadingView.setVisibility(View.GONE);
                    }
                    // Recording the URL makes shouldOverrideUrlLoading send later links outside.
                    pageTitle = url;
                    super.onPageFinished(view, url);
                }
            });
            webView.loadUrl(linkUrl);
        }
    }

    /**
     * Acts only on the first call for an alert: it flags the alert, lowers the session's unread
     * count by one, then on a background thread stores a joined copy of the alert list, if any,
     * through PushRegistry.
     */
    public static void markAlertRead(Alert alert, BaseApplication application) {
        if (!alert.markedReadByUser) {
            alert.markedReadByUser = true;
            final UserSession user = application.getConnection().getUserSession();
            user.setUnreadCount(user.getUnreadCount() - 1);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (AppContext.getInstance().getAlerts() != null) {
                        PushRegistry.setLast30DaysValue(NavigationHelper.appContext, user.getUserId(), StringUtils.join(new ArrayList(AppContext.getInstance().getAlerts())));
                    }
                }
            }).start();
        }
    }
}
