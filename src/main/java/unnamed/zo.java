package unnamed;

public final class zo implements io {
    public final ko a;
    public final String b;
    public final Object[] c;
    public final int d;

    public zo(ko schema, String info, Object[] objects) {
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
    public final ko a() {
        return a;
    }

    @Override
    public final boolean b() {
        // Bit 0x2 of the flags.
        return (d & 0x2) == 0x2;
    }

    @Override
    public final int c() {
        // Bit 0x1 selects hn.e.i, and a clear bit selects hn.e.j.
        return (d & 0x1) == 0x1 ? hn.e.i : hn.e.j;
    }

    public final String d() {
        return b;
    }

    public final Object[] e() {
        return c;
    }
}
