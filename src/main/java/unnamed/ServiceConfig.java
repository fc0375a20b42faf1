/*
 * Startup settings built from the application context and optional init options. Without options,
 * only the context is set, and data collection stays enabled.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

public final class ServiceConfig {
  public String gmpAppId;
  public String appId;
  public boolean dataCollectionEnabled = true;
  public Boolean dataCollectionDefaultEnabled;
  public String projectId;
  public InitOptions options;
  public final Context appContext;

  public ServiceConfig(Context applicationContext, InitOptions options) {
    Preconditions.requireNonNull(applicationContext);
    // The given context is replaced by its application context, which is checked again for null.
    applicationContext = applicationContext.getApplicationContext();
    Preconditions.requireNonNull(applicationContext);
    appContext = applicationContext;

    if (options != null) {
      this.options = options;
      appId = options.appId;
      gmpAppId = options.gmpAppId;
      projectId = options.projectId;
      dataCollectionEnabled = options.dataCollectionEnabled;

      Bundle metadata = options.metadata;
      if (metadata != null) {
        // Read only when options carry a metadata bundle, defaulting to true when the key is
        // absent; otherwise it stays null.
        dataCollectionDefaultEnabled =
                metadata.getBoolean("dataCollectionDefaultEnabled", /* defaultValue= */ true);
      }
    }
  }
}
