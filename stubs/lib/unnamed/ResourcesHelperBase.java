package unnamed;

import android.content.Context;
import android.content.res.Resources;

/** Stand-in for the library base of ResourcesHelper: the resources of the given context. */
public class ResourcesHelperBase {

    public static Resources getResources(Context context) {
        return context.getResources();
    }
}
