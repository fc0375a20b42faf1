/*
 * Parcelable creator that rebuilds a Status from the keyed layout. It reads field headers up to
 * the object's end, keeps the code, message, PendingIntent and version, and skips any field it
 * does not know.
 */
package unnamed;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class StatusCreator implements Parcelable.Creator
{
	@Override
	public final Object createFromParcel(Parcel parcel)
	{
		// j is the end position of the object, taken from its outer header.
		int j = SafeParcelReader.validateObjectHeader(parcel);
		String str = null;
		PendingIntent pendingIntent = null;
		int version = 0;
		int code = 0;
		// Fields are read until the data position reaches j: id 1 is code, 2 is the message, 3 is
		// the PendingIntent and 1000 is version. Other ids go to skipUnknownField.
		while (parcel.dataPosition() < j)
		{
			int header = SafeParcelReader.readHeader(parcel);
			switch (SafeParcelReader.getFieldId(header))
			{
			case 1:
				code = SafeParcelReader.readInt(parcel, header);
				break;
			case 2:
				str = SafeParcelReader.createString(parcel, header);
				break;
			case 3:
				pendingIntent = SafeParcelReader.createParcelable(parcel, header, PendingIntent.CREATOR);
				break;
			case 1000:
				version = SafeParcelReader.readInt(parcel, header);
				break;
			default:
				SafeParcelReader.skipUnknownField(parcel, header);
				break;
			}
		}
		// Checks that reading stopped exactly at j.
		SafeParcelReader.ensureAtEnd(parcel, j);
		// Fields absent from the parcel keep their starting values: version and code 0, message
		// and PendingIntent null.
		return new Status(version, code, str, pendingIntent);
	}

	@Override
	public final Object[] newArray(int size)
	{
		return new Status[size];
	}
}
