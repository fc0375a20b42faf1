/*
 * Reads a SafeParcelable parcel that holds one int field with id 1, skipping any other field ids,
 * and checks the parcel ends at the header's end position. It wraps the value in a new zzr; a
 * missing field leaves it 0.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.zzr;

public final class SingleIntCreator
    implements Parcelable.Creator
{

    @Override
    public final Object createFromParcel(Parcel parcel)
    {
        int i = SafeParcelReader.validateObjectHeader(parcel);
        int j = 0;
        do
        {
            if(parcel.dataPosition() >= i)
                break;
            int k = SafeParcelReader.readHeader(parcel);
            int l = SafeParcelReader.getFieldId(k);
            if(l != 1)
            {
                switch(l)
                {
                default:
                    SafeParcelReader.skipUnknownField(parcel, k);
                    break;
                }
                // continue jumps to the loop's end check, so only field 1 reaches the readInt
                // below.
                continue;
            }
            j = SafeParcelReader.readInt(parcel, k);
        } while(true);
        SafeParcelReader.ensureAtEnd(parcel, i);
        return new zzr(j);
    }

    @Override
    public final Object[] newArray(int i)
    {
        return new zzr[i];
    }
}
