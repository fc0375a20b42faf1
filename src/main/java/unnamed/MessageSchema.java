/*
 * Implements the Schema operations for a message whose content is only its unknown-field set and
 * its extension set, using the protobuf MessageSet wire form. Equality, hashing, merging and size
 * combine the unknown fields with the extensions; extensions count only when the default instance
 * had them at construction. writeTo emits each extension as a MessageSet item, then the unknown
 * fields. mergeFrom reads items back, sending known type ids to extensionSchema and keeping the
 * rest as unknown fields.
 */
package unnamed;

import com.google.android.gms.internal.measurement.zzte;
import com.google.android.gms.internal.measurement.zzuv;
import com.google.android.gms.internal.measurement.zzxx;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;

public final class MessageSchema<T> implements Schema<T> {

    public final ProtoRequest defaultInstance;
    public final boolean hasExtensions;

    public final UnknownFieldSchema<?, ?> unknownFieldSchema;
    public final ExtensionSchema<?> extensionSchema;


    public MessageSchema(UnknownFieldSchema<?, ?> unknownFieldSchema,
                         ExtensionSchema<?> extensionSchema,
                         ProtoRequest defaultInstance) {
        this.unknownFieldSchema = unknownFieldSchema;
        // Decided once from the default instance. When false, equality, hashing, merging and size
        // ignore extensions, but isInitialized, makeImmutable and writeTo still use them.
        this.hasExtensions = extensionSchema.hasExtension(defaultInstance);
        this.extensionSchema = extensionSchema;
        this.defaultInstance = defaultInstance;
    }

    @SuppressWarnings("unchecked")
    public static <T> MessageSchema<T> create(UnknownFieldSchema<?, ?> unknownFieldSchema,
                                              ExtensionSchema<?> extensionSchema,
                                              ProtoRequest defaultInstance) {
        return new MessageSchema<T>(unknownFieldSchema, extensionSchema, defaultInstance);
    }

    @Override
    public final T newInstance() {
        // A fresh message is a partial build from the default instance's builder.
        return (T) defaultInstance.getDefaultInstance().buildPartial();
    }

    @SuppressWarnings("unchecked")
    @Override
    public final boolean isEqualTo(T message, T other) {
        boolean isEq = unknownFieldSchema.getFromMessage(message).equals(
                unknownFieldSchema.getFromMessage(other));
        if (!isEq) {
            return false;
        }
        if (hasExtensions) {
            return extensionSchema.getExtensions(message)
                    .equals(extensionSchema.getExtensions(other));
        }
        return true;
    }

    @SuppressWarnings("unchecked")
    @Override
    public final int hashCodeOf(T message) {
        int hashCode = unknownFieldSchema.getFromMessage(message).hashCode();
        if (hasExtensions) {
            // Example: an unknown-field hash of 2 and an extension hash of 3 combine to 2*53+3 =
            // 109.
            hashCode = (hashCode * 53)
                    + (extensionSchema.getExtensions(message)).hashCode();
        }
        return hashCode;
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void mergeFrom(T message, T other) {
        SchemaUtil.mergeUnknownFields(unknownFieldSchema, message, other);
        if (hasExtensions) {
            SchemaUtil.mergeExtensions(extensionSchema, message, other);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public final int getSerializedSize(T message) {
        int size = 0;
        size += ((UnknownFieldSchema) unknownFieldSchema).getSerializedSize(unknownFieldSchema.getFromMessage(message));
        if (hasExtensions) {
            size += extensionSchema.getExtensions(message).getSerializedSize();
        }
        return size;
    }

    @SuppressWarnings("unchecked")
    @Override
    public final boolean isInitialized(T message) {
        // Only the extensions decide; unknown fields never make a message uninitialized.
        return extensionSchema.getExtensions(message).isInitialized();
    }

    @Override
    public final void makeImmutable(T message) {
        unknownFieldSchema.makeImmutable(message);
        extensionSchema.clearExtensions(message);
    }

    @Override
    @SuppressWarnings("unchecked")
    public final void writeTo(T message, FieldWriter writer) throws IOException {
        Iterator<? extends Map.Entry<?, Object>> iterator =
                extensionSchema.getExtensions(message).iterator();
        while (iterator.hasNext()) {
            Map.Entry<?, Object> extension = iterator.next();
            Rankable<?> extensionDescriptor =
                    (Rankable<?>) extension.getKey();
            // A MessageSet item holds one message per type id, so any repeated, packed or
            // non-message extension throws. Items already written before it stay in the writer.
            if (extensionDescriptor.getLiteJavaType() != zzxx.MESSAGE
                    || extensionDescriptor.isRepeated()
                    || extensionDescriptor.isPacked()) {
                throw new IllegalStateException("Found invalid MessageSet item.");
            }
            // Lazy entries are written with their resolved value.
            if (extension instanceof LazyFieldEntry) {
                writer.writeMessageSetItem(
                        extensionDescriptor.getNumber(),
                        ((LazyFieldEntry) extension).getLazyField().getValue());
            } else {
                writer.writeMessageSetItem(
                        extensionDescriptor.getNumber(),
                        extension.getValue());
            }
        }
        ((UnknownFieldSchema) unknownFieldSchema).writeTo(unknownFieldSchema.getFromMessage(message), writer);
    }

    @Override
    @SuppressWarnings("unchecked")
    public final void mergeFrom(T message, Reader reader, ExtensionRegistryLite extensionRegistry)
            throws IOException {
        // Raw local copies let the builder calls below take plain Object values.
        UnknownFieldSchema unknownFieldSchema = this.unknownFieldSchema;
        ExtensionSchema extensionSchema = this.extensionSchema;

        // Unknown fields collect in a builder, which is stored back on the message on both the
        // normal and the exception path, so fields read before a failure are kept.
        Object unknownFields = unknownFieldSchema.getBuilderFromMessage(message);
        FieldSet<?> extensions = extensionSchema.getMutableExtensions(message);
        merged:
        {
            try {
                while (true) {
                    final int number = reader.getFieldNumber();
                    // Integer.MAX_VALUE from the reader marks the end of input.
                    if (number == Integer.MAX_VALUE) {
                        break;
                    }
                    final int tag = reader.getTag();
                    // Tag 11 is field 1 with wire type 3, the start of a MessageSet group. Inside
                    // it, tag 16 (field 2, varint) carries the type id and tag 26 (field 3,
                    // length-delimited) carries the message. End-group tag 12 closes it.
                    if (tag == 11) {
                        int typeId = 0;
                        Object extension = null;
                        zzte rawBytes = null;
                        while (reader.getFieldNumber() != Integer.MAX_VALUE) {
                            final int typeIdTag = reader.getTag();
                            if (typeIdTag == 16) {
                                typeId = reader.readInt32();
                                extension =
                                        extensionSchema.findExtensionByNumber(extensionRegistry, defaultInstance, typeId);
                            } else if (typeIdTag == 26) {
                                if (extension != null) {
                                    extensionSchema.parseLengthPrefixedMessageSetItem(reader, extension, extensionRegistry, extensions);
                                    continue;
                                } else {
                                    rawBytes = reader.readBytes();
                                }
                            } else {
                                // Other fields inside the item are skipped; a false result from
                                // skipField ends the item loop.
                                if (!reader.skipField()) {
                                    break;
                                }
                            }
                        }
                        // An item not closed by end-group tag 12 is rejected as malformed.
                        if (reader.getTag() != 12) {
                            throw zzuv.invalidEndTag();
                        }
                        // Raw bytes read before the type id are parsed now if an extension
                        // matches. Otherwise they are kept as a length-delimited unknown field
                        // under the type id. An item with no message field adds nothing.
                        if (rawBytes != null) {
                            if (extension != null) {
                                extensionSchema.parseMessageSetItem(rawBytes, extension, extensionRegistry, extensions);
                                continue;
                            } else {
                                unknownFieldSchema.addLengthDelimited(
                                        unknownFields, typeId, rawBytes);
                            }
                        }
                    } else if ((tag & 7) == 2) {
                        final Object extension =
                                extensionSchema.findExtensionByNumber(extensionRegistry, defaultInstance, tag >>> 3);
                        if (extension != null) {
                            extensionSchema.parseLengthPrefixedMessageSetItem(reader, extension, extensionRegistry, extensions);
                            continue;
                        } else {
                            if (!unknownFieldSchema.mergeOneFieldFrom(unknownFields, reader)) {
                                break;
                            }
                        }
                    } else {
                        // Fields of other wire types are dropped. A false result from skipField
                        // stops parsing.
                        if (!reader.skipField()) {
                            break;
                        }
                    }
                }
            } catch (Throwable e) {
                // Stores the collected fields before rethrowing, so the message keeps what was
                // read.
                unknownFieldSchema.setBuilderToMessage(message, unknownFields);
                throw e;
            }
            unknownFieldSchema.setBuilderToMessage(message, unknownFields);
            return;
        }
    }
}
