/*
 * Callback receiving a single result of the bound StatusResult type.
 */
package unnamed;

public interface ResultCallback<R extends StatusResult> {
    void onResult(R r);
}
