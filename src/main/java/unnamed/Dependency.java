package unnamed;

/**
 * c() is true when b is 1, and d() when c is 0. equals compares a by identity, which fits hashCode
 * using the Class's own hash.
 */
public final class Dependency {
    public final Class<?> a;
    public final int b;
    public final int c;

    public Dependency(Class<?> anInterface, int required, int direct) {
        ProtoUtil.checkNotNullWithMessage(anInterface, "Null dependency anInterface.");
        this.a = (Class) anInterface;
        this.b = required;
        this.c = direct;
    }

    /**
     * Uses b 1 and c 0, so both c() and d() return true.
     */
    public static Dependency a(Class<?> anInterface) {
        return new Dependency(anInterface, 1, 0);
    }

    public final Class<?> b() {
        return this.a;
    }

    public final boolean c() {
        return this.b == 1;
    }

    public final boolean d() {
        return this.c == 0;
    }

    @Override
    public final boolean equals(Object other) {
        if (other instanceof Dependency) {
            Dependency dependency = (Dependency) other;
            return this.a == dependency.a && this.b == dependency.b && this.c == dependency.c;
        } else {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        return (((this.a.hashCode() ^ 1000003) * 1000003 ^ this.b) * 1000003) ^ this.c;
    }

    @Override
    public final String toString() {
        return "Dependency{anInterface=" + this.a + ", required=" + (this.b == 1) + ", direct=" + (this.c == 0) + "}";
    }
}
