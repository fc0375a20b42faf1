/*
 * Holds two state constants, 0 and 1, and an array of three integer resource ids.
 */
package unnamed;

public final class ResourceIds2 {
    public static final int STATE_NONE     = 0;
    public static final int[] ICON_IDS = new int[]{
            2130903107,
            2130903133,
            2130903267};
    public static final int STATE_SELECTED = 1;
}
