package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.measurement.internal.zzag;
import com.google.android.gms.measurement.internal.zzfu;
import com.google.android.gms.measurement.internal.zzk;
import com.google.android.gms.measurement.internal.zzo;

import java.util.List;

/**
 * Stand-in for Google Play services' IMeasurementService (not served here): the calls of the
 * measurement binder that MeasurementServiceStub dispatches and MeasurementService makes.
 */
public interface MeasurementServiceInterface extends IInterface {
    void logEvent(zzag event, zzk app) throws RemoteException;

    void setUserProperty(zzfu property, zzk app) throws RemoteException;

    void registerApp(zzk app) throws RemoteException;

    void logEventForOrigin(zzag event, String origin, String logTag) throws RemoteException;

    void unregisterApp(zzk app) throws RemoteException;

    List<zzfu> queryEvents(zzk app, boolean includeInternal) throws RemoteException;

    byte[] bundleEvent(zzag event, String appId) throws RemoteException;

    void logPayload(long timestamp, String name, String appId, String payload) throws RemoteException;

    String fetchAppId(zzk app) throws RemoteException;

    void setConditionalProperty(zzo property, zzk app) throws RemoteException;

    void clearConditionalProperty(zzo property) throws RemoteException;

    List<zzfu> queryUserProperties(String origin, String prefix, boolean includeInternal, zzk app) throws RemoteException;

    List<zzfu> queryUserPropertiesForApp(String appId, String origin, String prefix, boolean includeInternal) throws RemoteException;

    List<zzo> queryConditionalProperties(String origin, String prefix, zzk app) throws RemoteException;

    List<zzo> queryConditionalPropertiesOfApp(String appId, String origin, String prefix) throws RemoteException;

    void resetData(zzk app) throws RemoteException;

    void sendMeasurementEnabled(zzk app) throws RemoteException;
}
