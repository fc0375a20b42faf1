package unnamed;

import com.google.android.gms.internal.measurement.zzxs;
import com.google.android.gms.internal.measurement.zzxx;

/**
 * Stand-in for protobuf-lite's FieldSet.FieldDescriptorLite, as Google Play services measurement
 * shades it: the descriptor of an extension field, ordered by field number.
 */
public interface Rankable<T extends Rankable<T>> extends Comparable<T> {
    int getNumber();

    zzxs getLiteType();

    zzxx getLiteJavaType();

    boolean isRepeated();

    boolean isPacked();
}
