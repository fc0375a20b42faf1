/*
 * Serializes a WorkspaceConfig into one XML document string rooted at a config element that
 * carries the version. serialize() creates a new XmlSerializer over a StringWriter and stores it
 * in the shared serializer field. It then calls the section writers in a fixed order, so the
 * element order in the output follows that call sequence. Every write method reads from the
 * settings field and appends to that shared serializer. The write methods therefore only work
 * after serialize() has set the serializer, and while the root element is still open. Helper
 * methods turn lists, arrays and maps into the ';' or '|' delimited strings used in attributes and
 * element text.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Xml;

import com.veldefen.core.config.user.ColumnDTO;
import com.veldefen.core.config.user.quotelist.FullQuotePageDTO;
import com.veldefen.core.config.user.quotelist.FullQuoteRowDTO;

import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlSerializer;

/**
 * Holds no output state of its own between calls apart from the serializer field, which each
 * serialize() call replaces.
 */
public final class ConfigXmlWriter2 {

    /**
     * Source of every section; each write method calls its getters when it runs rather than
     * copying values in the constructor.
     */
    public final WorkspaceConfig settings;
    /**
     * Null until serialize() assigns it, so calling any write method directly on a new instance
     * throws NullPointerException. Each serialize() call replaces it with a fresh serializer.
     */
    public XmlSerializer serializer;

    public ConfigXmlWriter2(WorkspaceConfig settings, AccountInfo stringTable) {
        this.settings = settings;
    }

    /**
     * Converts the provided {@link WorkspaceConfig} into an XML string.
     *
     * @return The Configuration XML string representation
     * @throws IllegalArgumentException
     * @throws IllegalStateException
     * @throws IOException
     */
    public String serialize() throws IllegalArgumentException, IllegalStateException, IOException {

        // A new serializer per call means serialize() can run more than once on the same instance,
        // and each run yields a complete, independent document.
        serializer = Xml.newSerializer();
        // Output accumulates in memory here and is returned as a string at the end, so nothing is
        // written to disk or the network.
        StringWriter writer = new StringWriter();

        // Set Xml serializer to use String Writer
        serializer.setOutput(writer);

        // Write parent tag
        serializer.startDocument("UTF-8", Boolean.TRUE);
        // Every section element below is nested inside this root; the matching endTag must stay
        // after the last section call.
        serializer.startTag("", "config");
        // The version is written as a decimal string via String.valueOf.
        serializer.attribute("", "version", String.valueOf(settings.getVersion()));

        // Write class parts
        writeFieldsInfo();
        writeHiddenCols();
        writePostTradeMkts();
        writeEstimates();
        writeWorkspaces();
        writeTabOrder();
        writeInstrSearch();
        writeFullQuotes();
        writeChart();
        writeAlerts();
        writeNews();
        writeCalendar();
        writePush();
        writeCopyrights();
        writeTimescale();
        writeAds();
        writeJsonNews();

        // End xml document
        serializer.endTag("", "config");
        // endDocument closes any tags still open and flushes the serializer, which must happen
        // before the StringWriter is read.
        serializer.endDocument();
        return writer.toString();
    }

    /**
     * Returns the given id widened to an int. No range check is made.
     *
     * @param id The id to widen.
     * @return The id as an int.
     */
    public final int validateId(short id) {
        // Plain widening from short to int, so the value and sign are kept, for example -5 stays
        // -5 and 300 stays 300.
        return id;
    }

    /**
     * Takes a collection of {@link NameValuePair} items, and converts them into a string of name:value items delimited by ';'.
     *
     * @param items A collection of NameValuePair items that will be converted.
     * @return The populated String or an empty String, if items were empty.
     */
    public static String joinPairs(Collection<NameValuePair> items) {
        // Builds the result by concatenating "id:name;" for each pair, then trims the final
        // separator.
        String result = "";
        for (NameValuePair item : items) {
            result += item.getId() + ":" + item.getName() + ";";
        }
        // Two pairs (1, "Bid") and (2, "Ask") produce "1:Bid;2:Ask;" and then "1:Bid;2:Ask". An
        // empty collection leaves the length at 0 and returns "" without calling substring.
        return (result.length() > 0) ? result.substring(0, result.length() - 1) : result;
    }

    /**
     * Takes a collection of {@link NamedValues} items, and converts them into a string of item|item|item|name items delimited by ';'.
     *
     * @param items A collection of GroupedValues that will be converted.
     * @return The populated String or an empty String, if items were empty.
     */
    public static String joinGroups(Collection<NamedValues> items) {
        // Each group becomes its values joined by '|' followed by its name, and groups are
        // separated by ';'.
        String result = "";
        for (NamedValues item : items) {
            // A group with no values contributes only its name, so no leading '|' appears.
            if (item.getValues().isEmpty()) result += item.getName() + ";";
            else {
                for (String i : item.getValues()) result += i + "|";
                result += item.getName() + ";";
            }
        }
        // Groups "A" with values x and y, and "B" with no values, produce "x|y|A;B;" and then
        // "x|y|A;B". With no groups the empty string is returned untouched.
        return (result.length() > 0) ? result.substring(0, result.length() - 1) : result;
    }

    /**
     * Writes the Chart XML section out to the xmlserializer.
     */
    public final void writeChart() throws IllegalArgumentException, IllegalStateException, IOException {
        // The chart element and its five attributes are always written; only the denied list is
        // optional.
        ChartConfig config = settings.getChartConfig();
        serializer.startTag("", "chart");
        serializer.attribute("", "chartheight", String.valueOf(config.getHeight()));
        serializer.attribute("", "chartwidth", String.valueOf(config.getWidth()));
        serializer.attribute("", "backgroundcolor", config.getBackgroundColor());
        serializer.attribute("", "foregroundcolor", config.getForegroundColor());
        serializer.attribute("", "dateformat", config.getDateFormat());
        // Uses the same group format as joinGroups, for example "x|y|A;B".
        String denied = joinGroups(config.getChartsDenied());
        // An empty result means there is nothing to deny, so the charts_denied child is left out
        // entirely rather than written empty.
        if (denied.length() > 0) {
            serializer.startTag("", "charts_denied");
            serializer.text(denied);
            serializer.endTag("", "charts_denied");
        }
        serializer.endTag("", "chart");
    }

    /**
     * Writes the Alerts XML section out to the xmlserializer.
     */
    public final void writeAlerts() throws IllegalArgumentException, IllegalStateException, IOException {
        // The three numeric and format attributes are always written. The allowed, fields and
        // types children each appear only when they have content.
        AlertsConfig config = settings.getAlertsConfig();
        serializer.startTag("", "alerts_config");
        serializer.attribute("", "daysUntilExpire", String.valueOf(config.getDaysUntilExpire()));
        serializer.attribute("", "daysForSearch", String.valueOf(config.getDaysForSearch()));
        serializer.attribute("", "dateFormat", String.valueOf(config.getDateFormat()));
        // Allowed entries use the grouped format "value|value|name" separated by ';'.
        String allowed = joinGroups(config.getAllowed());
        if (allowed.length() > 0) {
            serializer.startTag("", "alerts_allowed");
            serializer.text(allowed);
            serializer.endTag("", "alerts_allowed");
        }
        // Alert fields use the "id:name" format separated by ';', for example "1:Bid;2:Ask".
        String fields = joinPairs(config.getFields());
        if (fields.length() > 0) {
            serializer.startTag("", "alerts_fields");
            serializer.text(fields);
            serializer.endTag("", "alerts_fields");
        }
        // Each TypeGroup becomes one type element whose value attribute is the type and whose text
        // is its field ids.
        List<TypeGroup> fieldTypes = config.getTypes();
        // The fields_type wrapper is written only when at least one TypeGroup exists, so an empty
        // list leaves no wrapper element.
        if (!fieldTypes.isEmpty()) {
            serializer.startTag("", "fields_type");
            for (TypeGroup f : fieldTypes) {
                serializer.startTag("", "type");
                serializer.attribute("", "value", String.valueOf(f.getType()));
                String s = "";
                // Builds the ids with a trailing ';' that the next step removes.
                for (Integer i : f.getValues()) s += i + ";";
                // Each TypeGroup must have at least one field id. With none, s is empty and
                // substring(0, -1) throws StringIndexOutOfBoundsException. Ids 3 and 7 give "3;7".
                String result = s.substring(0, s.length() - 1);
                // The joined ids go into element text, not an attribute.
                serializer.text(result);
                serializer.endTag("", "type");
            }
            serializer.endTag("", "fields_type");
        }
        serializer.endTag("", "alerts_config");
    }

    /**
     * Writes the News XML section out to the xmlserializer.
     */
    public final void writeNews() throws IllegalArgumentException, IllegalStateException, IOException {
        // The news element's five header attributes are always written, followed by one
        // newsProvider child per configured provider in list order.
        NewsConfig config = settings.getNewsConfig();
        serializer.startTag("", "news");
        serializer.attribute("", "maxResults", String.valueOf(config.getMaxResults()));
        serializer.attribute("", "fetchResults", String.valueOf(config.getFetchResults()));
        serializer.attribute("", "followURL", String.valueOf(config.getFollowUrl()));
        serializer.attribute("", "pageSources", String.valueOf(config.getPageSources()));
        serializer.attribute("", "groupProvider", String.valueOf(config.getGroupProvider()));
        // Each provider's attribute set matches the one written for collapsed workspace layouts in
        // writeWorkspaces, so a change to one should be mirrored in the other.
        for (ItemConfig provider : config.getProviders()) {
            serializer.startTag("", "newsProvider");
            serializer.attribute("", "maxResults", String.valueOf(provider.getMaxResults()));
            serializer.attribute("", "login", String.valueOf(provider.isLogin()));
            serializer.attribute("", "message", String.valueOf(provider.getMessage()));
            serializer.attribute("", "desc", String.valueOf(provider.getDescription()));
            serializer.attribute("", "name", String.valueOf(provider.getName()));
            serializer.attribute("", "realtime", String.valueOf(provider.isRealtime()));
            serializer.attribute("", "visible", String.valueOf(provider.isVisible()));
            serializer.attribute("", "rightAlign", String.valueOf(provider.isRightAlign()));
            serializer.attribute("", "countryCode", String.valueOf(provider.getCountryCode()));
            serializer.attribute("", "share", String.valueOf(provider.isShare()));
            serializer.attribute("", "countryDef", String.valueOf(provider.getCountryDef()));
            serializer.attribute("", "followURL", String.valueOf(provider.getFollowUrl()));
            // Optional object attributes are written only when non-null, so a missing attribute
            // stands for "not set".
            if (provider.getMkt() != null) serializer.attribute("", "mkt", String.valueOf(provider.getMkt()));
            if (provider.isAutoGenerated())
                serializer.attribute("", "autoGenerated", String.valueOf(provider.isAutoGenerated()));
            if (provider.getCountriesDef() != null)
                serializer.attribute("", "countriesDef", String.valueOf(provider.getCountriesDef()));
            if (provider.isHideInNews())
                serializer.attribute("", "hideInNews", String.valueOf(provider.isHideInNews()));
            if (provider.isSearch()) serializer.attribute("", "search", String.valueOf(provider.isSearch()));
            if (provider.isOpenBrowser())
                serializer.attribute("", "openBrowser", String.valueOf(provider.isOpenBrowser()));
            if (provider.getLang() != null) serializer.attribute("", "lang", String.valueOf(provider.getLang()));
            if (provider.getProtocol() != null)
                serializer.attribute("", "protocol", String.valueOf(provider.getProtocol()));
            // The provider's text becomes the element body after all attributes, since
            // XmlSerializer requires attributes to be written before any text.
            serializer.text(String.valueOf(provider.getText()));
            serializer.endTag("", "newsProvider");
        }
        serializer.endTag("", "news");
    }

    /**
     * Writes the Calendar XML section out to the xmlserializer.
     */
    public final void writeCalendar() throws IllegalArgumentException, IllegalStateException, IOException {
        // The calendar element is left out when there is no calendar config or no source. The name
        // attribute is written without a null check.
        Calendar2 config = settings.getCalendar();
        if (config == null || config.getSource() == null) return;
        serializer.startTag("", "calendar");
        serializer.attribute("", "name", config.getName());
        serializer.attribute("", "source", config.getSource());
        serializer.endTag("", "calendar");
    }

    /**
     * Writes the FullQuotes XML section out to the xmlserializer.
     */
    public final void writeFullQuotes() throws IllegalArgumentException, IllegalStateException, IOException {
        // Writes a three-level nesting of fullquote, page and row elements. The fullquotes wrapper
        // is always written, even when the list is empty.
        List<FullQuote> fullQuotes = settings.getFullQuotes();
        serializer.startTag("", "fullquotes");
        for (FullQuote group : fullQuotes) {
            serializer.startTag("", "fullquote");
            serializer.attribute("", "type", String.valueOf(group.getType()));
            for (FullQuotePageDTO pageDTO : group.getPages()) {
                serializer.startTag("", "page");
                serializer.attribute("", "title", String.valueOf(pageDTO.getTitle()));
                serializer.attribute("", "titleheight", String.valueOf(pageDTO.getTitleHeight()));
                // The url child element with its link attribute is written only for pages that
                // have a URL.
                if (pageDTO.getUrl() != null) {
                    serializer.startTag("", "url");
                    serializer.attribute("", "link", pageDTO.getUrl());
                    serializer.endTag("", "url");
                }
                for (FullQuoteRowDTO rowDTO : pageDTO.getRows()) {
                    serializer.startTag("", "row");
                    // Name and padOnly are optional; padOnly is written only when true.
                    if (rowDTO.getName() != null) serializer.attribute("", "name", rowDTO.getName());
                    if (rowDTO.isPadOnly()) serializer.attribute("", "padOnly", String.valueOf(rowDTO.isPadOnly()));
                    // Column entries are parsed as shorts and rejoined with '|', so "07" is
                    // written as "7". A non-null but empty array reaches formatColumns, which
                    // requires at least one entry.
                    if (rowDTO.getColumns() != null) {
                        String cols = formatColumns(rowDTO.getColumns());
                        serializer.attribute("", "columns", cols);
                    }
                    String[] names = rowDTO.getNames();
                    if (names != null) {
                        String value = "";
                        // Names ["Bid", "Ask"] build "Bid|Ask|", which the next step trims to
                        // "Bid|Ask".
                        for (int i = 0; i < names.length; i++) {
                            value += names[i] + "|";
                        }
                        // The length check lets an empty names array write names="" instead of
                        // calling substring with -1.
                        if (value.length() > 0) value = value.substring(0, value.length() - 1);
                        serializer.attribute("", "names", value);
                    }
                    // isSeparator is always written, as "true" or "false".
                    serializer.attribute("", "isSeparator", Boolean.toString(rowDTO.isSeparator()));
                    serializer.endTag("", "row");
                }
                serializer.endTag("", "page");
            }
            serializer.endTag("", "fullquote");
        }
        serializer.endTag("", "fullquotes");
    }

    /**
     * Writes the FieldsInfo XML section out to the xmlserializer.
     */
    public final void writeFieldsInfo() throws IllegalArgumentException, IllegalStateException, IOException {
        // Writes the fieldsinfo element with four children in order: available field definitions,
        // the visible id list, the quote date format, and the default chart with its per-type
        // defaults.
        ColumnLookup columnLookup = settings.getFieldsInfo();
        serializer.startTag("", "fieldsinfo");
        serializer.startTag("", "availablefields");
        List<ColumnDTO> fields = columnLookup.getColumns();
        for (ColumnDTO field : fields) {
            serializer.startTag("", "field");
            // Ids are shorts and are written in decimal, so a negative id appears with its minus
            // sign.
            short fieldId = field.getProviderFieldId();
            validateId(fieldId);
            serializer.attribute("", "id", String.valueOf(fieldId));
            serializer.attribute("", "name", field.getName());
            serializer.attribute("", "trading", String.valueOf(field.isTrading()));
            serializer.attribute("", "align", String.valueOf(field.getAlign()));
            serializer.attribute("", "color_update", String.valueOf(field.getColorUpdate()));
            serializer.attribute("", "defw", String.valueOf(field.getDefaultWidth()));
            serializer.attribute("", "decimals", String.valueOf(field.getDecimals()));
            // Unlike the numeric attributes, name and suffix are passed as-is, without
            // String.valueOf.
            serializer.attribute("", "suffix", field.getSuffix());
            serializer.endTag("", "field");
        }
        serializer.endTag("", "availablefields");
        serializer.startTag("", "visiblefields");
        // The visible ids are written as pipe-separated element text, for example "12|5|40".
        serializer.text(joinFieldIds());
        serializer.endTag("", "visiblefields");
        serializer.startTag("", "dateformatq");
        serializer.text(settings.getFieldsInfo().getQuoteDateFormat());
        serializer.endTag("", "dateformatq");
        // getDefaultChart() is called twice and must return non-null. Its name is optional, and
        // when it is missing the val attribute is left off.
        String value = columnLookup.getDefaultChart().getName();
        serializer.startTag("", "defaultChart");
        if (value != null) serializer.attribute("", "val", value);
        Map<Integer, String> defaults = columnLookup.getDefaultChart().getValues();
        // Keys are unboxed to int and written in the map's iteration order. Entries with null
        // values are skipped, so no default element ever has an empty val.
        for (int key : defaults.keySet()) {
            String v = defaults.get(key);
            if (v == null) continue;
            serializer.startTag("", "default");
            serializer.attribute("", "type", String.valueOf(key));
            serializer.attribute("", "val", v);
            serializer.endTag("", "default");
        }
        serializer.endTag("", "defaultChart");
        serializer.endTag("", "fieldsinfo");
    }

    /**
     * Generates a pipe delimited string of all the visible field ids for use in the xml document.
     *
     * @return a pipe delimited string.
     */
    public final String joinFieldIds() {
        // Uses StringBuilder and appends a separator only when another id follows, so no trailing
        // '|' needs trimming.
        StringBuilder builder = new StringBuilder();
        List<Short> fieldIds = settings.getFieldsInfo().getVisibleFields();
        for (Iterator<Short> iterator = fieldIds.iterator(); iterator.hasNext(); ) {
            short id = iterator.next();
            validateId(id);
            builder.append(id);
            // For ids [12, 5, 40] this gives "12|5|40". An empty list returns "".
            if (iterator.hasNext()) builder.append("|");
        }
        return builder.toString();
    }

    /**
     * Parses each entry as a short and builds an output string of the ids separated by pipes.
     *
     * @param columns the array of Shorts as Strings.
     * @return a pipe delimited string.
     */
    public final String formatColumns(String[] columns) {
        // Each entry must parse as a short. Anything non-numeric or outside -32768..32767, such as
        // "40000", makes parseShort throw NumberFormatException.
        String cols = "";
        for (int i = 0; i < columns.length; i++) {
            int id = Short.parseShort(columns[i]);
            validateId((short) id);
            // Building from the parsed number rather than the raw text normalizes the entry, so
            // ["7", "012"] becomes "7|12|".
            cols += id + "|";
        }
        // The columns array must be non-empty; with no entries cols stays "" and substring(0, -1)
        // throws StringIndexOutOfBoundsException.
        return cols.substring(0, cols.length() - 1);
    }

    /**
     * Writes the Estimates XML section out to the xmlserializer.
     */
    public final void writeEstimates() throws IllegalArgumentException, IllegalStateException, IOException {
        List<Section> sections = settings.getSections();
        // Estimates are written only when the config holds at least one section. Every section
        // and every info block is written in the order it was parsed.
        if (sections.isEmpty()) return;
        serializer.startTag("", "estimates");
        for (Section config : sections) {
            serializer.startTag("", "section");
            serializer.attribute("", "name", config.getName());
            List<EstimateRow> rows = config.getRows();
            // Rows are written in list order, each with a name and a fields attribute.
            for (int i = 0; i < rows.size(); i++) {
                EstimateRow row = rows.get(i);
                serializer.startTag("", "row");
                serializer.attribute("", "name", row.getName());
                serializer.attribute("", "fields", row.getFields());
                serializer.endTag("", "row");
            }
            serializer.endTag("", "section");
        }
        // Info blocks are nested inside the same estimates element, so when there are no sections
        // the early return also skips every info block.
        for (Info info : settings.getInfos()) {
            serializer.startTag("", "info");
            List<EstimateInfoRow> rows1 = info.getRows();
            for (int i = 0; i < rows1.size(); i++) {
                EstimateInfoRow row = rows1.get(i);
                serializer.startTag("", "row");
                serializer.attribute("", "names", row.getNames());
                serializer.attribute("", "columns", row.getColumns());
                // Symbol is the only optional attribute on an info row; names and columns are
                // always written.
                if (row.getSymbol() != null) serializer.attribute("", "symbol", row.getSymbol());
                serializer.endTag("", "row");
            }
            serializer.endTag("", "info");
        }
        serializer.endTag("", "estimates");
    }

    /**
     * Writes the TimeScale XML section out to the xmlserializer.
     */
    public final void writeTimescale() throws IllegalArgumentException, IllegalStateException, IOException {
        // The element is skipped when there is no config, or when neither value is set. Otherwise
        // at least one attribute is present.
        Timescale config = settings.getTimescale();
        if (config == null || (config.getAll() == null && config.getSelected() == null)) return;
        serializer.startTag("", "timescale");
        if (config.getAll() != null) serializer.attribute("", "all", config.getAll());
        // The selected value is written under the attribute name "default".
        if (config.getSelected() != null) serializer.attribute("", "default", config.getSelected());
        serializer.endTag("", "timescale");
    }


    /**
     * Writes the Workspaces XML section out to the xmlserializer.
     */
    public final void writeWorkspaces() throws IllegalArgumentException, IllegalStateException, IOException {
        // Writes one wks element per layout in list order. A layout's flags and values go into
        // attributes, followed by its visible columns, an optional search directory, an optional
        // symbol and, for collapsed layouts, its news providers.
        WorkspaceList2 config = settings.getWorkspaceList();
        List<ColumnLayout> layouts = config.getTabs();
        String def = config.getDefault();
        serializer.startTag("", "workspaces");
        // The default attribute is optional, but marketsRefresh is always written.
        if (def != null) serializer.attribute("", "default", def);
        serializer.attribute("", "marketsRefresh", String.valueOf(config.getMarketsRefresh()));

        for (ColumnLayout layout : layouts) {
            serializer.startTag("", "wks");
            serializer.attribute("", "name", String.valueOf(layout.getIdentifier()));
            // Collapsed layouts must have a non-null renderer. Its title and result settings are
            // written here when set (the parser reads each only when given), and its providers
            // are written as newsProvider children below.
            if (layout.isCollapsed()) {
                // Only reached when the layout is collapsed, so isNews is always "true" when
                // present.
                serializer.attribute("", "isNews", String.valueOf(layout.isCollapsed()));
                if (layout.getRenderer().getTitle() != null) serializer.attribute("", "title", layout.getRenderer().getTitle());
                if (layout.getRenderer().getMaxResults() != null) serializer.attribute("", "maxResults", String.valueOf(layout.getRenderer().getMaxResults()));
                if (layout.getRenderer().getFetchResults() != null) serializer.attribute("", "fetchResults", String.valueOf(layout.getRenderer().getFetchResults()));
                // followURL is written for every collapsed layout, while title, maxResults,
                // fetchResults and pageSources each depend on a null check.
                serializer.attribute("", "followURL", String.valueOf(layout.getRenderer().getFollowUrl()));
                if (layout.getRenderer().getPageSources() != null) serializer.attribute("", "pageSources", String.valueOf(layout.getRenderer().getPageSources()));
            }
            // The attribute names are fixed by the XML format and do not match the getter names
            // one for one. Each attribute-to-getter pairing here has to match what the reader of
            // this XML expects.
            serializer.attribute("", "trading", String.valueOf(layout.isReadonly()));
            serializer.attribute("", "readonly", String.valueOf(layout.isTrading()));
            serializer.attribute("", "timedetail", String.valueOf(layout.isFrozen()));
            if (layout.getFormat() != null) serializer.attribute("", "dateformat", layout.getFormat());
            serializer.attribute("", "login", String.valueOf(layout.isEnabled()));
            if (layout.getMessage() != null) serializer.attribute("", "message", layout.getMessage());
            if (layout.getName() != null) serializer.attribute("", "alias", layout.getName());
            serializer.attribute("", "market", String.valueOf(layout.isLocked()));
            serializer.attribute("", "visible", String.valueOf(layout.isSearchable()));
            serializer.attribute("", "deletable", String.valueOf(layout.isDeletable()));
            if (layout.getDescription() != null) serializer.attribute("", "parent", String.valueOf(layout.getDescription()));
            if (layout.getTitle() != null) serializer.attribute("", "isoCode", String.valueOf(layout.getTitle()));
            serializer.attribute("", "constituents", String.valueOf(layout.isSortable()));
            if (layout.getSummary() != null) serializer.attribute("", "symbol", String.valueOf(layout.getSummary()));
            // -1 is the "unset" value for the index, offset and timestamps, and those attributes
            // are left out when it is seen.
            if (layout.getIndex() != -1) serializer.attribute("", "w_lNo", String.valueOf(layout.getIndex()));
            if (layout.getFormat() != null) serializer.attribute("", "w_lSuffix", String.valueOf(layout.getFormat()));
            if (layout.getOffset() != -1) serializer.attribute("", "type", String.valueOf(layout.getOffset()));
            if (layout.getFooter() != null) serializer.attribute("", "fields", String.valueOf(layout.getFooter()));
            serializer.attribute("", "searchable", String.valueOf(layout.isEditable()));
            // The stored value is divided by 1000 with integer truncation, so 5500 is written as
            // "5". The -1 check runs before the division, so a value of 999 is still written, as
            // "0".
            if (layout.getTimestamp() != -1)
                serializer.attribute("", "lastServerUpdate", String.valueOf(layout.getTimestamp() / 1000));
            if (layout.getLastUpdated() != -1)
                serializer.attribute("", "lastUpdate", String.valueOf(layout.getLastUpdated() / 1000));
            // pinned and dirty are written only when true, under the names dummy and
            // hasFieldsEditedByUser.
            if (layout.isPinned()) serializer.attribute("", "dummy", String.valueOf(layout.isPinned()));
            if (layout.isDirty()) serializer.attribute("", "hasFieldsEditedByUser", String.valueOf(layout.isDirty()));

            // The visiblefields child is always written for each layout, even when it has no
            // columns, in which case its text is empty.
            serializer.startTag("", "visiblefields");
            StringBuilder builder = new StringBuilder();
            ColumnListView<ColumnDTO> columns = layout.getColumns();
            for (int i = 0; i < columns.getSize(); i++) {
                short id = columns.get(i).getProviderFieldId();
                validateId(id);
                builder.append(id);
                // A '|' is appended after every id except the last, so three columns with ids 1, 2
                // and 3 give "1|2|3".
                if (i < columns.getSize() - 1) builder.append("|");
            }
            serializer.text(builder.toString());
            serializer.endTag("", "visiblefields");
            // The sorter and filter become search_dir and symbol children, and each is written
            // only when present.
            if (layout.getSorter() != null) writeSearchDir(layout.getSorter());
            if (layout.getFilter() != null) writeSymbol(layout.getFilter());
            // The same collapsed check as above. The renderer's children are written with the same
            // attribute rules as the news section's providers.
            if (layout.isCollapsed()) {
                List<ItemConfig> providers = layout.getRenderer().getChildren();
                for (ItemConfig provider : providers) {
                    serializer.startTag("", "newsProvider");
                    serializer.attribute("", "maxResults", String.valueOf(provider.getMaxResults()));
                    serializer.attribute("", "login", String.valueOf(provider.isLogin()));
                    serializer.attribute("", "message", String.valueOf(provider.getMessage()));
                    serializer.attribute("", "desc", String.valueOf(provider.getDescription()));
                    serializer.attribute("", "name", String.valueOf(provider.getName()));
                    serializer.attribute("", "realtime", String.valueOf(provider.isRealtime()));
                    serializer.attribute("", "visible", String.valueOf(provider.isVisible()));
                    serializer.attribute("", "rightAlign", String.valueOf(provider.isRightAlign()));
                    serializer.attribute("", "countryCode", String.valueOf(provider.getCountryCode()));
                    serializer.attribute("", "share", String.valueOf(provider.isShare()));
                    serializer.attribute("", "countryDef", String.valueOf(provider.getCountryDef()));
                    serializer.attribute("", "followURL", String.valueOf(provider.getFollowUrl()));
                    if (provider.getMkt() != null) serializer.attribute("", "mkt", String.valueOf(provider.getMkt()));
                    if (provider.isAutoGenerated()) serializer.attribute("", "autoGenerated", String.valueOf(provider.isAutoGenerated()));
                    if (provider.getCountriesDef() != null) serializer.attribute("", "countriesDef", String.valueOf(provider.getCountriesDef()));
                    if (provider.isHideInNews()) serializer.attribute("", "hideInNews", String.valueOf(provider.isHideInNews()));
                    if (provider.isSearch()) serializer.attribute("", "search", String.valueOf(provider.isSearch()));
                    if (provider.isOpenBrowser()) serializer.attribute("", "openBrowser", String.valueOf(provider.isOpenBrowser()));
                    if (provider.getLang() != null) serializer.attribute("", "lang", String.valueOf(provider.getLang()));
                    if (provider.getProtocol() != null) serializer.attribute("", "protocol", String.valueOf(provider.getProtocol()));
                    serializer.text(String.valueOf(provider.getText()));
                    serializer.endTag("", "newsProvider");
                }
            }
            serializer.endTag("", "wks");
        }
        serializer.endTag("", "workspaces");
    }


    /**
     * Writes the InstrSearch XML section out to the xmlserializer.
     */
    public final void writeInstrSearch() throws IllegalArgumentException, IllegalStateException, IOException {
        // getInstrSearch() is called several times and must return the same data each time. Each
        // directory is written as a search_dir child through writeSearchDir.
        serializer.startTag("", "instr_search");
        serializer.attribute("", "count", String.valueOf(settings.getInstrSearch().getCount()));
        serializer.attribute("", "type", String.valueOf(settings.getInstrSearch().getType()));
        for (ColumnSorter dir : settings.getInstrSearch().getDirectories()) writeSearchDir(dir);
        serializer.endTag("", "instr_search");
    }

    /**
     * Writes the TabOrder XML section out to the xmlserializer.
     */
    public final void writeTabOrder() throws IllegalArgumentException, IllegalStateException, IOException {
        serializer.startTag("", "tabOrder");
        // TextUtils.join puts '|' between elements with no trailing separator, so ["a", "b"]
        // becomes "a|b".
        serializer.attribute("", "tabs", TextUtils.join("|", settings.getTabOrder().getDefaultValues()));
        // Each country entry gets its own element with its key as name and its values joined the
        // same way.
        for (DelimitedRecord entry : settings.getTabOrder().getEntries()) {
            serializer.startTag("", "country");
            serializer.attribute("", "name", entry.getKey());
            serializer.attribute("", "tabs", TextUtils.join("|", entry.getValues()));
            serializer.endTag("", "country");
        }
        serializer.endTag("", "tabOrder");
    }

    /**
     * Writes the Push Notifications out to XML using the serializer.
     *
     * @throws IllegalArgumentException
     * @throws IllegalStateException
     * @throws IOException
     */
    public final void writePush() throws IllegalArgumentException, IllegalStateException, IOException {
        // The push element is always written; with no notifications it is empty.
        serializer.startTag("", "push");
        for (MarketItem pushNotification : settings.getPushConfig().getNotifications()) {
            serializer.startTag("", "notification");
            serializer.attribute("", "id", String.valueOf(pushNotification.getId()));
            serializer.attribute("", "name", pushNotification.getName());
            serializer.attribute("", "source", pushNotification.getSource());
            serializer.attribute("", "provider", pushNotification.getProvider());
            serializer.attribute("", "default", String.valueOf(pushNotification.isDefault()));
            serializer.attribute("", "configure", String.valueOf(pushNotification.isConfigurable()));
            serializer.endTag("", "notification");
        }
        serializer.endTag("", "push");
    }

    /**
     * Writes the Hidden Columns out to XML using the serializer.
     *
     * @throws IllegalArgumentException
     * @throws IllegalStateException
     * @throws IOException
     */
    public final void writeHiddenCols()
            throws IllegalArgumentException, IllegalStateException, IOException {
        // The separator is added before every value except the first, so [3, 9] gives "3;9".
        // Hidden columns use ';' where visible fields use '|'.
        StringBuilder builder = new StringBuilder();
        for (int col : settings.getHiddenColumns()) {
            if (builder.length() > 0) builder.append(";");
            builder.append(col);
        }
        // Written even when there are no hidden columns, as cols="".
        serializer.startTag("", "hiddenCols");
        serializer.attribute("", "cols", builder.toString());
        serializer.endTag("", "hiddenCols");
    }

    /**
     * Writes the provided search directory out to XML using the serializer.
     *
     * @throws IllegalArgumentException
     * @throws IllegalStateException
     * @throws IOException
     */
    public final void writeSearchDir(ColumnSorter searchDir) throws IllegalArgumentException, IllegalStateException, IOException {
        // key and name are always written; mkt and type are optional.
        serializer.startTag("", "search_dir");
        serializer.attribute("", "key", searchDir.getKey());
        serializer.attribute("", "name", searchDir.getName());
        // A null or empty market list leaves out mkt, so substring is reached only when at least
        // one market was appended.
        if (searchDir.getMarkets() != null && !searchDir.getMarkets().isEmpty()) {
            String mkt = "";
            for (String s : searchDir.getMarkets()) mkt += s + ";";
            // Markets ["X", "Y"] build "X;Y;", which is trimmed to "X;Y".
            serializer.attribute("", "mkt", mkt.substring(0, mkt.length() - 1));
        }
        serializer.attribute("", "bestOnly", String.valueOf(searchDir.isBestOnly()));
        // -1 means no type, and the attribute is left out.
        if (searchDir.getType() != -1) serializer.attribute("", "type", String.valueOf(searchDir.getType()));
        serializer.endTag("", "search_dir");
    }

    /**
     * Writes the provided symbol filter out to XML using the serializer.
     *
     * @throws IllegalArgumentException
     * @throws IllegalStateException
     * @throws IOException
     */
    public final void writeSymbol(TokenHolder symbol) throws IllegalArgumentException, IllegalStateException, IOException {
        // The filter is written as a single self-contained element holding only its token.
        serializer.startTag("", "symbol");
        serializer.attribute("", "searchSymbol", symbol.getToken());
        serializer.endTag("", "symbol");
    }

    public final void writePostTradeMkts() throws IllegalArgumentException, IllegalStateException, IOException {
        // Each entry becomes "key|value" and entries are separated by ';', for example {A=1, B=2}
        // gives "A|1;B|2". The order follows HashMap iteration and is not fixed.
        StringBuilder builder = new StringBuilder();
        // A null map skips the element. An empty one writes an empty code, which reads back as an
        // empty map.
        HashMap<String, String> map = settings.getPostTradeMarkets();
        if (map != null) {
            for (Map.Entry<String, String> entry : map.entrySet())
                builder.append(entry.getKey() + "|" + entry.getValue() + ";");
            // The trailing ';' is removed only when at least one entry was appended.
            if (builder.length() > 0)
                builder.deleteCharAt(builder.length() - 1);
            serializer.startTag("", "postTradeMkts");
            serializer.attribute("", "code", builder.toString());
            serializer.endTag("", "postTradeMkts");
        }
    }

    /**
     * Writes the Ads section out to XML using the serializer.
     *
     * @throws IllegalArgumentException
     * @throws IllegalStateException
     * @throws IOException
     */
    public final void writeAds() throws IllegalArgumentException, IllegalStateException, IOException {
        // No ads config means no ads element at all. Otherwise duration and show are always
        // written, with one ad child per bundle.
        AdSlot adsConfig = settings.getAds();
        if (adsConfig == null) return;
        serializer.startTag("", "ads");
        serializer.attribute("", "duration", String.valueOf(adsConfig.getDuration()));
        serializer.attribute("", "show", String.valueOf(adsConfig.getShow()));
        List<AdBundle> adItems = adsConfig.getAds();
        for (AdBundle ad : adItems) {
            serializer.startTag("", "ad");
            // Each ad child carries only the bundle's base URL.
            serializer.attribute("", "url", String.valueOf(ad.getBaseUrl()));
            serializer.endTag("", "ad");
        }
        serializer.endTag("", "ads");
    }

    public final void writeCopyrights() throws IllegalArgumentException, IllegalStateException, IOException {
        List<StringPair> copyrights = settings.getCopyrights();
        if (copyrights != null && copyrights.size() > 0) {
            serializer.startTag("", "copyrights");
            for (StringPair copyright : copyrights) {
                if (copyright instanceof StringPair) {
                    serializer.startTag("", "copyright");
                    serializer.attribute("", "provider", copyright.getKey());
                    serializer.attribute("", "text", copyright.getValue());
                    serializer.endTag("", "copyright");
                }
            }
            serializer.endTag("", "copyrights");
        }
    }

    public final void writeJsonNews() throws IllegalArgumentException, IllegalStateException, IOException {
        JsonNewsSource source = settings.getJsonNewsSource();
        // The section is written only when the config is non-null and holds providers text, one
        // providers element for each entry.
        if (source != null && !source.getProviders().isEmpty()) {
            serializer.startTag("", "json_news_source");
            // Each provider entry's value becomes the text of its own providers element, in list
            // order.
            for (JsonNewsSource.ProviderEntry entry : source.getProviders()) {
                serializer.startTag("", "providers");
                serializer.text(entry.getValue());
                serializer.endTag("", "providers");
            }
            serializer.endTag("", "json_news_source");
        }
    }

}
