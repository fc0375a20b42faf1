/*
 * Supplies a primary and a secondary string for one item.
 */
package unnamed;

public interface LabelPair {
    String getPrimary();

    String getSecondary();
}
