/*
 * Converts a binder into the certificates API: a null binder gives null, a local object of that
 * interface in the same process is returned as it is, and any other binder is wrapped in a proxy.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;

public abstract class GoogleCertificatesApiStub extends BinderStub
  implements GoogleCertificatesApi
{
  public static GoogleCertificatesApi asInterface(IBinder binder)
  {
    if (binder == null)
      return null;
    IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.common.internal.IGoogleCertificatesApi");
    if ((localInterface instanceof GoogleCertificatesApi))
      return (GoogleCertificatesApi)localInterface;
    return new GoogleCertificatesApiProxy(binder);
  }

  protected GoogleCertificatesApiStub()
  {
    super(null);
  }
}
