/*
 * Holds two optional strings as a protobuf-style message, name in field 1 and value in field 2. A
 * null field is treated as absent in size, parsing, writing, equality and hashing. Tags the parser
 * does not know are handed to the superclass to keep as unknown fields.
 */
package unnamed;

import java.io.IOException;

/**
 * A single key-value pair.
 */
public final class KeyValue extends ExtendableMessage<KeyValue> 
{
	/**
	 * @return This message's byte size.
	 */
	@Override
	public final int computeSerializedSize()
	{
		int i = super.computeSerializedSize();
		// A null field adds nothing to the size, matching writeTo, which skips it.
		if (this.name != null)
			i += CodedOutputWriter.computeStringSize(1, this.name);
		if (this.value != null)
			i += CodedOutputWriter.computeStringSize(2, this.value);
		return i;
	}

	@Override
	public final Message2 mergeFrom(CodedInputReader input) throws IOException
	{
		while (true)
		{
			// A tag of 0 means the input is used up.
			int i = input.readTag();
			if (i == 0)
				break;
			// Tags follow protobuf's field-number-shift-3 plus wire-type layout: 10 is field 1 and
			// 18 is field 2, each length-delimited (wire type 2).
			if (i == 10)
			{
				this.name = input.readString();
				continue;
			}
			if (i == 18)
			{
				this.value = input.readString();
				continue;
			}
			// If the superclass does not take the unknown field, parsing stops and the message
			// read so far is returned.
			if (super.storeUnknownField(input, i))
				continue;
			break;
		}
		return this;
	}

	@Override
	public final void writeTo(CodedOutputWriter output) throws IOException
	{
		if (this.name != null)
			output.writeString(1, this.name);
		if (this.value != null)
			output.writeString(2, this.value);
		// Unknown fields are written after the known ones.
		super.writeTo(output);
	}

	/**
	 * @return whether the given object is equal to this message
	 */
	@Override
	public final boolean equals(Object that) {
		if (that == this) {
			return true;
		}
		if (!(that instanceof KeyValue)) {
			return false;
		}

		KeyValue castedThat = (KeyValue) that;
		if (this.name == null) {
			if (castedThat.name != null) {
				return false;
			}
		} else if (!this.name.equals(castedThat.name)) {
			return false;
		}
		if (this.value == null) {
			if (castedThat.value != null) {
				return false;
			}
		} else if (!this.value.equals(castedThat.value)) {
			return false;
		}
		// Null and empty unknown-field collections count as equal.
		if (this.unknownFields != null && !this.unknownFields.isEmpty()) {
			return this.unknownFields.equals(castedThat.unknownFields);
		}
		else {
			return castedThat.unknownFields == null || castedThat.unknownFields.isEmpty();
		}
	}

	/**
	 * @return the message's hash code
	 */
	@Override
	public final int hashCode() {
		final int prime = 31;
		// 527 is 17 times 31; null and empty unknown fields hash alike, which keeps hashCode in
		// step with equals.
		int result = 527 + getClass().getName().hashCode();
		result = prime * result + ((this.name == null) ? 0 : this.name.hashCode());
		result = prime * result + ((this.value == null) ? 0 : this.value.hashCode());
		if ((this.unknownFields == null) || (this.unknownFields.isEmpty())) {
			return prime * result;
		}
		return prime * result + this.unknownFields.hashCode();
	}

	/**
	 * The key (name) portion of the key-value pair.
	 */
	public String name = null;

	/**
	 * The value portion of the key-value pair.
	 */
	public String value = null;
	public static volatile KeyValue[] EMPTY_ARRAY = null;

	public KeyValue()
	{
		this.unknownFields = null;
		this.cachedSize = -1;
	}
	
	/**
	 * @return empty array of this type
	 */
	public static KeyValue[] emptyArray() {
		// Double-checked locking on the volatile field creates one shared zero-length array on
		// first use.
		if (EMPTY_ARRAY == null) {
			synchronized (InternalUtil.LAZY_INIT_LOCK) {
				if (EMPTY_ARRAY == null) {
					EMPTY_ARRAY = new KeyValue[0];
				}
			}
		}
		return EMPTY_ARRAY;
	}
}
