/*
 * Serialises a quote list to an XML string with Android's pull serializer, as a UTF-8 standalone
 * document whose config root holds one quotes element. serialize takes the primary and secondary
 * item sets from the list. toXml writes both into that same quotes element through writeQuotes,
 * primary first. Each quote becomes one element whose attributes come from SymbolInfo getters and
 * whose text is its key.
 */
package unnamed;

import android.util.Xml;

import org.xmlpull.v1.XmlSerializer;

import java.io.IOException;
import java.io.StringWriter;

/**
 * Writes a quote list as the "config" document QuoteConfigParser reads: one <quotes> group with a
 * <quote> per instrument.
 */
public class ConfigSerializer {

    public String toXml(QuoteList list, Iterable<SymbolInfo> items, Iterable<SymbolInfo> otherItems) throws IOException {
        XmlSerializer serializer = Xml.newSerializer();
        StringWriter writer = new StringWriter();
        serializer.setOutput(writer);
        // Boolean.TRUE makes the XML declaration say standalone='yes'.
        serializer.startDocument("UTF-8", Boolean.TRUE);
        serializer.startTag("", "config");
        serializer.startTag("", "quotes");
        writeQuotes(serializer, items);
        writeQuotes(serializer, otherItems);
        serializer.endTag("", "quotes");
        serializer.endTag("", "config");
        serializer.endDocument();
        return writer.toString();
    }

    public String serialize(QuoteList list) throws IOException {
        ItemSet items = list.getData().getItems();
        return toXml(list, items.getPrimary(), items.getSecondary());
    }

    /**
     * The parser enables a quote whose "visible" is false, so an enabled quote is written with
     * visible="false".
     */
    public final void writeQuotes(XmlSerializer serializer, Iterable<SymbolInfo> quotes) throws IOException {
        for (SymbolInfo quote : quotes) {
            serializer.startTag("", "quote");
            // name, ord and mktCode are left out when null, whereas type, decimals, visible and
            // delay are always written because they come from primitives.
            if (quote.getName() != null) {
                serializer.attribute("", "name", quote.getName());
            }
            serializer.attribute("", "type", String.valueOf(quote.getType()));
            serializer.attribute("", "decimals", String.valueOf(quote.getIndex()));
            serializer.attribute("", "visible", String.valueOf(!quote.isEnabled()));
            if (quote.getSubtitle() != null) {
                serializer.attribute("", "ord", quote.getSubtitle());
            }
            serializer.attribute("", "delay", String.valueOf(quote.getSubIndex()));
            if (quote.getAlias() != null) {
                serializer.attribute("", "mktCode", quote.getAlias());
            }
            // A null key is written as empty text, so every quote element still has a body.
            serializer.text(quote.getKey() != null ? quote.getKey() : "");
            serializer.endTag("", "quote");
        }
    }
}
