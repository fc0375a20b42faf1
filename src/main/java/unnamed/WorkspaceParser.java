/*
 * Builds a WorkspaceConfig from a "config" XML document using the Android SAX element API, and
 * offers a static entry point that writes a config back out through ConfigXmlWriter2. createRoot
 * registers listeners per element path: start listeners build model objects from attributes, and
 * end-text listeners fill them from element bodies. Nested elements reach their parent objects
 * through the current* fields, which each parent's start listener sets before its children fire,
 * so the element order of the XML decides what is already in place. Visible field ids per tab are
 * only collected while parsing; applyVisibleFields turns them into columns after parseStream has
 * read the whole document.
 */
package unnamed;

import android.sax.Element;
import android.sax.EndTextElementListener;
import android.sax.RootElement;
import android.sax.StartElementListener;

import com.veldefen.core.config.user.ColumnDTO;
import com.veldefen.core.config.user.quotelist.FullQuotePageDTO;
import com.veldefen.core.config.user.quotelist.FullQuoteRowDTO;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import org.xml.sax.Attributes;

/**
 * One instance holds both the result of a parse and the cursor state used while it runs; every
 * listener it registers is an inner object bound to this instance.
 */
public final class WorkspaceParser {

    /**
     * Created once in the constructor and never replaced; every listener writes into it, and
     * parseStream returns this same object.
     */
    public final WorkspaceConfig config;
    /**
     * Passed to each SymbolInfo built for a quote element inside a tab.
     */
    public final AlertSource model;
    /**
     * Fallback lookup by field id: bindField takes data type, application id and name from it, and
     * applyVisibleFields uses it when the parsed fields info has no entry for an id.
     */
    public final ColumnCache columnCatalog;
    /**
     * Supplies the ignored field id that bindField and applyVisibleFields skip, and is passed on
     * to quote field parsing and to addColumnsByKeys.
     */
    public final AccountInfo registry;
    /**
     * Maps a tab id to its field ids in document order; each wks start puts an empty list and a
     * nested visiblefields body appends to it. A Hashtable rejects null keys and values and has no
     * defined iteration order.
     */
    public final Map<Integer, List<Short>> visibleFieldsByTab;

    /**
     * Holds the id that addTab returned for the wks element being parsed; it stays -1 until the
     * first wks start and keeps its last value afterwards.
     */
    public int currentTabId;
    /**
     * These cursors are set by the start listener of their element and read by listeners of its
     * children; none is cleared when its element closes, so each keeps the last object created.
     */
    public SymbolInfo currentQuote;
    public ColumnLayout currentTab;
    public Info currentInfo;
    public FullQuotePageDTO currentFullQuotePage;
    public FullQuoteRowDTO currentFullQuoteRow;
    public TypeGroup currentTypeGroup;
    public ItemConfig currentNewsProvider;
    public Section currentSection;
    public FullQuote currentFullQuote;

    /**
     * The config starts empty and the tab id starts at -1; nothing is parsed until parseStream or
     * a caller using createRoot drives a SAX parse.
     */
    public WorkspaceParser(final AlertSource model, final AccountInfo reg, final ColumnCache columnCatalog) {
        this.model = model;
        this.registry = reg;
        this.columnCatalog = columnCatalog;
        this.config = new WorkspaceConfig();
        this.visibleFieldsByTab = new Hashtable<>();
        this.currentTabId = -1;
    }

    /**
     * Writing back does not use any parser instance; the config and registry go straight to a new
     * ConfigXmlWriter2.
     */
    public static String serialize(final WorkspaceConfig config, final AccountInfo configRegistry) throws IllegalArgumentException, IllegalStateException, IOException {
        return new ConfigXmlWriter2(config, configRegistry).serialize();
    }

    /**
     * Each static setter stores into the given parser and returns the same value, so a listener
     * can set and use an object in one expression; listeners pass WorkspaceParser.this.
     */
    public static Section setSection(final WorkspaceParser p, final Section section) {
        p.currentSection = section;
        return section;
    }

    public static Section getSection(final WorkspaceParser p) {
        return p.currentSection;
    }

    public static Info setInfo(final WorkspaceParser p, final Info info) {
        p.currentInfo = info;
        return info;
    }

    public static Info getInfo(final WorkspaceParser p) {
        return p.currentInfo;
    }

    public static FullQuote setFullQuote(final WorkspaceParser p, final FullQuote s) {
        p.currentFullQuote = s;
        return s;
    }

    public static FullQuote getFullQuote(final WorkspaceParser p) {
        return p.currentFullQuote;
    }

    public static SymbolInfo setQuote(final WorkspaceParser p, final SymbolInfo quote) {
        p.currentQuote = quote;
        return quote;
    }

    public static SymbolInfo getQuote(final WorkspaceParser p) {
        return p.currentQuote;
    }

    public static ColumnLayout setTab(final WorkspaceParser p, final ColumnLayout tab) {
        p.currentTab = tab;
        return tab;
    }

    public static ColumnLayout getTab(final WorkspaceParser p) {
        return p.currentTab;
    }

    public static ItemConfig setNewsProvider(final WorkspaceParser p, final ItemConfig t) {
        p.currentNewsProvider = t;
        return t;
    }

    public static ItemConfig getNewsProvider(final WorkspaceParser p) {
        return p.currentNewsProvider;
    }

    public static FullQuotePageDTO setFullQuotePage(final WorkspaceParser p, final FullQuotePageDTO page) {
        p.currentFullQuotePage = page;
        return page;
    }

    public static FullQuotePageDTO getFullQuotePage(final WorkspaceParser p) {
        return p.currentFullQuotePage;
    }

    public static TypeGroup getTypeGroup(final WorkspaceParser p) {
        return p.currentTypeGroup;
    }

    public static TypeGroup setTypeGroup(final WorkspaceParser p, final TypeGroup typeGroup) {
        p.currentTypeGroup = typeGroup;
        return typeGroup;
    }

    public static FullQuoteRowDTO setFullQuoteRow(final WorkspaceParser parser, final FullQuoteRowDTO fullQuoteRow) {
        parser.currentFullQuoteRow = fullQuoteRow;
        return fullQuoteRow;
    }

    public static FullQuoteRowDTO getFullQuoteRow(final WorkspaceParser parser) {
        return parser.currentFullQuoteRow;
    }

    public static AlertSource getModel(final WorkspaceParser p) {
        return p.model;
    }

    public static WorkspaceConfig getConfig(final WorkspaceParser p) {
        return p.config;
    }

    /**
     * Same result as buildSearchDir, including null when the key attribute is absent.
     */
    public static ColumnSorter parseSearchDir(final Attributes attrs) {
        return buildSearchDir(attrs);
    }

    public static AccountInfo getRegistry(final WorkspaceParser p) {
        return p.registry;
    }

    /**
     * Returns the live map without a type parameter, so callers such as bindVisibleFieldsByTab
     * cast the looked-up value to List.
     */
    public static Map getVisibleFields(final WorkspaceParser p) {
        return p.visibleFieldsByTab;
    }

    public static int getCurrentTabId(final WorkspaceParser p) {
        return p.currentTabId;
    }

    public static int setCurrentTabId(final WorkspaceParser p, final int id) {
        p.currentTabId = id;
        return id;
    }

    public static ColumnCache getColumnCatalog(final WorkspaceParser o) {
        return o.columnCatalog;
    }

    /**
     * A search directory needs a key attribute; without one the method returns null and no other
     * attribute is read.
     */
    public static ColumnSorter buildSearchDir(final Attributes attrs) {
        final String key = attrs.getValue("key");
        if (key == null) {
            return null;
        }

        // Absent mkt leaves the list null rather than empty. String.split drops trailing empty
        // strings, so "A;B;" gives [A, B], while an empty attribute gives a list holding one empty
        // string.
        List<String> mktCodes = null;
        final String mkt = attrs.getValue("mkt");
        if (mkt != null) {
            mktCodes = new ArrayList<>();
            for (final String code : mkt.split(";")) {
                mktCodes.add(code);
            }
        }
        // prv follows the same rule as mkt: null when absent, otherwise every ";"-separated piece
        // in order, duplicates kept.
        List<String> mktPrivs = null;
        final String prv = attrs.getValue("prv");
        if (prv != null) {
            mktPrivs = new ArrayList<>();
            for (final String priv : prv.split(";")) {
                mktPrivs.add(priv);
            }
        }

        // The type defaults to -1 when the attribute is missing; a non-numeric value throws
        // NumberFormatException out of the parse.
        int type = -1;
        final String typeSt = attrs.getValue("type");
        if (typeSt != null) {
            type = Integer.parseInt(typeSt);
        }
        final String name = attrs.getValue("name");

        // Boolean.parseBoolean returns true only for "true" in any case, so a missing bestOnly or
        // forex attribute gives false.
        final boolean bestOnly = Boolean.parseBoolean(attrs.getValue("bestOnly"));
        final boolean fx = Boolean.parseBoolean(attrs.getValue("forex"));

        return new ColumnSorter(key, name, fx, mktCodes, mktPrivs, bestOnly, type);
    }

    /**
     * Returns null when searchSymbol is missing, which bindSymbol passes on to the tab as its
     * filter.
     */
    public static TokenHolder buildSymbol(final Attributes attrs) {
        final String ss = attrs.getValue("searchSymbol");
        if (ss == null) {
            return null;
        }
        return new TokenHolder(ss);
    }

    public static TokenHolder parseSymbol(final Attributes attrs) {
        return buildSymbol(attrs);
    }

    /**
     * Runs after parsing because global fields, catalog entries and tabs must all exist first. For
     * each tab with listed ids it adds one column per id; a tab whose list is empty gets the
     * global visible fields instead.
     */
    public final void applyVisibleFields() {
        final ColumnLookup fields = config.getFieldsInfo();
        // apply the visible fields collected for each tab
        final java.util.Set<Map.Entry<Integer, List<Short>>> entries = visibleFieldsByTab.entrySet();
        for (final Map.Entry<Integer, List<Short>> entry : entries) {
            final Integer tabId = entry.getKey();
            // The key is the id returned by addTab in bindTab, so it indexes the same tab that the
            // visiblefields body belonged to.
            final ColumnLayout tab = config.getWorkspaceList().getTabs().get(tabId);
            final List<Short> entryVisibleFields = entry.getValue();

            // A list is empty when the tab had no visiblefields element, or that element held no
            // tokens.
            if (entryVisibleFields.size() > 0) {
                for (int j = 0; j < entryVisibleFields.size(); j++) {
                    final short fieldId = entryVisibleFields.get(j);
                    // The ignored id never becomes a column, matching bindField, which never
                    // registers it as a field.
                    if (fieldId == registry.getIgnoredFieldId()) {
                        continue;
                    }
                    // The parsed fields info wins over the catalog; an id found in neither is
                    // skipped. For example, ids 5|9 where only the catalog knows 9 give the
                    // field-info column for 5 (if present) and the catalog column for 9.
                    final ColumnDTO fi = fields.getField(fieldId);
                    if (fi != null) {
                        tab.addColumnEntry(fi);
                    } else {
                        final ColumnDTO fi2 = columnCatalog.getColumn(fieldId);
                        if (fi2 != null) {
                            tab.addColumnEntry(fi2);
                        }
                    }
                }
            } else {
                // An empty list falls back to the global visible field list from
                // fieldsinfo/visiblefields, resolved against the same fields info and registry.
                tab.addColumnsByKeys(fields.getVisibleFields(), fields, registry);
            }
        }
    }

    /**
     * Each workspaces start replaces the config's workspace list, so tabs from an earlier
     * workspaces element are dropped from the config; the returned element is the parent that wks
     * tabs bind under.
     */
    public final Element bindWorkspaces(final RootElement root) {
        final Element wksRoot = root.getChild("workspaces");
        wksRoot.setStartElementListener(new StartElementListener() {
            @Override
            public void start(final Attributes attrs) {
                final String initialTS = attrs.getValue("marketsRefresh");
                // marketsRefresh is optional; without it the refresh rate stays null rather than a
                // number, and a non-numeric value throws NumberFormatException.
                Integer refreshRate = null;
                if (initialTS != null) {
                    refreshRate = Integer.parseInt(initialTS);
                }
                // <workspaces default="">
                final WorkspaceList2 wks = new WorkspaceList2(attrs.getValue("default"), refreshRate);
                getConfig(WorkspaceParser.this).setWorkspaceList(wks);
            }
        });
        return wksRoot;
    }

    /**
     * A fresh AdSlot is installed on the config before its attributes are read, so each ads
     * element resets the ad list that nested ad elements add to.
     */
    public final Element bindAds(final RootElement root) {
        final Element ads = root.getChild("ads");
        ads.setStartElementListener(new StartElementListener() {
            @Override
            public void start(final Attributes attrs) {
                final AdSlot def = new AdSlot();
                getConfig(WorkspaceParser.this).setAds(def);
                // Both duration and show are optional and parsed with Integer.valueOf; the
                // variable is reused for the show value.
                String durationStr = attrs.getValue("duration");
                if (durationStr != null) {
                    def.setDuration(Integer.valueOf(durationStr));
                }
                durationStr = attrs.getValue("show");
                if (durationStr != null) {
                    def.setShow(Integer.valueOf(durationStr));
                }
            }
        });
        return ads;
    }

    /**
     * Ads without a url attribute are ignored; each one with a url is appended to the slot created
     * by the enclosing ads start.
     */
    public final Element bindAd(final Element ads) {
        final Element def = ads.getChild("ad");
        def.setStartElementListener(new StartElementListener() {
            @Override
            public void start(final Attributes attrs) {
                final String url = attrs.getValue("url");
                if (url != null) {
                    final AdBundle bundle = new AdBundle(url);
                    getConfig(WorkspaceParser.this).getAds().addAd(bundle);
                    // The bundle is added to the slot before its archive loads, and an IOException
                    // from loading is swallowed, so the bundle stays listed even when loading
                    // fails.
                    try {
                        bundle.loadArchive();
                    } catch (final IOException ignore) {
                    }
                }
            }
        });
        return def;
    }

    /**
     * Each alerts_config start installs a new AlertsConfig, which the allowed, fields and type
     * listeners below then fill through getAlertsConfig.
     */
    public final Element bindAlertsConfig(final RootElement root) {
        final Element alerts = root.getChild("alerts_config");
        alerts.setStartElementListener(new StartElementListener() {
            @Override
            public void start(final Attributes attrs) {
                final AlertsConfig alertsConfig = new AlertsConfig();
                getConfig(WorkspaceParser.this).setAlertsConfig(alertsConfig);

                // All three attributes are optional; the two day counts must be integers or the
                // parse fails with NumberFormatException.
                String s = attrs.getValue("daysUntilExpire");
                if (s != null) {
                    alertsConfig.setDaysUntilExpire(Integer.parseInt(s));
                }
                s = attrs.getValue("daysForSearch");
                if (s != null) {
                    alertsConfig.setDaysForSearch(Integer.parseInt(s));
                }
                s = attrs.getValue("dateFormat");
                if (s != null) {
                    alertsConfig.setDateFormat(s);
                }
            }
        });
        return alerts;
    }

    /**
     * Bound to alerts_config/fields_type/type: the start creates a group from its value attribute
     * (-1 when absent) and adds it to the alerts config, and the end fills it from the body.
     */
    public final Element bindType(final Element alerts) {
        final Element def = alerts.getChild("type");
        def.setStartElementListener(new StartElementListener() {
            @Override
            public void start(final Attributes attrs) {
                final String val = attrs.getValue("value");

                int typeInt = -1;
                if (val != null) {
                    typeInt = Integer.parseInt(val);
                }

                // The group is made current before being added so the end listener of the same
                // element can add values to it.
                setTypeGroup(WorkspaceParser.this, new TypeGroup(typeInt));
                getConfig(WorkspaceParser.this).getAlertsConfig().addType(getTypeGroup(WorkspaceParser.this));
            }

        });

        def.setEndTextElementListener(new EndTextElementListener() {
            public void end(final String val) {
                // val = 1;2 ...
                final String[] values = val.split(";");
                // Each piece must be an integer: "1;2" adds 1 then 2, and an empty body splits
                // into one empty string, which throws NumberFormatException.
                for (final String v : values) {
                    getTypeGroup(WorkspaceParser.this).addValue(Integer.parseInt(v));
                }
            }
        });

        return def;
    }

    /**
     * Registers no listener; it only gives the fieldsinfo/availablefields path under which
     * bindField binds field elements.
     */
    public final Element findAvailableFields(final Element fieldsRoot) {
        return fieldsRoot.getChild("availablefields");
    }

    /**
     * The body is a ";"-separated list of id:name pairs, added to the current alerts config in
     * order.
     */
    public final Element bindAlertsFields(final Element alerts) {
        final Element fields = alerts.getChild("alerts_fields");
        fields.setEndTextElementListener(new EndTextElementListener() {
            public void end(final String bd) {
                final AlertsConfig alertsConfig = getConfig(WorkspaceParser.this).getAlertsConfig();
                // For "1:Bid;2:Ask" this adds (1, Bid) then (2, Ask). Only the first two ":" parts
                // are used, and a pair with no ":" throws ArrayIndexOutOfBoundsException.
                final String[] nameValuePairs = bd.split(";");
                for (final String pair : nameValuePairs) {
                    final String[] nameVals = pair.split(":");
                    alertsConfig.addField(new NameValuePair(Integer.parseInt(nameVals[0]), nameVals[1]));
                }

            }
        });
        return fields;
    }

    /**
     * Gives the alerts_config/fields_type path; the type elements beneath it are what bindType
     * handles.
     */
    public final Element findFieldsType(final Element alertsRoot) {
        return alertsRoot.getChild("fields_type");
    }

    /**
     * Name and source are copied as given, so either may be null; a later calendar element
     * replaces an earlier one.
     */
    public final Element bindCalendar(final RootElement root) {
        final Element calendar = root.getChild("calendar");
        calendar.setStartElementListener(new StartElementListener() {
            @Override
            public void start(final Attributes attrs) {
                final String calName = attrs.getValue("name");
                final String calSource = attrs.getValue("source");
                final Calendar2 cal = new Calendar2(calName, calSource);
                getConfig(WorkspaceParser.this).setCalendar(cal);
            }
        });
        return calendar;
    }

    /**
     * Each ";"-separated entry becomes one NamedValues on the current chart config; the last "|"
     * part is the name and any earlier parts are its values.
     */
    public final Element bindChartsDenied(final Element chart) {
        final Element denied = chart.getChild("charts_denied");
        denied.setEndTextElementListener(new EndTextElementListener() {
            public void end(final String bd) {
                final ChartConfig chartSettings = getConfig(WorkspaceParser.this).getChartConfig();

                final String[] nameValueEntryPairs = bd.split(";");
                for (final String nameValueEntry : nameValueEntryPairs) {
                    // Example: "a|b|X;Y" yields (X, [a, b]) and (Y, []). Because split drops
                    // trailing empties, "a|" gives a single part, so it becomes (a, []).
                    if (nameValueEntry.contains("|")) {
                        final String[] idCodePair = nameValueEntry.split("\\|");
                        final List<String> attrs = new ArrayList<String>();
                        for (int i = 0; i < idCodePair.length - 1; i++) {
                            attrs.add(idCodePair[i]);
                        }
                        chartSettings.addDenied(new NamedValues(idCodePair[idCodePair.length - 1], attrs));
                    } else {
                        chartSettings.addDenied(new NamedValues(nameValueEntry, new ArrayList<String>()));
                    }

                }
            }
        });
        return denied;
    }

    /**
     * A new ChartConfig is installed at each chart start, so charts_denied entries nested inside
     * it go to this object.
     */
    public final Element bindChart(final RootElement root) {
        final Element chart = root.getChild("chart");
        chart.setStartElementListener(new StartElementListener() {

            @Override
            public void start(final Attributes attrs) {
                final ChartConfig chartConf = new ChartConfig();
                getConfig(WorkspaceParser.this).setChartConfig(chartConf);
                final String chartheightConf = attrs.getValue("chartheight");
                final String chartwidthConf = attrs.getValue("chartwidth");
                final String backgroundcolorConf = attrs.getValue("backgroundcolor");
                final String foregroundcolorConf = attrs.getValue("foregroundcolor");
                final String dateformatConf = attrs.getValue("dateformat");

                // Every chart attribute is optional; the width and height must be integers, while
                // the colour and date-format strings are stored unchanged.
                if (chartheightConf != null) {
                    chartConf.setChartHeight(Integer.parseInt(chartheightConf));
                }
                if (chartwidthConf != null) {
                    chartConf.setChartWidth(Integer.parseInt(chartwidthConf));
                }
                if (backgroundcolorConf != null) {
                    chartConf.setBackgroundColor(backgroundcolorConf);
                }
                if (foregroundcolorConf != null) {
                    chartConf.setForegroundColor(foregroundcolorConf);
                }
                if (dateformatConf != null) {
                    chartConf.setDateFormat(dateformatConf);
                }

            }

        });
        return chart;
    }

    public final Element bindCopyright(final Element copyrights) {
        final Element copy = copyrights.getChild("copyright");
        copy.setStartElementListener(new StartElementListener() {
            @Override
            public void start(final Attributes attrs) {
                final String msCode = attrs.getValue("provider");
                final String copyText = attrs.getValue("text");
                if (msCode != null && copyText != null) {
                    getConfig(WorkspaceParser.this).addCopyright(new StringPair(msCode, copyText));
                }
            }
        });
        return copy;
    }

    public final Element bindCopyrights(final RootElement root) {
        final Element copyrights = root.getChild("copyrights");
        copyrights.setStartElementListener(new StartElementListener() {
            @Override
            public void start(final Attributes attrs) {
                final List<StringPair> list = new ArrayList<StringPair>();
                getConfig(WorkspaceParser.this).setCopyrights(list);
            }
        });
        return copyrights;
    }

    /**
     * Adds a name/tabs record to the tab order created by the enclosing tabOrder start; an entry
     * missing either attribute is skipped.
     */
    public final Element bindCountry(final Element tabOrder) {
        final Element country = tabOrder.getChild("country");
        country.setStartElementListener(new StartElementListener() {
            @Override
            public void start(final Attributes attrs) {
                final String name = attrs.getValue("name");
                final String toks = attrs.getValue("tabs");
                if (name != null && toks != null) {
                    getConfig(WorkspaceParser.this).getTabOrder().addEntry(new DelimitedRecord(name, toks));
                }
            }
        });
        return country;
    }

    /**
     * Only a body that StringUtils.isEmpty does not reject replaces the quote date format, so an
     * empty dateformatq leaves the previous value in place.
     */
    public final Element bindDateFormat(final Element fieldsInfo) {
        final Element dateFormat = fieldsInfo.getChild("dateformatq");
        dateFormat.setEndTextElementListener(new EndTextElementListener() {

            public void end(final String body) {
                if (!StringUtils.isEmpty(body)) {
                    getConfig(WorkspaceParser.this).getFieldsInfo().setQuoteDateFormat(body);
                }
            }
        });
        return dateFormat;
    }

    /**
     * The val attribute seeds a new NamedValueMap that replaces the fields info's default chart;
     * default children then add per-type entries to it.
     */
    public final Element bindDefaultChart(final Element fieldsInfo) {
        final Element def = fieldsInfo.getChild("defaultChart");
        def.setStartElementListener(new StartElementListener() {
            @Override
            public void start(final Attributes attrs) {
                final String def = attrs.getValue("val");
                final NamedValueMap fmt = new NamedValueMap(def);
                final ColumnLookup fields = getConfig(WorkspaceParser.this).getFieldsInfo();
                fields.setDefaultChart(fmt);
            }
        });
        return def;
    }

    /**
     * The type attribute is required: it is split on ";" and the same val is stored under each id,
     * so val "v" with type "1;3" puts 1 to v and 3 to v.
     */
    public final Element bindDefault(final Element defaultChart) {
        final Element def = defaultChart.getChild("default");
        def.setStartElementListener(new StartElementListener() {
            @Override
            public void start(final Attributes attrs) {
                final String val = attrs.getValue("val");
                final String cats = attrs.getValue("type");
                final String[] catIds = cats.split(";");
                final NamedValueMap ranges = getConfig(WorkspaceParser.this).getFieldsInfo().getDefaultChart();
                for (final String catId : catIds) {
                    ranges.putValue(Integer.parseInt(catId), val);
                }
            }
        });
        return def;
    }

    /**
     * Uses the same entry format as charts_denied: ";"-separated entries whose last "|" part is
     * the name, with earlier parts as values, added to the current alerts config.
     */
    public final Element bindAlertsAllowed(final Element alerts) {
        final Element allowed = alerts.getChild("alerts_allowed");
        allowed.setEndTextElementListener(new EndTextElementListener() {

            public void end(final String bd) {
                final AlertsConfig alertsConfig = getConfig(WorkspaceParser.this).getAlertsConfig();
                final String[] items = bd.split(";");
                for (final String item : items) {
                    if (item.contains("|")) {
                        final String[] idCodePair = item.split("\\|");
                        final List<String> attrs = new ArrayList<String>();
                        for (int i = 0; i < idCodePair.length - 1; i++) {
                            attrs.add(idCodePair[i]);
                        }
                        alertsConfig.addAllowed(new NamedValues(idCodePair[idCodePair.length - 1], attrs));
                    } else {
                        alertsConfig.addAllowed(new NamedValues(item, new ArrayList<String>()));
                    }
                }
            }
        });
        return allowed;
    }

    /**
     * Parses the whole stream as UTF-8, then runs applyVisibleFields, which needs the finished
     * fields info and tabs. The flag is passed to createRoot, which does not read it. State is
     * never reset, so a second call adds to the same config.
     */
    public WorkspaceConfig parseStream(final InputStream in, final boolean workspaceModel) throws IOException, org.xml.sax.SAXException {
        final RootElement root = createRoot(workspaceModel);
        android.util.Xml.parse(in, android.util.Xml.Encoding.UTF_8, root.getContentHandler());
        applyVisibleFields();
        return config;
    }

    /**
     * The order of these bind calls only registers listeners and does not decide when they fire;
     * the order of elements in the XML does. For example, fieldsinfo must come before workspaces
     * for a tab's dateformat fallback to see the quote date format.
     */
    public final RootElement createRoot(final boolean workspaceModel) {
        final RootElement root = new RootElement("config");

        root.setStartElementListener(new StartElementListener() {
            @Override
            public void start(final Attributes attrs) {
                // The version attribute is required: Float.parseFloat throws NullPointerException
                // when it is missing and NumberFormatException when it is not a number.
                final String version = attrs.getValue("version");
                getConfig(WorkspaceParser.this).setVersion(Float.parseFloat(version));
            }
        });

        // The fieldsinfo start creates the fields info that field, visiblefields, dateformatq and
        // defaultChart listeners all write into.
        final Element fieldsRoot = bindFieldsInfo(root);
        bindField(findAvailableFields(fieldsRoot));
        bindFieldsVisibility(fieldsRoot);
        bindDateFormat(fieldsRoot);
        bindDefault(bindDefaultChart(fieldsRoot));
        bindHiddenCols(root);
        bindPostTradeMkts(root);

        // The estimates element has no listener of its own; section and info under it each add
        // their own objects to the config.
        final Element estimates = findEstimates(root);
        final Element section = bindSection(estimates);
        bindSectionRow(section);
        bindInfoRow(bindInfo(estimates));

        // Everything bound under wks relies on the current tab and current tab id set by the wks
        // start.
        final Element wks = bindWorkspaces(root);

        final Element tabQuotes = bindTab(wks);
        bindQuote(tabQuotes);
        bindVisibleFieldsByTab(tabQuotes);
        bindTabSearchDir(tabQuotes);
        bindSymbol(tabQuotes);
        bindNewsProviderSimple(tabQuotes);

        // Full quotes nest fullquotes/fullquote/page, with row and url under page, each level
        // reached through the current* cursor of its parent.
        final Element fullqs = bindFullQuotes(root);
        final Element fullq = bindFullQuote(fullqs);
        final Element page = bindPage(fullq);
        bindFullQuoteRow(page);
        bindUrl(page);

        bindCountry(bindTabOrder(root));

        final Element chart = bindChart(root);
        bindChartsDenied(chart);

        // alerts_allowed and alerts_fields are bound directly under alerts_config, while type sits
        // one level deeper under fields_type.
        final Element alerts = bindAlertsConfig(root);
        bindAlertsAllowed(alerts);
        bindAlertsFields(alerts);
        bindType(findFieldsType(alerts));

        bindNewsProvider(bindNews(root));
        bindCalendar(root);
        bindNotification(bindPush(root));
        bindCopyright(bindCopyrights(root));
        bindTimescale(root);
        bindAd(bindAds(root));
        bindSearchDirs(bindInstrSearch(root));
        bindProviders(bindJsonNewsSource(root));

        return root;
    }

    public final Element findEstimates(final RootElement root) {
        return root.getChild("estimates");
    }

    /**
     * Each section start creates a Section named by its name attribute, adds it to the config and
     * makes it current for the row children.
     */
    public final Element bindSection(final Element estimates) {
        final Element section = estimates.getChild("section");
        section.setStartElementListener(new StartElementListener() {
            @Override
            public void start(final Attributes attrs) {
                final String title = attrs.getValue("name");
                setSection(WorkspaceParser.this, new Section(title));
                getConfig(WorkspaceParser.this).addSection(getSection(WorkspaceParser.this));
            }
        });
        return section;
    }

    /**
     * Path estimates/section/row: the row is added to the section made current by the enclosing
     * section start; name and fields may be null.
     */
    public final Element bindSectionRow(final Element section) {
        final Element row = section.getChild("row");
        row.setStartElementListener(new StartElementListener() {
            @Override
            public void start(final Attributes attrs) {
                final String rowName = attrs.getValue("name");
                final String columns = attrs.getValue("fields");
                final EstimateRow estimatesRow = new EstimateRow(rowName, columns);
                getSection(WorkspaceParser.this).addRow(estimatesRow);
            }
        });
        return row;
    }

    /**
     * Each info start adds a new Info to the config and makes it current, so its row children
     * attach to it rather than to a section.
     */
    public final Element bindInfo(final Element estimates) {
        final Element info = estimates.getChild("info");
        info.setStartElementListener(new StartElementListener() {
            @Override
            public void start(final Attributes attrs) {
                setInfo(WorkspaceParser.this, new Info());
                getConfig(WorkspaceParser.this).addInfo(getInfo(WorkspaceParser.this));
            }
        });
        return info;
    }

    /**
     * Path estimates/info/row: columns and names are always set, possibly to null, while symbol is
     * only set when present.
     */
    public final Element bindInfoRow(final Element info) {
        final Element row = info.getChild("row");
        row.setStartElementListener(new StartElementListener() {
            @Override
            public void start(final Attributes attrs) {
                final String names = attrs.getValue("names");
                final String columns = attrs.getValue("columns");
                final String symbol = attrs.getValue("symbol");
                final EstimateInfoRow infoRow = new EstimateInfoRow();
                infoRow.setColumns(columns);
                infoRow.setNames(names);
                if (symbol != null) {
                    infoRow.setSymbol(symbol);
                }
                getInfo(WorkspaceParser.this).addRow(infoRow);
            }
        });
        return row;
    }

    /**
     * A new list is set on the config at each fullquotes start, so fullquote entries from an
     * earlier fullquotes element are dropped.
     */
    public final Element bindFullQuotes(final RootElement root) {
        final Element fullqs = root.getChild("fullquotes");
        fullqs.setStartElementListener(new StartElementListener() {
            @Override
            public void start(final Attributes attrs) {
                final List<FullQuote> quotes = new ArrayList<FullQuote>();
                getConfig(WorkspaceParser.this).setFullQuotes(quotes);
            }
        });
        return fullqs;
    }

    /**
     * The type attribute defaults to 0 here, not -1; the new FullQuote becomes current before
     * being added so its page children can attach to it.
     */
    public final Element bindFullQuote(final Element fullQuotesRoot) {
        final Element fullq = fullQuotesRoot.getChild("fullquote");
        fullq.setStartElementListener(new StartElementListener() {
            @Override
            public void start(final Attributes attrs) {
                final String type = attrs.getValue("type");
                int i = 0;
                if (type != null) {
                    i = Integer.parseInt(type);
                }
                setFullQuote(WorkspaceParser.this, new FullQuote(i));
                getConfig(WorkspaceParser.this).addFullQuote(getFullQuote(WorkspaceParser.this));
            }
        });
        return fullq;
    }

    /**
     * The page becomes current for its row and url children; titleheight is optional and parsed as
     * a double.
     */
    public final Element bindPage(final Element fullq) {
        final Element page = fullq.getChild("page");
        page.setStartElementListener(new StartElementListener() {
            @Override
            public void start(final Attributes attrs) {
                final FullQuotePageDTO dto = new FullQuotePageDTO(attrs.getValue("title"));
                setFullQuotePage(WorkspaceParser.this, dto);
                if (attrs.getValue("titleheight") != null) {
                    getFullQuotePage(WorkspaceParser.this).setTitleHeight(Double.parseDouble(attrs.getValue("titleheight")));
                }
                getFullQuote(WorkspaceParser.this).addPage(getFullQuotePage(WorkspaceParser.this));
            }
        });
        return page;
    }

    /**
     * The row is made current and added to the page before any attribute is applied, so the
     * setters below change the object already held by the page.
     */
    public final Element bindFullQuoteRow(final Element page) {
        final Element pageRow = page.getChild("row");
        pageRow.setStartElementListener(new StartElementListener() {
            @Override
            public void start(final Attributes attrs) {
                final FullQuoteRowDTO fullQuoteRowDTO = new FullQuoteRowDTO();
                setFullQuoteRow(WorkspaceParser.this, fullQuoteRowDTO);
                getFullQuotePage(WorkspaceParser.this).addRow(getFullQuoteRow(WorkspaceParser.this));

                final String fields = attrs.getValue("columns");
                final String align = attrs.getValue("align");
                final String title = attrs.getValue("name");
                final String titleOnly = attrs.getValue("padOnly");
                final String names = attrs.getValue("names");
                final String isSeparator = attrs.getValue("isSeparator");

                if (align != null) {
                    getFullQuoteRow(WorkspaceParser.this).setAlign(Integer.parseInt(align));
                }
                if (fields != null) {
                    // Each "|"-separated column must parse as a short and is stored back as text,
                    // so "3|05|12" becomes ["3", "5", "12"] and a value outside -32768 to 32767
                    // throws NumberFormatException.
                    final String[] columnArray = fields.split("\\|");
                    final String[] ids = new String[columnArray.length];
                    for (int i = 0; i < columnArray.length; i++) {
                        ids[i] = String.valueOf(Short.parseShort(columnArray[i]));
                    }
                    getFullQuoteRow(WorkspaceParser.this).setColumns(ids);
                }
                if (title != null) {
                    getFullQuoteRow(WorkspaceParser.this).setName(title);
                }
                if (titleOnly != null) {
                    getFullQuoteRow(WorkspaceParser.this).setPadOnly(Boolean.parseBoolean(titleOnly));
                }
                if (names != null) {
                    final String[] sectionArray = names.split("\\|");
                    getFullQuoteRow(WorkspaceParser.this).setNames(sectionArray);
                }
                if (isSeparator != null) {
                    getFullQuoteRow(WorkspaceParser.this).setSeparator(Boolean.parseBoolean(isSeparator));
                }
            }
        });
        return pageRow;
    }


    /**
     * @return tabGroup
     */
    public final Element bindTab(final Element wksRoot) {
        // Handles workspaces/wks: each start creates a tab, registers it and makes it current for
        // the quote, visiblefields, search_dir, symbol and newsProvider children bound under it.
        final Element wks = wksRoot.getChild("wks");
        wks.setStartElementListener(new StartElementListener() {
            @Override
            public void start(final Attributes attrs) {
                final ColumnLayout tabGroup = new ColumnLayout(attrs.getValue("name"));
                setTab(WorkspaceParser.this, tabGroup);
                // add tab and later the quotes
                setCurrentTabId(WorkspaceParser.this, getConfig(WorkspaceParser.this).getWorkspaceList().addTab(getTab(WorkspaceParser.this)));
                // An empty list is stored for every tab, so applyVisibleFields sees each tab and
                // uses the global visible fields when no per-tab visiblefields element appears.
                getVisibleFields(WorkspaceParser.this).put(getCurrentTabId(WorkspaceParser.this), new ArrayList<Short>());
                String def = attrs.getValue("isNews");
                getTab(WorkspaceParser.this).setNews(Boolean.parseBoolean(def));
                // Only news tabs get an OptionGroup renderer, which is what later lets
                // bindNewsProviderSimple add providers to the renderer; fetchResults, maxResults
                // and pageSources must be integers when present.
                if (getTab(WorkspaceParser.this).isNews()) {
                    final OptionGroup options = new OptionGroup(getTab(WorkspaceParser.this).getIdentifier());
                    getTab(WorkspaceParser.this).setRenderer(options);
                    def = attrs.getValue("fetchResults");
                    if (def != null) {
                        options.setFetchResults(Integer.valueOf(def));
                    }
                    def = attrs.getValue("maxResults");
                    if (def != null) {
                        options.setMaxResults(Integer.valueOf(def));
                    }
                    def = attrs.getValue("followURL");
                    if (def != null) {
                        final Boolean follow = Boolean.valueOf(def);
                        options.setFollowUrl(follow);
                    }
                    def = attrs.getValue("pageSources");
                    if (def != null) {
                        options.setPageSources(Integer.valueOf(def));
                    }
                    options.setTitle(attrs.getValue("title"));
                }
                def = attrs.getValue("trading");
                if (def != null) {
                    getTab(WorkspaceParser.this).setTrading(Boolean.parseBoolean(def));
                }
                def = attrs.getValue("readonly");
                if (def != null) {
                    getTab(WorkspaceParser.this).setReadonly(Boolean.parseBoolean(def));
                }
                def = attrs.getValue("timedetail");
                if (def != null) {
                    getTab(WorkspaceParser.this).setTimeDetail(Boolean.parseBoolean(def));
                }

                // Without its own dateformat the tab takes whatever quote date format the fields
                // info holds at this moment, which is set only if fieldsinfo and its dateformatq
                // came earlier in the document.
                final String dateformat = attrs.getValue("dateformat");
                if (dateformat == null) {
                    getTab(WorkspaceParser.this).setFormat(getConfig(WorkspaceParser.this).getFieldsInfo().getQuoteDateFormat());
                } else {
                    getTab(WorkspaceParser.this).setFormat(dateformat);
                }

                def = attrs.getValue("login");
                if (def != null) {
                    getTab(WorkspaceParser.this).setLogin(Boolean.parseBoolean(def));
                }

                getTab(WorkspaceParser.this).setMessage(attrs.getValue("message"));
                getTab(WorkspaceParser.this).setAlias(attrs.getValue("alias"));
                // Boolean attributes read with parseBoolean become false when missing, whereas
                // trading, readonly, timedetail, login and visible are left untouched when absent.
                getTab(WorkspaceParser.this).setDeletable(Boolean.parseBoolean(attrs.getValue("deletable")));
                getTab(WorkspaceParser.this).setMarket(Boolean.parseBoolean(attrs.getValue("market")));
                def = attrs.getValue("visible");
                if (def != null) {
                    getTab(WorkspaceParser.this).setDisplayed(Boolean.parseBoolean(def));
                }
                getTab(WorkspaceParser.this).setParent(attrs.getValue("parent"));
                getTab(WorkspaceParser.this).setSymbol(attrs.getValue("symbol"));
                getTab(WorkspaceParser.this).setIsoCode(attrs.getValue("isoCode"));
                getTab(WorkspaceParser.this).setConstituents(Boolean.parseBoolean(attrs.getValue("constituents")));

                getTab(WorkspaceParser.this).setWlSuffix(attrs.getValue("w_lSuffix"));
                String intStr = attrs.getValue("w_lNo");
                if (intStr != null) {
                    getTab(WorkspaceParser.this).setWlNo(Integer.parseInt(intStr));
                }
                intStr = attrs.getValue("type");
                if (intStr != null) {
                    getTab(WorkspaceParser.this).setType(Integer.parseInt(intStr));
                }
                final String colsInTable = attrs.getValue("fields");
                getTab(WorkspaceParser.this).setFields(colsInTable);
                getTab(WorkspaceParser.this).setSearchable(Boolean.parseBoolean(attrs.getValue("searchable")));

                // The stored value is the attribute times 1000, so "1700000000" becomes
                // 1700000000000; the multiplication is done in long arithmetic.
                final String lastServer = attrs.getValue("lastServerUpdate");
                if (lastServer != null) {
                    final long tmp = Long.parseLong(lastServer);
                    getTab(WorkspaceParser.this).setLastServerUpdate(tmp * 1000l);
                }

                // A lastUpdate of "0" gives 0 after multiplying, which is replaced by -1, so a
                // zero last-update value is never stored.
                final String tabLastUpdate = attrs.getValue("lastUpdate");
                if (tabLastUpdate != null) {
                    final long tmp = Long.parseLong(tabLastUpdate);
                    getTab(WorkspaceParser.this).setLastUpdated(tmp * 1000l);

                    if (getTab(WorkspaceParser.this).getLastUpdated() == 0) {
                        getTab(WorkspaceParser.this).setLastUpdated(-1l);
                    }
                }

                getTab(WorkspaceParser.this).setDummy(Boolean.parseBoolean(attrs.getValue("dummy")));

                getTab(WorkspaceParser.this).setHasFieldsEditedByUser(Boolean.parseBoolean(attrs.getValue("hasFieldsEditedByUser")));
            }
        });
        return wks;
    }

    /**
     * Handles wks/quote: the start builds the quote from its attributes, and only the end listener
     * adds it to the current tab, after the body has set its key.
     */
    public final Element bindQuote(final Element tabGroup) {
        final Element element = tabGroup.getChild("quote");
        element.setStartElementListener(new StartElementListener() {
            @Override
            public void start(final Attributes attrs) {
                final SymbolInfo symbolInfo = new SymbolInfo(attrs.getValue("name"), getModel(WorkspaceParser.this));
                setQuote(WorkspaceParser.this, symbolInfo);
                // The type attribute is required: Integer.valueOf throws NumberFormatException
                // when it is missing or not a number.
                getQuote(WorkspaceParser.this).setType(Integer.valueOf(attrs.getValue("type")));
                getQuote(WorkspaceParser.this).setAlias(attrs.getValue("mktCode"));
                getQuote(WorkspaceParser.this).setSubtitle(attrs.getValue("ord"));
                getQuote(WorkspaceParser.this).parseAttributes(attrs.getValue("fields"), getRegistry(WorkspaceParser.this));
                final String decimals = attrs.getValue("decimals");
                if (decimals != null) {
                    getQuote(WorkspaceParser.this).setIndex(Integer.parseInt(decimals));
                }
                // A missing visible attribute gives setEnabled(false); otherwise the parsed value
                // is inverted, so "true" gives false and "false" gives true.
                final String visible = attrs.getValue("visible");
                if (visible == null) {
                    getQuote(WorkspaceParser.this).setEnabled(false);
                } else {
                    getQuote(WorkspaceParser.this).setEnabled(!Boolean.parseBoolean(visible));
                }
                final String delay = attrs.getValue("delay");
                if (delay != null) {
                    getQuote(WorkspaceParser.this).setSubIndex(Integer.parseInt(delay));
                }
            }
        });
        // The body text becomes the key before the quote is added to the tab that was current when
        // this quote element closed.
        element.setEndTextElementListener(new EndTextElementListener() {
            public void end(final String body) {
                getQuote(WorkspaceParser.this).setKey(body);
                getTab(WorkspaceParser.this).addGroup(getQuote(WorkspaceParser.this));
            }
        });
        return element;
    }

    /**
     * The tab's filter is always replaced, and becomes null when the symbol element has no
     * searchSymbol attribute.
     */
    public final Element bindSymbol(final Element tabGroup) {
        final Element element = tabGroup.getChild("symbol");
        element.setStartElementListener(new StartElementListener() {
            @Override
            public void start(final Attributes attrs) {
                final TokenHolder sc = WorkspaceParser.parseSymbol(attrs);
                getTab(WorkspaceParser.this).setFilter(sc);
            }
        });
        return element;
    }

    /**
     * Path instr_search/search_dir: a directory without a key yields null and is skipped, unlike
     * the per-tab search_dir, which stores null.
     */
    public final Element bindSearchDirs(final Element search) {
        final Element element = search.getChild("search_dir");
        element.setStartElementListener(new StartElementListener() {
            @Override
            public void start(final Attributes attrs) {
                final ColumnSorter dir = WorkspaceParser.parseSearchDir(attrs);
                if (dir != null) {
                    getConfig(WorkspaceParser.this).getInstrSearch().addSearchDir(dir);
                }
            }
        });
        return element;
    }

    /**
     * A fresh InstrSearch is installed at each start before its optional integer count and type
     * are read, so search_dir children add to this object.
     */
    public final Element bindInstrSearch(final RootElement root) {
        final Element instr = root.getChild("instr_search");
        instr.setStartElementListener(new StartElementListener() {
            @Override
            public void start(final Attributes attrs) {
                final String count = attrs.getValue("count");
                final String type = attrs.getValue("type");
                final InstrSearch ss = new InstrSearch();
                getConfig(WorkspaceParser.this).setInstrSearch(ss);
                if (count != null) {
                    ss.setCount(Integer.parseInt(count));
                }
                if (type != null) {
                    ss.setType(Integer.parseInt(type));
                }
            }
        });
        return instr;
    }

    /**
     * The start only installs an empty source; each providers child then adds one provider built
     * from its body text.
     */
    public final Element bindJsonNewsSource(final RootElement root) {
        final Element instr = root.getChild("json_news_source");
        instr.setStartElementListener(new StartElementListener() {
            @Override
            public void start(final Attributes attrs) {
                final JsonNewsSource ss = new JsonNewsSource();
                getConfig(WorkspaceParser.this).setJsonNewsSource(ss);
            }
        });
        return instr;
    }

    /**
     * Each news start installs a new NewsConfig holding only the attributes present; nested
     * newsProvider elements add to it, and tab-level providers read its followURL setting.
     */
    public final Element bindNews(final RootElement root) {
        final Element news = root.getChild("news");
        news.setStartElementListener(new StartElementListener() {
            @Override
            public void start(final Attributes attrs) {
                final NewsConfig newsConfig = new NewsConfig();
                getConfig(WorkspaceParser.this).setNewsConfig(newsConfig);

                String s = attrs.getValue("fetchResults");
                if (s != null) {
                    newsConfig.setFetchResults(Integer.parseInt(s));
                }
                s = attrs.getValue("maxResults");
                if (s != null) {
                    newsConfig.setMaxResults(Integer.parseInt(s));
                }
                s = attrs.getValue("followURL");
                if (s != null) {
                    newsConfig.setFollowUrl(Boolean.parseBoolean(s));
                }
                s = attrs.getValue("pageSources");
                if (s != null) {
                    newsConfig.setPageSources(Integer.parseInt(s));
                }
                s = attrs.getValue("groupProvider");
                if (s != null) {
                    newsConfig.setGroupProvider(s);
                }
            }
        });
        return news;
    }

    /**
     * Path json_news_source/providers: every providers element adds one entry, so repeated
     * elements add several providers in document order.
     */
    public final Element bindProviders(final Element jsonNews) {
        final Element provider = jsonNews.getChild("providers");
        provider.setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(final String body) {
                getConfig(WorkspaceParser.this).getJsonNewsSource().addProvider(new JsonNewsSource.ProviderEntry(body));
            }
        });
        return provider;
    }

    /**
     * A new empty PushConfig is set at each push start; notification children add to it.
     */
    public final Element bindPush(final RootElement root) {
        final Element push = root.getChild("push");
        push.setStartElementListener(new StartElementListener() {
            @Override
            public void start(final Attributes attrs) {
                getConfig(WorkspaceParser.this).setPushConfig(new PushConfig());
            }
        });
        return push;
    }

    /**
     * Sets the current tab's sorter even when the search_dir has no key, in which case the sorter
     * becomes null.
     */
    public final Element bindTabSearchDir(final Element tabGroup) {
        final Element element = tabGroup.getChild("search_dir");
        element.setStartElementListener(new StartElementListener() {
            @Override
            public void start(final Attributes attrs) {
                final ColumnSorter dir = WorkspaceParser.parseSearchDir(attrs);
                getTab(WorkspaceParser.this).setSorter(dir);
            }
        });
        return element;
    }


    /**
     * A notification is added only when id, name, source and provider are all present; id must be
     * an integer, and missing default or configure attributes give false.
     */
    public final Element bindNotification(final Element push) {
        final Element def = push.getChild("notification");
        def.setStartElementListener(new StartElementListener() {
            @Override
            public void start(final Attributes attrs) {
                final String typeIdStr = attrs.getValue("id");
                final String name = attrs.getValue("name");
                final String source = attrs.getValue("source");
                final String providerShort = attrs.getValue("provider");
                final String isDefaultSt = attrs.getValue("default");
                final String isConfigureSt = attrs.getValue("configure");
                if (typeIdStr == null || name == null || source == null || providerShort == null) {
                    return;
                }
                final int typeId = Integer.parseInt(typeIdStr);
                final boolean isDefault = Boolean.parseBoolean(isDefaultSt);
                final boolean isConfigure = Boolean.parseBoolean(isConfigureSt);
                final MarketItem item = new MarketItem(typeId, name, source, providerShort, isDefault, isConfigure);
                getConfig(WorkspaceParser.this).getPushConfig().addNotification(item);
            }
        });
        return def;
    }

    /**
     * Path news/newsProvider: the provider is made current and added to the global news config at
     * start, so its attributes and its later body text apply to the object already in that list.
     */
    public final Element bindNewsProvider(final Element news) {

        Element element = news.getChild("newsProvider");
        element.setStartElementListener(new StartElementListener() {
            @Override
            public void start(final Attributes attrs) {
                setNewsProvider(WorkspaceParser.this, new ItemConfig());
                getConfig(WorkspaceParser.this).getNewsConfig().addNewsProvider(getNewsProvider(WorkspaceParser.this));

                final String maxResults = attrs.getValue("maxResults");
                final String login = attrs.getValue("login");
                final String message = attrs.getValue("message");
                final String name = attrs.getValue("name");
                final String desc = attrs.getValue("desc");
                final String realtime = attrs.getValue("realtime");
                final String visible = attrs.getValue("visible");
                final String rightAlign = attrs.getValue("rightAlign");
                final String countryCode = attrs.getValue("countryCode");
                final String group = attrs.getValue("share");
                final String countryDef = attrs.getValue("countryDef");
                final String followUrl = attrs.getValue("followURL");
                final String autoGenerated = attrs.getValue("autoGenerated");
                final String marketFilter = attrs.getValue("mkt");
                final String countriesFilter = attrs.getValue("countriesDef");
                final String hideInNews = attrs.getValue("hideInNews");
                final String search = attrs.getValue("search");
                final String openBrowser = attrs.getValue("openBrowser");
                final String lang = attrs.getValue("lang");
                final String protocol = attrs.getValue("protocol");

                // Optional attributes are applied only when present, using Integer.valueOf and
                // Boolean.valueOf; a non-numeric maxResults throws NumberFormatException.
                if (maxResults != null) {
                    getNewsProvider(WorkspaceParser.this).setMaxResults(Integer.valueOf(maxResults));
                }
                if (login != null) {
                    getNewsProvider(WorkspaceParser.this).setLogin(Boolean.valueOf(login));
                }
                if (message != null) {
                    getNewsProvider(WorkspaceParser.this).setMessage(message);
                }
                if (name != null) {
                    getNewsProvider(WorkspaceParser.this).setName(name);
                }
                if (desc != null) {
                    getNewsProvider(WorkspaceParser.this).setDescription(desc);
                }
                if (realtime != null) {
                    getNewsProvider(WorkspaceParser.this).setRealtime(Boolean.valueOf(realtime));
                }
                if (visible != null) {
                    getNewsProvider(WorkspaceParser.this).setVisible(Boolean.valueOf(visible));
                }
                if (rightAlign != null) {
                    getNewsProvider(WorkspaceParser.this).setRightAlign(Boolean.valueOf(rightAlign));
                }
                if (countryCode != null) {
                    getNewsProvider(WorkspaceParser.this).setCountryCode(countryCode);
                }
                if (group != null) {
                    getNewsProvider(WorkspaceParser.this).setShare(Boolean.valueOf(group));
                }
                if (countryDef != null) {
                    getNewsProvider(WorkspaceParser.this).setCountryDef(Boolean.valueOf(countryDef));
                }
                if (followUrl != null) {
                    getNewsProvider(WorkspaceParser.this).setFollowUrl(Boolean.valueOf(followUrl));
                }
                if (autoGenerated != null) {
                    getNewsProvider(WorkspaceParser.this).setAutoGenerated(Boolean.valueOf(autoGenerated));
                }
                if (marketFilter != null) {
                    getNewsProvider(WorkspaceParser.this).setMarket(marketFilter);
                }
                if (hideInNews != null) {
                    getNewsProvider(WorkspaceParser.this).setHideInNews(Boolean.valueOf(hideInNews));
                }
                if (protocol != null) {
                    getNewsProvider(WorkspaceParser.this).setProtocol(protocol);

                }
                // These four are set every time: countriesDef and lang become null when absent,
                // and search and openBrowser become false.
                getNewsProvider(WorkspaceParser.this).setCountriesDef(countriesFilter);
                getNewsProvider(WorkspaceParser.this).setSearch(Boolean.valueOf(search));
                getNewsProvider(WorkspaceParser.this).setOpenBrowser(Boolean.valueOf(openBrowser));
                getNewsProvider(WorkspaceParser.this).setLang(lang);
            }
        });

        // The body text of the newsProvider element becomes the provider's text once the element
        // closes.
        element.setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(final String body) {
                getNewsProvider(WorkspaceParser.this).setText(body);
            }
        });
        return element;
    }


    /**
     * Path wks/newsProvider: unlike the global variant, this provider is not added at start; its
     * end listener adds it to the current tab instead.
     */
    public final Element bindNewsProviderSimple(final Element tabGroup) {

        Element element = tabGroup.getChild("newsProvider");
        element.setStartElementListener(new StartElementListener() {
            @Override
            public void start(final Attributes attrs) {
                setNewsProvider(WorkspaceParser.this, new ItemConfig());

                final String maxResults = attrs.getValue("maxResults");
                final String login = attrs.getValue("login");
                final String message = attrs.getValue("message");
                final String name = attrs.getValue("name");
                final String desc = attrs.getValue("desc");
                final String realtime = attrs.getValue("realtime");
                attrs.getValue("visible");

                final String rightAlign = attrs.getValue("rightAlign");
                final String countryCode = attrs.getValue("countryCode");
                final String group = attrs.getValue("share");
                final String countryDef = attrs.getValue("countryDef");
                final String followUrl = attrs.getValue("followURL");
                final String autoGenerated = attrs.getValue("autoGenerated");
                final String marketFilter = attrs.getValue("mkt");
                final String countriesFilter = attrs.getValue("countriesDef");
                final String hideInNews = attrs.getValue("hideInNews");
                final String search = attrs.getValue("search");
                final String openBrowser = attrs.getValue("openBrowser");
                final String lang = attrs.getValue("lang");
                final String protocol = attrs.getValue("protocol");

                if (maxResults != null) {
                    getNewsProvider(WorkspaceParser.this).setMaxResults(Integer.parseInt(maxResults));
                }
                if (login != null) {
                    getNewsProvider(WorkspaceParser.this).setLogin(Boolean.parseBoolean(login));
                }
                if (message != null) {
                    getNewsProvider(WorkspaceParser.this).setMessage(message);
                }
                if (name != null) {
                    getNewsProvider(WorkspaceParser.this).setName(name);
                }
                if (desc != null) {
                    getNewsProvider(WorkspaceParser.this).setDescription(desc);
                }
                if (realtime != null) {
                    getNewsProvider(WorkspaceParser.this).setRealtime(Boolean.parseBoolean(realtime));
                }
                if (rightAlign != null) {
                    getNewsProvider(WorkspaceParser.this).setRightAlign(Boolean.parseBoolean(rightAlign));
                }
                if (countryCode != null) {
                    getNewsProvider(WorkspaceParser.this).setCountryCode(countryCode);
                }
                if (group != null) {
                    getNewsProvider(WorkspaceParser.this).setShare(Boolean.parseBoolean(group));
                }
                if (countryDef != null) {
                    getNewsProvider(WorkspaceParser.this).setCountryDef(Boolean.parseBoolean(countryDef));
                }
                // Without its own followURL the provider inherits the setting of the global news
                // config, which must already exist, so the news element has to precede workspaces
                // in the document.
                if (followUrl != null) {
                    getNewsProvider(WorkspaceParser.this).setFollowUrl(Boolean.parseBoolean(followUrl));
                } else {
                    getNewsProvider(WorkspaceParser.this).setFollowUrl(getConfig(WorkspaceParser.this).getNewsConfig().isFollowUrl());
                }
                if (autoGenerated != null) {
                    getNewsProvider(WorkspaceParser.this).setAutoGenerated(Boolean.parseBoolean(autoGenerated));
                }
                if (marketFilter != null) {
                    getNewsProvider(WorkspaceParser.this).setMarket(marketFilter);
                }
                if (hideInNews != null) {
                    getNewsProvider(WorkspaceParser.this).setHideInNews(Boolean.parseBoolean(hideInNews));
                }
                if (protocol != null) {
                    getNewsProvider(WorkspaceParser.this).setProtocol(protocol);
                }
                // search and openBrowser become false when absent, while countriesDef and lang may
                // be null.
                getNewsProvider(WorkspaceParser.this).setSearch(Boolean.parseBoolean(search));
                getNewsProvider(WorkspaceParser.this).setCountriesDef(countriesFilter);
                getNewsProvider(WorkspaceParser.this).setOpenBrowser(Boolean.parseBoolean(openBrowser));
                getNewsProvider(WorkspaceParser.this).setLang(lang);
            }
        });

        // The provider joins the tab's news config only after its text is set; it is also added to
        // the tab's renderer, which bindTab creates only for news tabs.
        element.setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(final String body) {
                getNewsProvider(WorkspaceParser.this).setText(body);
                getTab(WorkspaceParser.this).getNewsConfig().addNewsProvider(getNewsProvider(WorkspaceParser.this));
                if (getTab(WorkspaceParser.this).getRenderer() != null) getTab(WorkspaceParser.this).getRenderer().addChild(getNewsProvider(WorkspaceParser.this));
            }
        });
        return element;
    }

    /**
     * The cols attribute is required, since StringTokenizer throws NullPointerException for null;
     * empty tokens are skipped, so "3;;5" hides columns 3 and 5.
     */
    public final Element bindHiddenCols(final RootElement root) {
        final Element hc = root.getChild("hiddenCols");
        hc.setStartElementListener(new StartElementListener() {
            @Override
            public void start(final Attributes attrs) {
                final String cs = attrs.getValue("cols");
                final StringTokenizer st = new StringTokenizer(cs, ";");
                int cid = 0;
                while (st.hasMoreTokens()) {
                    cid = Integer.parseInt(st.nextToken());
                    getConfig(WorkspaceParser.this).addHiddenColumn(cid);
                }
            }
        });
        return hc;
    }

    /**
     * A new ValueTable replaces the tab order at each start; the optional tabs attribute becomes
     * its default values, split on "|", and country children add their entries afterwards.
     */
    public final Element bindTabOrder(final RootElement root) {

        final Element tabRoot = root.getChild("tabOrder");
        tabRoot.setStartElementListener(new StartElementListener() {
            @Override
            public void start(final Attributes attrs) {

                final ValueTable tabs = new ValueTable();
                getConfig(WorkspaceParser.this).setTabOrder(tabs);

                final String tabIds = attrs.getValue("tabs");
                if (tabIds != null) {
                    tabs.setDefaultValues(tabIds.split("\\|"));
                }
            }
        });
        return tabRoot;
    }

    /**
     * A timescale is created only when the all attribute is present; default may be missing and is
     * passed on as null.
     */
    public final Element bindTimescale(final RootElement root) {
        final Element times = root.getChild("timescale");
        times.setStartElementListener(new StartElementListener() {
            @Override
            public void start(final Attributes attrs) {
                final String timescales = attrs.getValue("all");
                if (timescales != null) {
                    final String selected = attrs.getValue("default");
                    getConfig(WorkspaceParser.this).setTimescale(new Timescale(timescales, selected));
                }
            }
        });
        return times;
    }

    /**
     * The code attribute holds ";"-separated market|value pairs, so "A|x;B|y" maps A to x and B to
     * y. A repeated market keeps its last value, and a pair without "|" throws
     * ArrayIndexOutOfBoundsException.
     */
    public final Element bindPostTradeMkts(final RootElement root) {
        final Element times = root.getChild("postTradeMkts");
        times.setStartElementListener(new StartElementListener() {
            @Override
            public void start(final Attributes attrs) {
                final String allPostTradeMktsAtr = attrs.getValue("code");

                final HashMap<String, String> postTradeMkts = new HashMap<String, String>();
                final StringTokenizer st = new StringTokenizer(allPostTradeMktsAtr, ";");
                while (st.hasMoreTokens()) {
                    final String[] mkt = st.nextToken().split("\\|");
                    postTradeMkts.put(mkt[0], mkt[1]);
                }

                // The map is built fresh and set at each start, replacing markets from any earlier
                // postTradeMkts element.
                getConfig(WorkspaceParser.this).setPostTradeMarkets(postTradeMkts);
            }
        });
        return times;
    }

    /**
     * Path fullquotes/fullquote/page/url: the link, possibly null, is set on the page made current
     * by the enclosing page start.
     */
    public final Element bindUrl(final Element page) {
        final Element team = page.getChild("url");
        team.setStartElementListener(new StartElementListener() {
            @Override
            public void start(final Attributes attrs) {
                final String link = attrs.getValue("link");
                getFullQuotePage(WorkspaceParser.this).setUrl(link);
            }
        });
        return team;
    }

    public final Element bindVisibleFieldsByTab(final Element tabG) {
        final Element fields = tabG.getChild("visiblefields");
        fields.setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(final String body) {
                // Takes the list that the enclosing wks start put under the current tab id and
                // appends to it, so ids end up in the order they are written.
                final List cols = (List) getVisibleFields(WorkspaceParser.this).get(getCurrentTabId(WorkspaceParser.this));
                final StringTokenizer st = new StringTokenizer(body, "|");
                while (st.hasMoreTokens()) {
                    // Each "|"-separated token must fit a short; for "5|12|7" the tab's list
                    // receives 5, 12 and 7, and applyVisibleFields later resolves them into
                    // columns.
                    cols.add(Short.parseShort(st.nextToken()));
                }
            }
        });
        return fields;
    }

    /**
     * Path fieldsinfo/visiblefields: ids go into the global list that tabs without their own
     * visible fields fall back to in applyVisibleFields.
     */
    public final Element bindFieldsVisibility(final Element fieldsInfo) {
        final Element fields = fieldsInfo.getChild("visiblefields");
        fields.setEndTextElementListener(new EndTextElementListener() {
            public void end(final String body) {
                final StringTokenizer st = new StringTokenizer(body, "|");
                final ColumnLookup fields = getConfig(WorkspaceParser.this).getFieldsInfo();

                while (st.hasMoreTokens()) {
                    fields.addVisibleField(Short.parseShort(st.nextToken()));
                }
            }
        });
        return fields;
    }

    /**
     * Path fieldsinfo/availablefields/field: the id attribute is required and must parse as a
     * short; the ignored id is dropped before anything else is read.
     */
    public final Element bindField(final Element fieldsRoot) {
        final Element fields = fieldsRoot.getChild("field");
        fields.setStartElementListener(new StartElementListener() {
            @Override
            public void start(final Attributes attributes) {
                final short fieldId = Short.parseShort(attributes.getValue("id"));
                if (fieldId == getRegistry(WorkspaceParser.this).getIgnoredFieldId()) {
                    return;
                }

                String fieldName = attributes.getValue("name"); //could be null
                Byte fieldType = null;

                // Without a catalog entry the column id equals the field id and the type stays
                // null; with one, type and application id come from the catalog, and its name is
                // used only when the name attribute is missing.
                int colId = fieldId;
                final ColumnDTO dbColumn = getColumnCatalog(WorkspaceParser.this).getColumn(fieldId);
                if (dbColumn != null) {
                    fieldType = dbColumn.getDataType();
                    colId = dbColumn.getApplicationFieldId();
                    if (fieldName == null) {
                        fieldName = dbColumn.getName();
                    }
                }

                // The field is registered before its optional attributes are applied, so the
                // setters below change the object already held by the fields info.
                final ColumnDTO fi = new ColumnDTO(fieldId, colId, fieldName, fieldType);
                getConfig(WorkspaceParser.this).getFieldsInfo().addField(fi);

                String def = attributes.getValue("trading");
                if (def != null) {
                    fi.setTrading(Boolean.parseBoolean(def));
                }
                // A missing align or defw falls back to the fields info defaults, which the
                // enclosing fieldsinfo start has already set because a parent's start fires before
                // its children.
                def = attributes.getValue("align");
                if (def != null) {
                    fi.setAlign(Integer.parseInt(def));
                } else {

                    fi.setAlign(getConfig(WorkspaceParser.this).getFieldsInfo().getAlign());
                }

                def = attributes.getValue("color_update");
                if (def != null) {
                    fi.setColorUpdate(Integer.parseInt(def));
                }
                def = attributes.getValue("defw");
                if (def != null) {
                    fi.setDefaultWidth(Integer.parseInt(def));
                } else {
                    fi.setDefaultWidth(getConfig(WorkspaceParser.this).getFieldsInfo().getDefaultWidth());
                }

                def = attributes.getValue("decimals");
                if (def != null) {
                    fi.setDecimals(Integer.parseInt(def));
                }
                def = attributes.getValue("suffix");
                if (def != null) {

                    fi.setSuffix(def);
                }

            }
        });
        return fields;
    }

    /**
     * Each fieldsinfo start replaces the config's fields info with a new one, so fields and
     * visible ids from an earlier fieldsinfo element are lost.
     */
    public final Element bindFieldsInfo(final RootElement root) {
        final Element fieldsInfo = root.getChild("fieldsinfo");
        fieldsInfo.setStartElementListener(new StartElementListener() {
            @Override
            public void start(final Attributes attributes) {
                final ColumnLookup fields = new ColumnLookup();
                getConfig(WorkspaceParser.this).setFieldsInfo(fields);

                // These attributes set the defaults that fields inherit in bindField; each is
                // optional and must be an integer when present.
                String field = attributes.getValue("align");
                if (field != null) {
                    fields.setAlign(Integer.parseInt(field));
                }

                field = attributes.getValue("color_update");
                if (field != null) {
                    fields.setColorUpdate(Integer.parseInt(field));
                }
                field = attributes.getValue("defw");
                if (field != null) {
                    fields.setDefaultWidth(Integer.parseInt(field));
                }

                field = attributes.getValue("decimals");
                if (field != null) {
                    fields.setDecimals(Integer.parseInt(field));
                }
            }
        });
        return fieldsInfo;
    }

}
