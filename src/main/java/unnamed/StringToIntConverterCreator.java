/*
 * Parcelable creator that reads the keyed layout into an int and an optional StringToIntConverter
 * and wraps both in a zaa.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.server.converter.StringToIntConverter;
import com.google.android.gms.common.server.converter.zaa;

public final class StringToIntConverterCreator implements Parcelable.Creator
{
	@Override
	public final Object createFromParcel(Parcel parcel)
	{
		// j marks where the object ends, and the loop below stops there.
		int j = SafeParcelReader.validateObjectHeader(parcel);
		int k = 0;
		StringToIntConverter stringToIntConverter = null;
		// Id 1 fills k and id 2 fills the converter; any other id goes to skipUnknownField. A parcel without
		// these fields gives 0 and null.
		while (parcel.dataPosition() < j)
		{
			int m = SafeParcelReader.readHeader(parcel);
			int n = SafeParcelReader.getFieldId(m);
			if (n != 1)
			{
				if (n != 2)
				{
					SafeParcelReader.skipUnknownField(parcel, m);
				}
				else
				{
					stringToIntConverter = SafeParcelReader.createParcelable(parcel, m, StringToIntConverter.CREATOR);
				}
			}
			else 
			{
				k = SafeParcelReader.readInt(parcel, m);
			}
		}
		// Checks that the field loop consumed the object exactly, up to j, before the result is
		// built.
		SafeParcelReader.ensureAtEnd(parcel, j);
		return new zaa(k, stringToIntConverter);
	}

	@Override
	public final Object[] newArray(int size)
	{
		// Returns a sized array of nulls for the framework to fill.
		return new zaa[size];
	}
}
