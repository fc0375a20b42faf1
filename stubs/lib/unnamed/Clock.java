package unnamed;

/** Stand-in for Google Play services' Clock: the time that measurement components read. */
public interface Clock {
    long currentTimeMillis();
}
