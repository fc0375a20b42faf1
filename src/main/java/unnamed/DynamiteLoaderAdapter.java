package unnamed;

import android.content.Context;

import com.google.android.gms.dynamite.DynamiteModule;

/**
 * Forwards both lookups to DynamiteModule, passing all arguments through unchanged.
 */
public final class DynamiteLoaderAdapter
    implements DynamiteModule.a.a_2
{

    @Override
    public final int a(Context context, String s)
    {
        return DynamiteModule.a(context, s);
    }

    @Override
    public final int b(Context context, String s, boolean flag)
        throws DynamiteModule.LoadingException
    {
        return DynamiteModule.d(context, s, flag);
    }
}
