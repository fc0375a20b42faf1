/*
 * Converts a millisecond count to whole seconds and passes -1 through unchanged.
 */
package unnamed;

public final class TimeUtils {

    public static int millisToSeconds(int mins) {
        // Integer division truncates, so 2500 gives 2.
        return (mins == -1) ? -1 : mins / 1000;
    }

}
