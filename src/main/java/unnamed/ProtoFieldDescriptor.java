/*
 * Self-typed Comparable contract: implementers compare with their own type and supply a rank, two
 * flags, source metadata and descriptor, message merging and value combining.
 */
package unnamed;

import com.google.android.gms.internal.measurement.zzxs;
import com.google.android.gms.internal.measurement.zzxx;

public interface ProtoFieldDescriptor<T extends ProtoFieldDescriptor<T>> extends Comparable<T> {
    zzxx getSourceMetadata();

    zzxs getSourceDescriptor();

    ProtoMessage2 mergeWith(ProtoMessage2 protoMessage2, ProtoRequest protoRequest);

    boolean isFlagged();

    boolean isActive();

    int getRank();

    DeepCopyable combineValues(DeepCopyable deepCopyable, DeepCopyable deepCopyable2);
}
