/*
 * Matching, byte kind and enabled queries over a QuoteItem2.
 */
package unnamed;

public interface ItemPredicate {
    boolean matches(QuoteItem2 item);

    byte getKind(QuoteItem2 item);

    boolean isEnabled(QuoteItem2 item);
}
