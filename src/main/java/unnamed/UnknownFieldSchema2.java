/*
 * Maps the generic UnknownFieldSchema operations onto UnknownFieldSetLite. Each add method stores
 * a value in the set under a tag made from the field number and a protobuf wire type. The message
 * accessors read or replace the unknownFields field of a GeneratedMessageLite. A builder and the
 * finished set are the same object, and toImmutable freezes it in place.
 */
package unnamed;

import com.google.android.gms.internal.measurement.zzte;

import java.io.IOException;

/**
 * Implements {@link UnknownFieldSchema} on top of {@link UnknownFieldSetLite}.
 * Field tags are built as field number << 3 | wire type.
 */
public final class UnknownFieldSchema2 extends UnknownFieldSchema  {
	@Override
	public final void writeTo(Object message, FieldWriter writer) throws IOException {
		((UnknownFieldSetLite) message).writeAllFields(writer);
	}

	@Override
	public final void writeAsMessageSetTo(Object message, FieldWriter writer) throws IOException {
		((UnknownFieldSetLite) message).writeTo(writer);
	}

	@Override
	public final Object newBuilder() {
		return UnknownFieldSetLite.newInstance();
	}

	@Override
	public final void addVarint(Object fields, int number, long value) {
		UnknownFieldSetLite unknownFieldSetLite = (UnknownFieldSetLite) fields;
		// Wire type 0, varint, adds nothing to the shifted number: field 3 gives tag 24.
		unknownFieldSetLite.storeField(number << 3, value);
	}

	@Override
	public final void addFixed32(Object fields, int number, int value) {
		UnknownFieldSetLite unknownFieldSetLite = (UnknownFieldSetLite) fields;
		// Wire type 5 is fixed 32-bit: field 3 gives tag 29.
		unknownFieldSetLite.storeField(number << 3 | 5, value);
	}

	@Override
	public final void addFixed64(Object fields, int number, long value) {
		UnknownFieldSetLite unknownFieldSetLite = (UnknownFieldSetLite) fields;
		// Wire type 1 is fixed 64-bit: field 3 gives tag 25.
		unknownFieldSetLite.storeField(number << 3 | 1, value);
	}

	@Override
	public final void addLengthDelimited(Object fields, int number, zzte value) {
		UnknownFieldSetLite unknownFieldSetLite = (UnknownFieldSetLite) fields;
		// Wire type 2 is length-delimited: field 3 gives tag 26.
		unknownFieldSetLite.storeField(number << 3 | 2, value);
	}

	@Override
	public final void addGroup(Object fields, int number, Object subFieldsLite) {
		UnknownFieldSetLite unknownFieldSetLite = (UnknownFieldSetLite) fields;
		// Wire type 3 starts a group: field 3 gives tag 27.
		unknownFieldSetLite.storeField(number << 3 | 3, (UnknownFieldSetLite) subFieldsLite);
	}

	@Override
	public final Object toImmutable(Object fields) {
		UnknownFieldSetLite unknownFieldSetLite = (UnknownFieldSetLite) fields;
		// The same object is returned after being frozen, so the builder passed in becomes the
		// immutable value.
		unknownFieldSetLite.makeImmutable();
		return unknownFieldSetLite;
	}

	@Override
	public final void setToMessage(Object message, Object fields) {
		setUnknownFields(message, (UnknownFieldSetLite) fields);
	}

	@Override
	public final Object getFromMessage(Object message) {
		return ((GeneratedMessageLite) message).unknownFields;
	}

	@Override
	public final Object getBuilderFromMessage(Object message) {
		UnknownFieldSetLite unknown = ((GeneratedMessageLite) message).unknownFields;
		// The shared default instance is replaced by a fresh set before it is handed out.
		if (unknown == UnknownFieldSetLite.getDefaultInstance()) {
			unknown = UnknownFieldSetLite.newInstance();
			setUnknownFields(message, unknown);
		}
		return unknown;
	}

	@Override
	public final void makeImmutable(Object message) {
		((GeneratedMessageLite) message).unknownFields.makeImmutable();
	}

	@Override
	public final void setBuilderToMessage(Object owner, Object value) {
		setUnknownFields(owner, (UnknownFieldSetLite) value);
	}

	@Override
	public final boolean shouldDiscardUnknownFields(Reader reader) {
		// Unknown fields are never discarded.
		return false;
	}

	@Override
	public final Object merge(Object message, Object other) {
		UnknownFieldSetLite mine = (UnknownFieldSetLite) message;
		UnknownFieldSetLite others = (UnknownFieldSetLite) other;
		// When the other set equals the empty default instance, this set is returned unchanged;
		// otherwise the result of concat is returned.
		if (others.equals(UnknownFieldSetLite.getDefaultInstance())) {
			return mine;
		}
		return UnknownFieldSetLite.concat(mine, others);
	}

	@Override
	public final int getSerializedSize(Object unknowns) {
		return ((UnknownFieldSetLite) unknowns).getSerializedSize();
	}

	@Override
	public final int getSerializedSizeAsMessageSet(Object unknowns) {
		return ((UnknownFieldSetLite) unknowns).getSerializedSizeAsMessageSet();
	}

	/**
	 * The setters and getBuilderFromMessage all write the message's unknown-field set through this
	 * method.
	 */
	public static void setUnknownFields(Object message, UnknownFieldSetLite unknownFields) {
		((GeneratedMessageLite) message).unknownFields = unknownFields;
	}
}
