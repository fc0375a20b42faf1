package unnamed;

/**
 * A quote list kept on the device: an instrument list whose definition is its source.
 */
public class QuoteList2 extends BaseRequest {

    public QuoteList2(ColumnLayout layout) {
        super(layout, false);
    }

    public ColumnLayout getSource() {
        return layout;
    }

    /**
     * The list in the form it is saved in.
     */
    public QuoteList getQuoteList() {
        return new QuoteList(this);
    }

    public QuoteList toQuoteList() {
        return getQuoteList();
    }
}
