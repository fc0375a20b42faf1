/*
 * Sizes and writes one map entry as two fields: the key as field 1 and the value as field 2.
 * FieldSet encodes each one by the wire type that the entry's metadata gives for it.
 */
package unnamed;

import com.google.android.gms.internal.measurement.zztv;

import java.io.IOException;

public final class MapEntryCodec<K, V> {
    public static <K, V> int computeSize(MapEntryMetadata<K, V> metadata, K key, V value) {
        return FieldSet.computeElementSize(metadata.keyType, 1, key) + FieldSet.computeElementSize(metadata.valueType, 2, value);
    }

    /**
     * Writes the key and then the value to the given stream, using the same field numbers and
     * types that computeSize measures.
     */
    public static <K, V> void writeTo(zztv codedOutputStreamMicro, MapEntryMetadata<K, V> codecHelper, K key, V value) throws IOException {
        FieldSet.writeElement(codedOutputStreamMicro, codecHelper.keyType, 1, key);
        FieldSet.writeElement(codedOutputStreamMicro, codecHelper.valueType, 2, value);
    }
}
