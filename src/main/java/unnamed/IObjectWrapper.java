/*
 * Binder interface for a wrapped object with a fixed descriptor. asInterface gives null for a null
 * binder, returns the local object directly when the binder is in this process, and otherwise
 * wraps the binder in a Proxy.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;

public interface IObjectWrapper extends IInterface
{
	public static class Stub extends BinderStub implements IObjectWrapper
	{
        public Stub()
		{
			super("com.google.android.gms.dynamic.IObjectWrapper");
		}

		public static IObjectWrapper asInterface( IBinder object )
		{
            if (object == null) {
				return (IObjectWrapper) null;
			}
            // queryLocalInterface returns an object only when the binder belongs to this process
            // and was registered under the same descriptor.
            IInterface queryLocalInterface = object.queryLocalInterface("com.google.android.gms.dynamic.IObjectWrapper");
            if (queryLocalInterface instanceof IObjectWrapper) {
				return (IObjectWrapper) queryLocalInterface;
			}
            return new Proxy(object);
		}

		public static final class Proxy extends BinderProxy implements IObjectWrapper
		{
			public Proxy( IBinder iBinder )
			{
				super( iBinder, "com.google.android.gms.dynamic.IObjectWrapper" );
			}
		}
	}
}
