/*
 * Holds the name and both int values itself and compares all three directly, so equality needs no
 * platform type.
 */
package unnamed;

/**
 * Before API 28: the name and both values are kept here and all three decide equality.
 */
public final class PlatformImplLegacy implements PlatformImpl {
    public final String name;
    public final int firstValue;
    public final int secondValue;

    public PlatformImplLegacy(String name, int firstValue, int secondValue) {
        this.name = name;
        this.firstValue = firstValue;
        this.secondValue = secondValue;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof PlatformImplLegacy)) {
            return false;
        }
        PlatformImplLegacy that = (PlatformImplLegacy) other;
        // The ints are compared first, and a null name equals only another null name.
        return firstValue == that.firstValue && secondValue == that.secondValue
                && (name == null ? that.name == null : name.equals(that.name));
    }

    @Override
    public int hashCode() {
        // Hashes the same three values that equals compares, so equal objects get equal hashes;
        // the ints are boxed into the array.
        return java.util.Arrays.hashCode(new Object[] { name, firstValue, secondValue });
    }
}
