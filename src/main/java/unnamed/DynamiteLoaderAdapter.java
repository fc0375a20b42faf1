/*
 * Implements the Dynamite version-lookup interface by passing each query straight to
 * DynamiteModule's static local and remote version methods, so a version policy can read module
 * versions through an instance.
 */
package unnamed;

import android.content.Context;

import com.google.android.gms.dynamite.DynamiteModule;

public final class DynamiteLoaderAdapter
    implements DynamiteModule.VersionPolicy.IVersions
{

    @Override
    public final int getLocalVersion(Context context, String s)
    {
        return DynamiteModule.getLocalVersion(context, s);
    }

    @Override
    public final int getRemoteVersion(Context context, String s, boolean flag)
        throws DynamiteModule.LoadingException
    {
        return DynamiteModule.getRemoteVersion(context, s, flag);
    }
}
