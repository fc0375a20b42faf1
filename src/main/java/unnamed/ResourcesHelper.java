/*
 * Exposes the base class's static getResources under this class's name and passes the call through
 * unchanged.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;

public final class ResourcesHelper extends ResourcesHelperBase {

    public static Resources getResources(Context context) {
        return ResourcesHelperBase.getResources(context);
    }
}
