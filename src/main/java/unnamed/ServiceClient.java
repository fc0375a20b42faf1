/*
 * Service client that hands service name, action name, interface creation and state dispatch to
 * the helper. The helper must therefore be set before any of those methods is called.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;

public class ServiceClient<T extends IInterface>
        extends BaseServiceClient<T> {

    public ServiceContract2.SimpleClient<T> helper;

    @Override
    public void dispatch(int i, T t) {
        helper.setState(i, t);
    }

    @Override
    public String getServiceName() {
        return helper.getServiceName();
    }

    @Override
    public T createInterface(IBinder iBinder) {
        return helper.createInterface(iBinder);
    }

    @Override
    public int getClientVersion() { return super.getClientVersion(); }

    public ServiceContract2.SimpleClient<T> getHelper() {
        return this.helper;
    }

    @Override
    public String getActionName() {
        return helper.getActionName();
    }

    /**
     * The base class is built with null and zero for every argument.
     */
    protected ServiceClient() {
        super(null, null, 0, null, null, null);
    }
}
