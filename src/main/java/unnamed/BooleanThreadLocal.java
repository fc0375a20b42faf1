/*
 * Raw thread-local whose value starts as Boolean.FALSE in each thread.
 */
package unnamed;

public final class BooleanThreadLocal extends ThreadLocal {

    @Override
    public final Object initialValue() {
        return Boolean.FALSE;
    }
}
