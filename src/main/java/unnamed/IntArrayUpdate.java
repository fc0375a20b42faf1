/*
 * An update holding a code and an int array, tagged with the fixed type byte 23 for BaseChannel;
 * the array is kept by reference, not copied.
 */
package unnamed;

public class IntArrayUpdate extends BaseChannel {
    public final int code;
    public final int[] data;

    public IntArrayUpdate(int code, int[] data) {
        super((byte) 23);
        this.code = code;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public int[] getData() {
        return data;
    }
}
