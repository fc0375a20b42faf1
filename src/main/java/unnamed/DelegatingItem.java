/*
 * Adapts a SymbolRequest2 to NamedItem2, reading the id from its code and the title from its label
 * on every call.
 */
package unnamed;

public class DelegatingItem implements NamedItem2 {

    public SymbolRequest2 delegate;

    public DelegatingItem(SymbolRequest2 delegate) {
        this.delegate = delegate;
    }

    @Override
    public int getId() {
        return delegate.getCode();
    }

    @Override
    public String getTitle() {
        return delegate.getLabel();
    }
}
