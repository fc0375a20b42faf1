/*
 * Rebuilds a WakeLockEvent from a safe-parcel stream. Each recognized field id is read into its
 * local variable, and ids 3, 7, 9 and any other unknown id are skipped. Fields that are not
 * present stay 0, 0f or null. The values are then passed to the WakeLockEvent constructor in its
 * own argument order, which differs from the field-id order.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.stats.WakeLockEvent;

import java.util.ArrayList;

public final class WakeLockEventCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        int versionCode = 0;
        int eventType = 0;
        float beginPowerPercentage = 0f;
        String wakeLockName = null;
        ArrayList<String> callingPackages = null;
        String codePackage = null;
        String secondaryWakeLockName = null;
        String eventKey = null;
        String hostPackage = null;
        long timeMillis = 0;
        long elapsedRealtime = 0;
        long timeout = 0;
        int wakeLockType = 0;
        int deviceState = 0;
        // Reading stops at the end offset from the object header. Later fields overwrite earlier
        // ones with the same id.
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    versionCode = SafeParcelReader.readInt(parcel, header);
                    break;
                case 2:
                    timeMillis = SafeParcelReader.readLong(parcel, header);
                    break;
                case 4:
                    wakeLockName = SafeParcelReader.createString(parcel, header);
                    break;
                case 5:
                    wakeLockType = SafeParcelReader.readInt(parcel, header);
                    break;
                case 6:
                    callingPackages = SafeParcelReader.createStringList(parcel, header);
                    break;
                case 8:
                    elapsedRealtime = SafeParcelReader.readLong(parcel, header);
                    break;
                case 10:
                    secondaryWakeLockName = SafeParcelReader.createString(parcel, header);
                    break;
                case 11:
                    eventType = SafeParcelReader.readInt(parcel, header);
                    break;
                case 12:
                    eventKey = SafeParcelReader.createString(parcel, header);
                    break;
                case 13:
                    hostPackage = SafeParcelReader.createString(parcel, header);
                    break;
                case 14:
                    deviceState = SafeParcelReader.readInt(parcel, header);
                    break;
                case 15:
                    beginPowerPercentage = SafeParcelReader.readFloat(parcel, header);
                    break;
                case 16:
                    timeout = SafeParcelReader.readLong(parcel, header);
                    break;
                case 17:
                    codePackage = SafeParcelReader.createString(parcel, header);
                    break;
                // This also skips ids 3, 7 and 9, which have no case.
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        // Checks that reading stopped exactly at the object's end.
        SafeParcelReader.ensureAtEnd(parcel, end);
        // The arguments follow the constructor's order, not the field ids. For example, eventType
        // (field 11) comes third, right after timeMillis (field 2), and codePackage (field 17)
        // comes last.
        return new WakeLockEvent(versionCode, timeMillis, eventType, wakeLockName, wakeLockType, callingPackages, eventKey,
                elapsedRealtime, deviceState, secondaryWakeLockName, hostPackage, beginPowerPercentage, timeout, codePackage);
    }

    @Override
    public final Object[] newArray(int n) {
        // Creates an empty typed array of the given length.
        return new WakeLockEvent[n];
    }
}
