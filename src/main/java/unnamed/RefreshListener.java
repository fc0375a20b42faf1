/*
 * A single-method callback; implementers react in onUpdate, which takes no arguments.
 */
package unnamed;

public interface RefreshListener {
    void onUpdate();
}
