/*
 * Rebuilds a Scope from a SafeParcelable parcel. It reads field headers up to the end position
 * given by the object header, taking field 1 as an int and field 2 as a string and skipping any
 * other id. It then checks that the parcel ends exactly there. Fields that are absent stay 0 and
 * null.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class ScopeCreator implements Parcelable.Creator
{

    @Override
    public final Object createFromParcel(Parcel parcel)
    {
        int i = SafeParcelReader.validateObjectHeader(parcel);
        String s = null;
        int j = 0;
        int k;
        do
        {
            if(parcel.dataPosition() >= i)
                break;
            k = SafeParcelReader.readHeader(parcel);
            switch(SafeParcelReader.getFieldId(k))
            {
            default:
                SafeParcelReader.skipUnknownField(parcel, k);
                break;

            case 1:
                j = SafeParcelReader.readInt(parcel, k);
                break;

            case 2:
                s = SafeParcelReader.createString(parcel, k);
                break;
            }
        } while(true);
        SafeParcelReader.ensureAtEnd(parcel, i);
        return new Scope(j, s);
    }

    @Override
    public final Object[] newArray(int i)
    {
        return new Scope[i];
    }
}
