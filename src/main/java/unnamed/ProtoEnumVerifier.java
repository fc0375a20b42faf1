package unnamed;

import com.google.android.gms.internal.measurement.zzfe$zzb;

/**
 * Checks whether integer values are valid enum numbers.
 */
public final class ProtoEnumVerifier implements IntPredicate {
    /**
     * An instance of the predicate.
     */
    public static final IntPredicate INSTANCE = new ProtoEnumVerifier();

    /**
     * <p>Returns a boolean indicating if the value is a valid enum number.</p>
     *
     * @param i the integer value to be checked.
     * @return true if {@code i} is a valid enum number.
     */
    @Override
    public final boolean test(int i) {
        // A number is valid exactly when the lookup returns non-null. The predicate holds no
        // state, so INSTANCE can be shared.
        return zzfe$zzb.zzb.forNumber(i) != null;
    }

}
