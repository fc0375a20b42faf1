package unnamed;

public final class zo implements MessageInfo {
    public final ProtoRequest a;
    public final String b;
    public final Object[] c;
    public final int d;

    public zo(ProtoRequest schema, String info, Object[] objects) {
        this.a = schema;
        this.b = info;
        this.c = objects;

        // the flags are read from the start of the info string in 13-bit chunks;
        // a char below 0xD800 holds the last chunk
        int index = 0;
        // An empty info string throws StringIndexOutOfBoundsException here. For example, chars
        // 0xD801 then 0x0002 give 1 | (2 << 13) = 16385.
        int c = info.charAt(index++);
        if (c < 0xD800) {
            d = c;
        } else {
            int result = c & 0x1FFF;
            int shift = 13;
            while ((c = info.charAt(index++)) >= 0xD800) {
                result |= (c & 0x1FFF) << shift;
                shift += 13;
            }
            d = result | (c << shift);
        }
    }

    @Override
    public final ProtoRequest getDefaultInstance() {
        return a;
    }

    @Override
    public final boolean isMessageSet() {
        // Bit 0x2 of the flags.
        return (d & 0x2) == 0x2;
    }

    @Override
    public final int getSyntax() {
        // Bit 0x1 selects PROTO2, and a clear bit selects PROTO3.
        return (d & 0x1) == 0x1 ? GeneratedMessageLite.Syntax.PROTO2 : GeneratedMessageLite.Syntax.PROTO3;
    }

    public final String d() {
        return b;
    }

    public final Object[] e() {
        return c;
    }
}
