/*
 * Protocol-buffer style message with four optional fields: an int id (field 1), two nested
 * TickListMessage values (fields 2 and 3) and a boolean flag (field 4); null marks an absent
 * field. mergeFrom reads tags until the input ends, and writeTo emits only non-null fields in
 * field order, then the stored unknown fields. computeSerializedSize adds up the same fields that
 * writeTo writes. equals and hashCode cover all four fields plus unknown fields, and they treat
 * empty and null unknown fields alike.
 */
package unnamed;

import java.io.IOException;

public final class SettingsMessage extends ExtendableMessage<SettingsMessage> {

    /**
     * Shared zero-length array, created lazily. The field is volatile and is checked again inside
     * the lock, so only one array is ever published.
     */
    public static volatile SettingsMessage[] emptyCache;
    public Integer id = null;
    public TickListMessage first = null;
    public TickListMessage second = null;
    public Boolean enabledFlag = null;

    public SettingsMessage() {
        this.unknownFields = null;
        this.cachedSize = -1;
    }

    public static SettingsMessage[] emptyArray() {
        if (emptyCache == null) {
            synchronized (InternalUtil.LAZY_INIT_LOCK) {
                if (emptyCache == null) {
                    emptyCache = new SettingsMessage[0];
                }
            }
        }

        return emptyCache;
    }

    @Override
    public final Message2 mergeFrom(CodedInputReader codedInputReader)
            throws IOException {

        while (true) {
            // Each tag is (field number << 3) | wire type, and 0 means end of input. Example: 18 =
            // (2 << 3) | 2, which is field 2, length-delimited.
            int i = codedInputReader.readTag();
            if (i == 0) {
                return this;
            }
            // 8 is field 1 and 32 is field 4, both varints; a repeated id or flag overwrites the
            // earlier value.
            if (i == 8) {
                this.id = codedInputReader.readInt32();
            } else if (i == 18) {
                // A nested message is created the first time its field is seen; later occurrences
                // are read into that same instance instead of a new one.
                if (this.first == null) {
                    this.first = new TickListMessage();
                }
                codedInputReader.readMessage(this.first);
            } else if (i == 26) {
                if (this.second == null) {
                    this.second = new TickListMessage();
                }

                codedInputReader.readMessage(this.second);
            } else if (i == 32) {
                this.enabledFlag = codedInputReader.readBool();
            } else if (!super.storeUnknownField(codedInputReader, i)) {
                return this;
            }
        }
    }

    @Override
    public final void writeTo(CodedOutputWriter codedOutputWriter)
            throws IOException {

        // Fields are written in ascending field number and nulls are skipped; super.writeTo then
        // appends any stored unknown fields.
        Integer localInteger = this.id;
        if (localInteger != null) {
            codedOutputWriter.writeInt32(1, localInteger);
        }

        TickListMessage tickListMessage = this.first;
        if (tickListMessage != null) {
            codedOutputWriter.writeMessage(2, tickListMessage);
        }

        tickListMessage = this.second;
        if (tickListMessage != null) {
            codedOutputWriter.writeMessage(3, tickListMessage);
        }

        Boolean localBoolean = this.enabledFlag;
        if (localBoolean != null) {
            codedOutputWriter.writeBool(4, localBoolean);
        }

        super.writeTo(codedOutputWriter);
    }

    @Override
    public final int computeSerializedSize() {
        // Starts from the base size, which covers unknown fields, then adds each present field
        // under the same numbers writeTo uses.
        int value = super.computeSerializedSize();
        int size;

        Integer i = this.id;
        if (i != null) {
            size = CodedOutputWriter.computeInt32Size(1, i);
            value += size;
        }

        TickListMessage tlM = this.first;
        if (tlM != null) {
            size = CodedOutputWriter.computeMessageSize(2, tlM);
            value += size;
        }

        tlM = this.second;
        if (tlM != null) {
            size = CodedOutputWriter.computeMessageSize(3, tlM);
            value += size;
        }

        Boolean localBoolean = this.enabledFlag;
        if (localBoolean != null) {
            localBoolean.booleanValue();
            // A bool is written as a one-byte varint, so its size is the tag size plus 1 whatever
            // the value.
            value += CodedOutputWriter.computeTagSize(4) + 1;
        }

        return value;
    }


    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }

        if (!(obj instanceof SettingsMessage)) {
            return false;
        }

        SettingsMessage sThis = (SettingsMessage) obj;

        Integer localInteger = this.id;
        if (localInteger == null) {
            if (sThis.id != null) {
                return false;
            }
        } else if (!localInteger.equals(sThis.id)) {
            return false;
        }

        TickListMessage tLMsg = this.first;
        if (tLMsg == null) {
            if (sThis.first != null) {
                return false;
            }
        } else if (!tLMsg.equals(sThis.first)) {
            return false;
        }

        tLMsg = this.second;
        if (tLMsg == null) {
            if (sThis.second != null) {
                return false;
            }
        } else if (!tLMsg.equals(sThis.second)) {
            return false;
        }

        Boolean localBoolean = this.enabledFlag;
        if (localBoolean == null) {
            if (sThis.enabledFlag != null) {
                return false;
            }
        } else if (!localBoolean.equals(sThis.enabledFlag)) {
            return false;
        }

        // Unknown fields count only when non-empty: a non-empty set must equal the other's, and
        // otherwise the other must have none or an empty set.
        UnknownFields localUnknownFields = this.unknownFields;
        if ((localUnknownFields != null) && (!localUnknownFields.isEmpty())) {
            return this.unknownFields.equals(sThis.unknownFields);
        }

        localUnknownFields = sThis.unknownFields;
        return (localUnknownFields == null) || (localUnknownFields.isEmpty());
    }

    @Override
    public final int hashCode() {
        // Seeded from the class name; then each field is folded in as (acc + fieldHash) * 31, with
        // 0 for null. Empty unknown fields hash as 0, just like absent ones.
        int value = (SettingsMessage.class
                .getName().hashCode() + 527) * 31;
        int hash;

        Integer i = this.id;
        if (i == null) {
            hash = 0;
        } else {
            hash = this.id.hashCode();
        }

        int i2 = (value + hash) * 31;
        TickListMessage tm = this.first;

        if (tm == null) {
            value = 0;
        } else {
            value = this.first.hashCode();
        }

        i2 = (i2 + value) * 31;

        tm = this.second;
        if (tm == null) {
            hash = 0;
        } else {
            hash = this.second.hashCode();
        }

        i2 = (i2 + hash) * 31;
        Boolean b = this.enabledFlag;
        if (b == null) {
            hash = 0;
        } else {
            hash = this.enabledFlag.hashCode();
        }

        value = (i2 + hash) * 31;
        UnknownFields uf = this.unknownFields;
        if ((uf != null)
                && (!uf.isEmpty())) {
            hash = this.unknownFields.hashCode();
        } else {
            hash = 0;
        }
        return value + hash;
    }
}
