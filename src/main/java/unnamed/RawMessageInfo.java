package unnamed;

public final class RawMessageInfo implements MessageInfo {
    public final ProtoRequest defaultInstance;
    public final String info;
    public final Object[] objects;
    public final int flags;

    public RawMessageInfo(ProtoRequest schema, String info, Object[] objects) {
        this.defaultInstance = schema;
        this.info = info;
        this.objects = objects;

        // the flags are read from the start of the info string in 13-bit chunks;
        // a char below 0xD800 holds the last chunk
        int index = 0;
        // An empty info string throws StringIndexOutOfBoundsException here. For example, chars
        // 0xD801 then 0x0002 give 1 | (2 << 13) = 16385.
        int c = info.charAt(index++);
        if (c < 0xD800) {
            flags = c;
        } else {
            int result = c & 0x1FFF;
            int shift = 13;
            while ((c = info.charAt(index++)) >= 0xD800) {
                result |= (c & 0x1FFF) << shift;
                shift += 13;
            }
            flags = result | (c << shift);
        }
    }

    @Override
    public final ProtoRequest getDefaultInstance() {
        return defaultInstance;
    }

    @Override
    public final boolean isMessageSet() {
        // Bit 0x2 of the flags.
        return (flags & 0x2) == 0x2;
    }

    @Override
    public final int getSyntax() {
        // Bit 0x1 selects PROTO2, and a clear bit selects PROTO3.
        return (flags & 0x1) == 0x1 ? GeneratedMessageLite.Syntax.PROTO2 : GeneratedMessageLite.Syntax.PROTO3;
    }

    public final String getStringInfo() {
        return info;
    }

    public final Object[] getObjects() {
        return objects;
    }
}
