package unnamed;

import android.content.SharedPreferences;

/**
 * Stand-in for the library's preference store behind BooleanPreference: the shared preferences
 * its flags are kept in.
 */
public class bools {

    public final SharedPreferences preferences;

    public bools(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public static SharedPreferences getPreferences(bools store) {
        return store.preferences;
    }
}
