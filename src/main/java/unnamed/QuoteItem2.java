/*
 * Holds one symbol together with its rendered text and prices per column, both keyed by short
 * column index, plus optional attached data, an expanded flag and a list position. The checked
 * constructor starts with empty maps and position -1. copy() builds a new item that shares the
 * same maps and extra object, so a putSpan on a copy also shows in the original.
 */
package unnamed;

import android.text.SpannableString;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

/**
 * Model class of a quote to be rendered.
 */
public class QuoteItem2 {
    /**
     * Never null after the one-argument constructor; the full constructor stores whatever it is
     * given.
     */
    public final SymbolInfo quote;
    /*
     * keep a reference to the spannables per column.
     */
    public final Map<Short, SpannableString> spans;
    public final Map<Short, Double> prices;
    /*
     * extra data that can be attached to the quote item.
     */
    public QuoteData extra;
    /**
     * volatile, so a position set on one thread is visible to reads on another; it is -1 until
     * first set.
     */
    public volatile int position;
    public boolean expanded;

    public QuoteItem2(SymbolInfo quote) {
        if (quote == null) {
            throw new NullPointerException("The basic quote cannot be null.");
        }

        this.quote = quote;

        // A Hashtable rejects null keys and values, so putSpan with a null span throws
        // NullPointerException.
        this.spans = new Hashtable<>();
        this.prices = new HashMap<>();
        this.position = -1;
        this.expanded = false;
    }

    public QuoteItem2(SymbolInfo quote, Map<Short, SpannableString> views, Map<Short, Double> prices, QuoteData extra, boolean expanded, int position) {
        this.quote = quote;
        this.spans = views;
        this.prices = prices;
        this.extra = extra;
        this.expanded = expanded;
        this.position = position;
    }

    public QuoteItem2 copy() {
        return new QuoteItem2(this.quote, this.spans, this.prices, this.extra, this.expanded, this.position);
    }

    public QuoteData getExtra() {
        return extra;
    }

    public int getPosition() {
        return this.position;
    }

    public SpannableString getSpan(short columnIndex) {
        return spans.get(columnIndex);
    }

    public SymbolInfo getQuote() {
        return this.quote;
    }

    public boolean isExpanded() {
        return this.expanded;
    }

    public boolean startsWithSemicolon() {
        return this.quote.getName().startsWith(";");
    }

    public int getIndex() {
        return this.quote.getSourceId();
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setExtra(QuoteData extra) {
        this.extra = extra;
    }

    public void putSpan(short columnIndex, SpannableString span) {
        this.spans.put(columnIndex, span);
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }
}
