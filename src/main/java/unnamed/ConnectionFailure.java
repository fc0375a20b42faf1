/*
 * Subclass of NewsQuery2 that passes its listener and string straight through.
 */
package unnamed;

public class ConnectionFailure extends NewsQuery2{

    public ConnectionFailure(RequestListener clazz, String s1) {
        super(clazz, s1);
    }
}
