package unnamed;

import java.io.IOException;

/**
 * Helpers for reading repeated fields: empty arrays and the count of a run of equal tags.
 */
public final class ArrayUtil {
    public static final long[] EMPTY_LONGS = new long[0];
    public static final String[] EMPTY_STRINGS = new String[0];

    private ArrayUtil() {
    }

    /**
     * Counts the values of a repeated field that follow one another with the same tag, starting
     * with the value just after the tag that was read. The input is left where it was.
     */
    public static int getRepeatedFieldArrayLength(CodedInputReader input, int tag) throws IOException {
        int count = 1;
        int start = input.getPosition();
        input.skipField(tag);
        while (input.readTag() == tag) {
            input.skipField(tag);
            count++;
        }
        input.rewindToPosition(start);
        return count;
    }
}
