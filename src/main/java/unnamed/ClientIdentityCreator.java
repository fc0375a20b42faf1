package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.ClientIdentity;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class ClientIdentityCreator implements Parcelable.Creator
{

    @Override
    public final Object createFromParcel(Parcel parcel)
    {
        // Reads until dataPosition reaches i. When getFieldId(k) is 1 the value goes to j, when it is 2 it
        // goes to s, and anything else goes to skipUnknownField. Fields that never appear keep 0 and null.
        int i = SafeParcelReader.validateObjectHeader(parcel);
        String s = null;
        int j = 0;
        do
        {
            if (parcel.dataPosition() >= i)
            {
                SafeParcelReader.ensureAtEnd(parcel, i);
                return new ClientIdentity(j, s);
            }
            int k = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(k))
            {
                default:
                    SafeParcelReader.skipUnknownField(parcel, k);
                    break;

                case 1: // '\001'
                    j = SafeParcelReader.readInt(parcel, k);
                    break;

                case 2: // '\002'
                    s = SafeParcelReader.createString(parcel, k);
                    break;
            }
        } while (true);
    }

    @Override
    public final Object[] newArray(int i)
    {
        // The array has the requested size with every slot null.
        return new ClientIdentity[i];
    }
}
