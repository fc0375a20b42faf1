/*
 * Looks up string resources by name in the package that owns AppIds.resId, returning null for an
 * unknown name because getIdentifier reports a missing resource as 0.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;

import javax.annotation.Nullable;

public class StringResolver
{

    public final Resources resources;
    public final String packageName;

    public StringResolver(Context context)
    {
        Preconditions.requireNonNull(context);
        resources = context.getResources();
        packageName = resources.getResourcePackageName(AppIds.resId);
    }

    @Nullable
    public String getStringByName(String s)
    {
        int i = resources.getIdentifier(s, "string", packageName);
        if(i == 0)
            return null;
        else
            return resources.getString(i);
    }
}
