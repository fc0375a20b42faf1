package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.server.converter.StringToIntConverter;

public final class ConverterEntryCreator
        implements Parcelable.Creator
{

    @Override
    public final Object createFromParcel(Parcel parcel)
    {
        // Reads until dataPosition reaches i. When getFieldId(l) is 1, 2 or 3 the value fills j, s or k,
        // and anything else goes to skipUnknownField. Missing fields keep 0, null and 0. The constructor takes
        // them in the order j, s, k.
        int i = SafeParcelReader.validateObjectHeader(parcel);
        int j = 0;
        String s = null;
        int k = 0;
        do
        {
            if (parcel.dataPosition() >= i)
            {
                SafeParcelReader.ensureAtEnd(parcel, i);
                return new StringToIntConverter.zaa(j, s, k);
            }
            int l = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(l))
            {
                default:
                    SafeParcelReader.skipUnknownField(parcel, l);
                    break;

                case 1: // '\001'
                    j = SafeParcelReader.readInt(parcel, l);
                    break;

                case 2: // '\002'
                    s = SafeParcelReader.createString(parcel, l);
                    break;

                case 3: // '\003'
                    k = SafeParcelReader.readInt(parcel, l);
                    break;
            }
        } while (true);
    }

    @Override
    public final Object[] newArray(int i)
    {
        // The array has the requested size with every slot null.
        return new StringToIntConverter.zaa[i];
    }
}
