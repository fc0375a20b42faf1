package unnamed;

public final class LayoutIds2 {

    /**
     * Assigned in a static block, so it is not a compile-time constant and is read at run time.
     */
    public static final int layoutResId;

    static {
        layoutResId = 2131558775;
    }
}
