package unnamed;

/**
 * isRequired() is true when type is 1, and isDirectInjection() when injection is 0. equals compares
 * anInterface by identity, which fits hashCode using the Class's own hash.
 */
public final class Dependency {
    public final Class<?> anInterface;
    public final int type;
    public final int injection;

    public Dependency(Class<?> anInterface, int required, int direct) {
        ProtoUtil.checkNotNullWithMessage(anInterface, "Null dependency anInterface.");
        this.anInterface = anInterface;
        this.type = required;
        this.injection = direct;
    }

    /**
     * Uses type 1 and injection 0, so both isRequired() and isDirectInjection() return true.
     */
    public static Dependency required(Class<?> anInterface) {
        return new Dependency(anInterface, 1, 0);
    }

    public final Class<?> getInterface() {
        return this.anInterface;
    }

    public final boolean isRequired() {
        return this.type == 1;
    }

    public final boolean isDirectInjection() {
        return this.injection == 0;
    }

    @Override
    public final boolean equals(Object other) {
        if (other instanceof Dependency) {
            Dependency dependency = (Dependency) other;
            return this.anInterface == dependency.anInterface && this.type == dependency.type && this.injection == dependency.injection;
        } else {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        return (((this.anInterface.hashCode() ^ 1000003) * 1000003 ^ this.type) * 1000003) ^ this.injection;
    }

    @Override
    public final String toString() {
        return "Dependency{anInterface=" + this.anInterface + ", required=" + (this.type == 1) + ", direct=" + (this.injection == 0) + "}";
    }
}
