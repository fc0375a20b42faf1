/*
 * Exposes a count alongside an array of news updates.
 */
package unnamed;

public interface Segmentable {
    int getCount();

    NewsUpdate[] getItems();
}
