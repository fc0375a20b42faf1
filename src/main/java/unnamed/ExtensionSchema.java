/*
 * Abstract contract for working with message extensions whose field descriptor type is T.
 * Implementations read the extension number from a map entry and return plain or mutable FieldSets
 * for a message object. They also parse message-set items and single extensions from input, find
 * an extension in a registry by number, serialize one entry and clear a message's extensions.
 * parseExtension takes and returns the unknown-field holder UB, handled through the given
 * UnknownFieldSchema.
 */
package unnamed;

import com.google.android.gms.internal.measurement.zzte;

import java.io.IOException;
import java.util.Map;

public abstract class ExtensionSchema<T extends Rankable<T>> {
	public abstract int extensionNumber(Map.Entry<?, ?> entry);

	public abstract FieldSet<T> getExtensions(Object obj);

	public abstract FieldSet<T> getMutableExtensions(Object obj);

	public abstract boolean hasExtension(ProtoRequest messagetype);

	public abstract void parseMessageSetItem(zzte data, Object obj, ExtensionRegistryLite extensionregistry, FieldSet<T> fieldset) throws IOException;

	public abstract void parseLengthPrefixedMessageSetItem(Reader reader, Object obj, ExtensionRegistryLite extensionregistry, FieldSet<T> fieldset) throws IOException;

	public abstract <UT, UB> UB parseExtension(Reader reader, Object obj, ExtensionRegistryLite extensionregistry, FieldSet<T> fieldset, UB ub, UnknownFieldSchema<UT, UB> unknownfieldschema) throws IOException;

	public abstract Object findExtensionByNumber(ExtensionRegistryLite extensionregistry, ProtoRequest messagelite, int i);

	public abstract void serializeExtension(FieldWriter fieldwriter, Map.Entry<?, ?> entry) throws IOException;

	public abstract void clearExtensions(Object obj);
}
