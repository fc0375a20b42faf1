/*
 * A protocol-buffer message with five fields: an int32, two repeated fields of nested messages,
 * and two booleans. mergeFrom reads tagged fields until the end of input. It appends repeated
 * elements to whatever the arrays already hold and passes unknown tags to the superclass. writeTo
 * and computeSerializedSize walk the same fields in field-number order and skip nulls, so the
 * computed size matches what is written. equals and hashCode cover every field, and they treat
 * null and empty unknown-field sets alike.
 */
package unnamed;

import java.io.IOException;

public final class ProtoSettings extends ExtendableMessage<ProtoSettings> {
	/**
	 * Null means the field is absent; it is then neither written nor counted in the size.
	 */
	public Integer type = null;

	public ConfigMessage[] entries;

	public ProtoMessage[] items;

	public Boolean enabled = null;

	public Boolean visible = null;

	/**
	 * A shared zero-length array, created lazily with double-checked locking; volatile makes the
	 * published reference visible to other threads.
	 */
	public static volatile ProtoSettings[] emptyArray;

	public static ProtoSettings[] getEmptyArray() {
		if (emptyArray == null) {
			synchronized (InternalUtil.LAZY_INIT_LOCK) {
				if (emptyArray == null) {
					emptyArray = new ProtoSettings[0];
				}
			}
		}
		return emptyArray;
	}

	public ProtoSettings() {
		super();
		// The repeated fields start as empty arrays, not null.
		this.entries = ConfigMessage.getEmptyArray();
		this.items = ProtoMessage.emptyArray();
		this.unknownFields = null;
		this.cachedSize = -1;
	}

	@Override
	public final Message2 mergeFrom(
			CodedInputReader input) throws IOException {
		while (true) {
			// Each tag is the field number times 8 plus the wire type: 8 is field 1 as a varint,
			// 18 and 26 are fields 2 and 3 as length-delimited messages, and 32 and 40 are fields
			// 4 and 5 as varints.
			int r = input.readTag();
			switch (r) {
				// Tag 0 marks the end of the input.
				case 0:
					return this;
				case 8:
					this.type = input.readInt32();
					break;
				case 18:
					// r now holds the element count for this run of repeated tags.
					r = ArrayUtil.getRepeatedFieldArrayLength(input, 18);
					int i = this.entries == null ? 0 : this.entries.length;
					// New elements go after the existing ones: with 2 stored entries and a count
					// of 3, the new array has length 5, the loop fills indices 2 and 3, and the
					// last read fills index 4.
					ConfigMessage[] newArray = new ConfigMessage[i + r];
					if (i != 0) {
						System.arraycopy(this.entries, 0, newArray, 0, i);
					}
					// input.readTag() is called between elements but not after the last one, leaving
					// that call to the top of the loop.
					for (; i < newArray.length - 1; ++i) {
						newArray[i] = new ConfigMessage();
						input.readMessage(newArray[i]);
						input.readTag();
					}
					newArray[i] = new ConfigMessage();
					input.readMessage(newArray[i]);
					this.entries = newArray;
					break;
				case 26:
					r = ArrayUtil.getRepeatedFieldArrayLength(input, 26);
					i = this.items == null ? 0 : this.items.length;
					ProtoMessage[] newArr = new ProtoMessage[i + r];
					if (i != 0) {
						System.arraycopy(this.items, 0, newArr, 0, i);
					}
					for (; i < newArr.length - 1; ++i) {
						newArr[i] = new ProtoMessage();
						input.readMessage(newArr[i]);
						input.readTag();
					}
					newArr[i] = new ProtoMessage();
					input.readMessage(newArr[i]);
					this.items = newArr;
					break;
				case 32:
					this.enabled = input.readBool();
					break;
				case 40:
					this.visible = input.readBool();
					break;
				default:
					// When the superclass declines to store the field, parsing stops and the
					// message read so far is returned.
					if (!super.storeUnknownField(input, r)) {
						return this;
					}
					break;
			}
		}
	}

	@Override
	public final void writeTo(CodedOutputWriter output)
			throws IOException {
		if (this.type != null) {
			output.writeInt32(1, this.type);
		}
		// Null slots in an array are skipped, so a partly filled array writes fewer elements than
		// its length.
		if (this.entries != null && this.entries.length > 0) {
			for (int i = 0; i < this.entries.length; ++i) {
				ConfigMessage element = this.entries[i];
				if (element != null) {
					output.writeMessage(2, element);
				}
			}
		}
		if (this.items != null && this.items.length > 0) {
			for (int i = 0; i < this.items.length; ++i) {
				ProtoMessage element = this.items[i];
				if (element != null) {
					output.writeMessage(3, element);
				}
			}
		}
		if (this.enabled != null) {
			output.writeBool(4, this.enabled);
		}
		if (this.visible != null) {
			output.writeBool(5, this.visible);
		}
		// The superclass writes last, after all the known fields.
		super.writeTo(output);
	}

	@Override
	public final int computeSerializedSize() {
		// Starting from the superclass size keeps the total in line with writeTo, which also calls
		// the superclass.
		int size = super.computeSerializedSize();
		if (this.type != null) {
			size += CodedOutputWriter.computeInt32Size(1, this.type);
		}
		if (this.entries != null && this.entries.length > 0) {
			for (int i = 0; i < this.entries.length; ++i) {
				final ConfigMessage element = this.entries[i];
				if (element != null) {
					size += CodedOutputWriter.computeMessageSize(2, element);
				}
			}
		}
		if (this.items != null && this.items.length > 0) {
			for (int i = 0; i < this.items.length; ++i) {
				final ProtoMessage element = this.items[i];
				if (element != null) {
					size += CodedOutputWriter.computeMessageSize(3, element);
				}
			}
		}
		if (this.enabled != null) {
			this.enabled.booleanValue();
			// A boolean always takes one byte after its tag.
			size += CodedOutputWriter.computeTagSize(4) + 1;
		}
		if (this.visible != null) {
			this.visible.booleanValue();
			size += CodedOutputWriter.computeTagSize(5) + 1;
		}
		return size;
	}

	@Override
	public final boolean equals(Object o) {
		if (o == this) {
			return true;
		}
		if (!(o instanceof ProtoSettings)) {
			return false;
		}
		final ProtoSettings other = (ProtoSettings) o;
		if (this.type == null) {
			if (other.type != null) {
				return false;
			}
		} else if (!this.type.equals(other.type)) {
			return false;
		}
		// InternalUtil.arraysEqual decides how arrays and their null slots compare.
		if (!InternalUtil.arraysEqual(this.entries,
				other.entries)) {
			return false;
		}
		if (!InternalUtil.arraysEqual(this.items,
				other.items)) {
			return false;
		}
		if (this.enabled == null) {
			if (other.enabled != null) {
				return false;
			}
		} else if (!this.enabled.equals(other.enabled)) {
			return false;
		}
		if (this.visible == null) {
			if (other.visible != null) {
				return false;
			}
		} else if (!this.visible.equals(other.visible)) {
			return false;
		}
		// Null and empty unknownFields count as equal; hashCode maps both to 0 so it
		// agrees.
		if (this.unknownFields == null
				|| this.unknownFields.isEmpty()) {
			if (other.unknownFields == null
					|| other.unknownFields.isEmpty()) {
				return true;
			}
		} else {
			return this.unknownFields.equals(other.unknownFields);
		}
		return false;
	}

	@Override
	public final int hashCode() {
		// 527 is 17 × 31; the class name's hash is mixed in before the fields.
		int result = 527 + ProtoSettings.class.getName().hashCode();
		result = result * 31 + (this.type == null ? 0 : this.type.hashCode());
		result = result * 31 + InternalUtil.arrayHashCode(this.entries);
		result = result * 31 + InternalUtil.arrayHashCode(this.items);
		result = result * 31
				+ (this.enabled == null ? 0 : this.enabled.hashCode());
		result = result * 31
				+ (this.visible == null ? 0 : this.visible.hashCode());
		result = result * 31
				+ (this.unknownFields == null || this.unknownFields.isEmpty() ? 0 : this.unknownFields.hashCode());
		return result;
	}
}
