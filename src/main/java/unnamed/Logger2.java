/*
 * Prints timestamped messages to standard output only while the static enabled flag is true.
 */
package unnamed;

import java.util.Date;

public class Logger2 {
    public static boolean enabled;

    public static final void log(String s) {
        if(enabled)
            System.out.println(new Date() + ": " + s);
    }
}
