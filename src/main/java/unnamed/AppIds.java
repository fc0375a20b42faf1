package unnamed;

import com.sungard.R;

/**
 * Id of a resource that the application package owns, for looking up its package name.
 */
public final class AppIds {
    public static final int resId = R.string.app_name;
}
