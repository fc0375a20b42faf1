/*
 * Version policy that prefers the module copy with the higher version, letting the local copy win
 * ties.
 */
package unnamed;

import android.content.Context;

import com.google.android.gms.dynamite.DynamiteModule;

public final class ModuleVersionPolicy implements DynamiteModule.VersionPolicy
{
	@Override
	public final DynamiteModule.VersionPolicy.SelectionResult selectModule(Context context, String moduleName, DynamiteModule.VersionPolicy.IVersions handler) throws DynamiteModule.LoadingException
	{
		DynamiteModule.VersionPolicy.SelectionResult result = new DynamiteModule.VersionPolicy.SelectionResult();
		
		result.localVersion = handler.getLocalVersion(context, moduleName);
		if (result.localVersion != 0)
		{
			result.remoteVersion = handler.getRemoteVersion(context, moduleName, false);
		}
		else
		{
			// The final argument is true only when no local version exists.
			result.remoteVersion = handler.getRemoteVersion(context, moduleName, true);
		}
		
		// Selection 0 means none is available, -1 means local and 1 means remote: local 3 against
		// remote 3 gives -1, and local 0 against remote 5 gives 1.
		if (result.localVersion == 0 && result.remoteVersion == 0)
		{
			result.selection = 0;
		}
		
		else
		{
			
			if (result.localVersion >= result.remoteVersion)
			{
				result.selection = -1;
			}
			else
			{
				result.selection = 1;
			}
		}

		return result;
	}
}
