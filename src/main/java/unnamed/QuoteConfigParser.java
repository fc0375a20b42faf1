/*
 * Reads a quote configuration XML stream into a list of quote groups, using Android's SAX helpers.
 * createRootElement registers listeners for config/quotes, config/quotes/quote and config/update,
 * and parse feeds the stream through them and returns quoteGroups. The listeners share state. Each
 * quotes start creates currentGroup, each quote start fills currentQuote from its attributes, and
 * the quote's end text sets its key and adds it to currentGroup. Update attributes go straight
 * into settings.
 */
package unnamed;

import android.sax.Element;
import android.sax.EndTextElementListener;
import android.sax.RootElement;
import android.sax.StartElementListener;
import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class QuoteConfigParser {

    public final QuoteSettings settings;

    /**
     * Filled while parsing runs and returned by parse. A second parse on the same instance appends
     * to the same list.
     */
    public final List<ItemSet> quoteGroups;

    public final AlertSource dataStore;

    public ItemSet currentGroup;
    public SymbolInfo currentQuote;
    public final AccountInfo fieldCodes;

    public QuoteConfigParser(final QuoteSettings settings, final AlertSource dataStore,
                             final AccountInfo fieldCodes) {
        this.dataStore = dataStore;
        this.fieldCodes = fieldCodes;
        this.settings = settings;
        this.quoteGroups = new ArrayList<ItemSet>();
    }

    public final Element bindQuoteElement(final Element quotes) {
        // getChild matches only quote elements directly inside quotes. A quote is therefore always
        // preceded by its parent's start, which sets currentGroup.
        final Element quote = quotes.getChild("quote");

        quote.setStartElementListener(new StartElementListener() {
            @Override
            public void start(Attributes attributes) {
                currentQuote = new SymbolInfo(attributes.getValue("name"), dataStore);
                // type is required. A missing or non-numeric value makes parseInt throw
                // NumberFormatException, which ends the parse.
                currentQuote.setType(Integer.parseInt(attributes.getValue("type")));

                final String decimals = attributes.getValue("decimals");
                // decimals and delay are optional and are applied only when present. When given,
                // both must be integers.
                if (decimals != null) {
                    currentQuote.setIndex(Integer.parseInt(decimals));
                }
                final String visible = attributes.getValue("visible");
                if (visible == null) {
                    currentQuote.setEnabled(false);
                } else {
                    currentQuote.setEnabled(!Boolean.parseBoolean(visible));
                }
                currentQuote.setSubtitle(attributes.getValue("ord"));
                final String delay = attributes.getValue("delay");
                if (delay != null) {
                    currentQuote.setSubIndex(Integer.parseInt(delay));
                }
                currentQuote.setAlias(attributes.getValue("mktCode"));
                currentQuote.parseAttributes(attributes.getValue("fields"), fieldCodes);
            }
        });
        quote.setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String s) {// End tag
                // The element's text content becomes the quote's key before the quote joins the
                // current group.
                currentQuote.setKey(s);
                currentGroup.addItem(currentQuote);
            }
        });
        return quote;
    }

    public final Element bindQuotesElement(final RootElement root) {
        final Element quotes = root.getChild("quotes");

        quotes.setStartElementListener(new StartElementListener() {
            @Override
            public void start(Attributes attributes) {
                // init currency group
                currentGroup = new ItemSet();
                // The group is added on start, so it appears in the result even if it holds no
                // quotes.
                quoteGroups.add(currentGroup);
                String currency = attributes.getValue("currency");
                // An empty or missing currency skips setName.
                if (!StringUtils.isEmpty(currency)) {
                    currentGroup.setName(currency);
                }
            }
        });

        return quotes;
    }

    public final RootElement createRootElement() {
        final RootElement root = new RootElement("config");

        // All listeners must be bound before parsing. The quote binding hangs off the quotes
        // element returned here.
        bindQuoteElement(bindQuotesElement(root));
        bindUpdateElement(root);

        return root;
    }

    public final Element bindUpdateElement(final RootElement root) {
        final Element update = root.getChild("update");

        update.setStartElementListener(new StartElementListener() {
            @Override
            public void start(Attributes attributes) {
                final String lastUpdate = attributes.getValue("lastUpdate");
                if (lastUpdate != null) {
                    // parse lastUpdate (seconds to milliseconds)
                    settings.setLastUpdate(Long.parseLong(lastUpdate) * 1000l);

                    // a zero timestamp is stored as -1
                    if (settings.getLastUpdate() == 0l) {
                        settings.setLastUpdate(-1l);
                    }
                }
                if (attributes.getValue("noOfCfgQuotes") != null) {
                    settings.setConfiguredQuoteCount(Integer.parseInt(attributes
                            .getValue("noOfCfgQuotes")));
                }
            }
        });
        return update;
    }

    public List<ItemSet> parse(InputStream in) throws SAXException, IOException {
        final RootElement rootElement = createRootElement();

        // The listeners run synchronously during this call, so quoteGroups is complete when it
        // returns.
        Xml.parse(in, Xml.Encoding.UTF_8, rootElement.getContentHandler());

        return quoteGroups;
    }
}
