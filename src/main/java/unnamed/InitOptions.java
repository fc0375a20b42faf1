package unnamed;

import android.os.Bundle;

/**
 * The options a ServiceConfig is set up from: app ids, project id, whether data collection is
 * enabled, and the metadata bundle.
 */
public final class InitOptions {
    public String appId;
    public String gmpAppId;
    public String projectId;
    public boolean dataCollectionEnabled;
    public Bundle metadata;
}
