/*
 * Wraps the name and both int values in the platform's remote user info, so that object alone
 * decides equality and hashing here.
 */
package unnamed;

import android.annotation.TargetApi;
import android.media.session.MediaSessionManager;

/**
 * API 28 and newer: the values are held by the platform's remote user info, which decides
 * equality.
 */
@TargetApi(28)
public final class PlatformImplApi28 implements PlatformImpl {
    public final MediaSessionManager.RemoteUserInfo info;

    public PlatformImplApi28(String name, int firstValue, int secondValue) {
        this.info = new MediaSessionManager.RemoteUserInfo(name, firstValue, secondValue);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof PlatformImplApi28)) {
            return false;
        }
        // Two instances match only when their wrapped infos are equal, and an instance of the
        // legacy form never matches, even when it holds the same values.
        return info.equals(((PlatformImplApi28) other).info);
    }

    @Override
    public int hashCode() {
        return info.hashCode();
    }
}
