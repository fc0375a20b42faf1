/*
 * Protobuf-style message with four optional fields: a filter message, a sort message, an enabled
 * flag and a label. mergeFrom reads tagged fields until the input ends. writeTo emits the set
 * fields in field-number order followed by the unknown fields. computeSerializedSize must count
 * exactly the bytes that writeTo writes.
 */
package unnamed;

import java.io.IOException;

public final class QueryOptions extends ExtendableMessage<QueryOptions> {
	public static volatile QueryOptions[] _emptyArray;
	public ComparisonRequest sortOption = null;
	public Boolean enabled = null;

	/**
	 * The empty array is created once with double-checked locking; the volatile field makes the
	 * published array visible to other threads.
	 */
	public static QueryOptions[] emptyArray() {
		// Lazily initializes the empty array
		if (_emptyArray == null) {
			synchronized (
					InternalUtil.LAZY_INIT_LOCK) {
				if (_emptyArray == null) {
					_emptyArray = new QueryOptions[0];
				}
			}
		}
		return _emptyArray;
	}

	public FilterMatchRequest quoteFilter = null;
	public String label = null;

	public QueryOptions() {
		unknownFields = null;
		cachedSize = -1;
	}

	@Override
	public final Message2 mergeFrom(
			CodedInputReader input) throws IOException {
		while (true) {
			// Each tag is the field number shifted left by 3, ORed with the wire type. So 10 is
			// field 1 and 18 is field 2 (both length-delimited), 24 is field 3 as a varint, and 34
			// is field 4 as length-delimited.
			int tag = input.readTag();
			switch (tag) {
			// Tag 0 means the input has ended.
			case 0:
				return this;
			default: {
				// Unrecognised fields are kept as unknown fields so they can be written back.
				// Parsing stops when storeUnknownField returns false.
				if (!super.storeUnknownField(input, tag)) {
					return this;
				}
				break;
			}

			case 10: {
				// An existing sub-message is reused, so a repeated field 1 merges into it instead
				// of replacing it.
				if (quoteFilter == null) {
					quoteFilter = new FilterMatchRequest();
				}
				input.readMessage (quoteFilter);
				break;
			}
			case 18: {
				if (sortOption == null) {
					sortOption = new ComparisonRequest();
				}
				input.readMessage(sortOption);
				break;
			}
			case 24: {
				enabled = input.readBool();
				break;
			}
			case 34: {
				label = input.readString();
				break;
			}
			}
		}
	}

	@Override public final void writeTo(CodedOutputWriter output) throws IOException {
		if (quoteFilter != null) {
			output.writeMessage(1, quoteFilter);
		}
		if (sortOption != null) {
			output.writeMessage(2, sortOption);
		}
		if (enabled != null) {
			output.writeBool(3, enabled);
		}
		if (label != null) {
			output.writeString(4, label);
		}
		// Unknown fields are written after the known ones.
		super.writeTo(output);
	}

	@Override public final int computeSerializedSize() {
		int size = super.computeSerializedSize();
		if (quoteFilter != null) {
			size += CodedOutputWriter.computeMessageSize(1, quoteFilter);
		}
		if (sortOption != null) {
			size += CodedOutputWriter.computeMessageSize(2, sortOption);
		}
		if (enabled != null) {
			enabled.booleanValue();
			// A bool takes one varint byte, so field 3 costs its tag size (1) plus 1, which is 2
			// bytes.
			size += CodedOutputWriter.computeTagSize(3) + 1;
		}
		if (label != null) {
			size += CodedOutputWriter.computeStringSize(4, label);
		}
		return size;
	}

	@Override
	public final boolean equals(Object o) {
		if (o == this) {
			return true;
		}
		if (!(o instanceof QueryOptions)) {
			return false;
		}
		QueryOptions other = (QueryOptions) o;
		if (quoteFilter == null) {
			if (other.quoteFilter != null) {
				return false;
			}
		}
		else if (!quoteFilter.equals (other.quoteFilter)) {
			return false;
		}
		if (sortOption == null) {
			if (other.sortOption != null) {
				return false;
			}
		}
		else if (!sortOption.equals(other.sortOption)) {
			return false;
		}
		if (enabled == null) {
			if (other.enabled != null) {
				return false;
			}
		}
		else if (!enabled.equals(other.enabled)) {
			return false;
		}
		if (label == null) {
			if (other.label != null) {
				return false;
			}
		} else if (!label.equals(other.label)) {
			return false;
		}
		// A null and an empty unknown-field set count as equal. hashCode uses 0 for both so that
		// equal messages hash alike.
		if (unknownFields == null || unknownFields.isEmpty()) {
			return other.unknownFields == null || other.unknownFields.isEmpty();
		} else {
			return unknownFields.equals(other.unknownFields);
		}
	}

	@Override
	public final int hashCode() {
		int result = 17;
		// The class name is mixed in so messages of different types with the same field values are
		// unlikely to share a hash.
		result = 31 * result + QueryOptions.class.getName().hashCode();
		result = 31 * result + (quoteFilter == null ? 0 : quoteFilter.hashCode());
		result = 31 * result + (sortOption == null ? 0 : sortOption.hashCode());
		result = 31 * result + (enabled == null ? 0 : enabled.hashCode());
		result = 31 * result + (label == null ? 0 : label.hashCode());
		result = 31 * result + ((unknownFields == null || unknownFields.isEmpty()) ? 0 : unknownFields.hashCode());
		return result;
	}
}
