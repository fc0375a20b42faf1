/*
 * Parcelable creator that rebuilds a zzk from a safe-parcel. It reads the object header to learn
 * where the object ends, then reads field-tagged values until it reaches that position. Field 1 is
 * read as a string, field 2 as a binder and field 3 as a boolean.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.zzk;

public final class SafeTokenCreator implements Parcelable.Creator
{
    @Override
    public final Object createFromParcel (Parcel parcel)
    {
        int ends = SafeParcelReader.validateObjectHeader (parcel);
        String accountName = null;
        IBinder serviceBrokerBinder = null;
        // Fields missing from the parcel keep these defaults: null, null and false.
        boolean useOriginalMessage = false;

        while (parcel.dataPosition () < ends) {
            int index = SafeParcelReader.readHeader (parcel);
            switch (SafeParcelReader.getFieldId (index)) {
                case 1:
                    accountName = SafeParcelReader.createString (parcel, index);
                    break;
                case 2:
                    serviceBrokerBinder = SafeParcelReader.readIBinder (parcel, index);
                    break;
                case 3:
                    useOriginalMessage = SafeParcelReader.readBoolean (parcel, index);
                    break;
                default:
                    // Unknown field ids are skipped using their recorded size, so parcels that
                    // carry extra fields still parse.
                    SafeParcelReader.skipUnknownField (parcel, index);
                    break;
            }
        }

        // Confirms that reading stopped exactly at the object's end.
        SafeParcelReader.ensureAtEnd (parcel, ends);
        return new zzk (accountName, serviceBrokerBinder, useOriginalMessage);
    }

    @Override
    public final Object [] newArray (int size)
    {
        // Typed as zzk so that the array matches what createFromParcel returns.
        return new zzk [size];
    }
}
