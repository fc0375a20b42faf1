/*
 * A Binder that is its own IInterface, so asBinder returns this object.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public class InterfaceBinder extends Binder implements IInterface {
	@Override
	public IBinder asBinder() {
		return this;
	}
}
