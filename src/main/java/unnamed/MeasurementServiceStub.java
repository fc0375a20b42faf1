/*
 * A binder stub for the measurement service interface. handleTransaction maps each transaction
 * code to one abstract service method, reads that method's arguments from the data parcel in a
 * fixed order, and calls it. It then writes a no-exception header, followed by any return value,
 * to the reply. Unknown codes, including 3 and 8, return false so the transaction is reported as
 * not handled.
 */
package unnamed;

import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.measurement.internal.zzag;
import com.google.android.gms.measurement.internal.zzfu;
import com.google.android.gms.measurement.internal.zzk;
import com.google.android.gms.measurement.internal.zzo;

import java.util.List;

/**
 * Binder stub that dispatches incoming transactions to {@link MeasurementServiceInterface}.
 */
public abstract class MeasurementServiceStub extends DescriptorBinder
        implements MeasurementServiceInterface {

    public MeasurementServiceStub() {
        // The descriptor names the remote interface that this stub answers for.
        super("com.google.android.gms.measurement.internal.IMeasurementService");
    }

    @Override
    public final boolean handleTransaction(int code, Parcel data, Parcel reply, int flags)
            throws RemoteException {
        switch (code) {
            // Arguments must be read in the order the caller wrote them: here the event
            // parcelable, then the app parcelable. Swapping the two reads would misparse the
            // parcel.
            case 1:
                zzag event = ParcelUtils.readParcelable(data, zzag.CREATOR);
                zzk app = ParcelUtils.readParcelable(data, zzk.CREATOR);
                logEvent(event, app);
                // The no-exception header is written before any result, because the remote side
                // reads that header first.
                reply.writeNoException();
                return true;
            case 2:
                zzfu property = ParcelUtils.readParcelable(data, zzfu.CREATOR);
                zzk propertyApp = ParcelUtils.readParcelable(data, zzk.CREATOR);
                setUserProperty(property, propertyApp);
                reply.writeNoException();
                return true;
            case 4:
                registerApp(ParcelUtils.readParcelable(data, zzk.CREATOR));
                reply.writeNoException();
                return true;
            case 5:
                logEventForOrigin(ParcelUtils.readParcelable(data, zzag.CREATOR), data.readString(),
                        data.readString());
                reply.writeNoException();
                return true;
            case 6:
                unregisterApp(ParcelUtils.readParcelable(data, zzk.CREATOR));
                reply.writeNoException();
                return true;
            case 7:
                // The query cases (7 and 14 to 17) return lists that are written with
                // writeTypedList after the header.
                List queryEvents =
                        queryEvents(ParcelUtils.readParcelable(data, zzk.CREATOR), ParcelUtils.readBoolean(data));
                reply.writeNoException();
                reply.writeTypedList(queryEvents);
                return true;
            case 9:
                // The bundled event comes back as bytes and is written with writeByteArray.
                byte[] bundleEvent =
                        bundleEvent(ParcelUtils.readParcelable(data, zzag.CREATOR), data.readString());
                reply.writeNoException();
                reply.writeByteArray(bundleEvent);
                return true;
            case 10:
                // Case 10 reads a long followed by three strings, so the parcel must carry exactly
                // that sequence.
                logPayload(data.readLong(), data.readString(), data.readString(), data.readString());
                reply.writeNoException();
                return true;
            case 11:
                String fetchAppId =
                        fetchAppId(ParcelUtils.readParcelable(data, zzk.CREATOR));
                reply.writeNoException();
                reply.writeString(fetchAppId);
                return true;
            case 12:
                setConditionalProperty(ParcelUtils.readParcelable(data, zzo.CREATOR),
                        ParcelUtils.readParcelable(data, zzk.CREATOR));
                reply.writeNoException();
                return true;
            case 13:
                clearConditionalProperty(
                        ParcelUtils.readParcelable(data, zzo.CREATOR));
                reply.writeNoException();
                return true;
            case 14:
                // Here the boolean is read between the strings and the app parcelable, but in case
                // 15 it is read last. Each case's read order belongs to its own method.
                List queryUserProperties = queryUserProperties(
                        data.readString(), data.readString(), ParcelUtils.readBoolean(data),
                        ParcelUtils.readParcelable(data, zzk.CREATOR));
                reply.writeNoException();
                reply.writeTypedList(queryUserProperties);
                return true;
            case 15:
                List queryUserPropertiesForApp = queryUserPropertiesForApp(
                        data.readString(), data.readString(), data.readString(),
                        ParcelUtils.readBoolean(data));
                reply.writeNoException();
                reply.writeTypedList(queryUserPropertiesForApp);
                return true;
            case 16:
                List queryConditionalProperties =
                        queryConditionalProperties(
                        data.readString(), data.readString(), ParcelUtils.readParcelable(data, zzk.CREATOR));
                reply.writeNoException();
                reply.writeTypedList(queryConditionalProperties);
                return true;
            case 17:
                List queryConditionalPropertiesOfApp =
                        queryConditionalPropertiesOfApp(
                        data.readString(), data.readString(), data.readString());
                reply.writeNoException();
                reply.writeTypedList(queryConditionalPropertiesOfApp);
                return true;
            case 18:
                resetData(ParcelUtils.readParcelable(data, zzk.CREATOR));
                reply.writeNoException();
                return true;
            // Returning false leaves the reply untouched and signals that this code is not
            // handled.
            default:
                return false;
        }
    }
}
