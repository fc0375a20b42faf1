/*
 * Rebuilds a zzad object from a safe-parcel encoded Parcel for Android's Parcelable machinery, and
 * allocates typed arrays of it. createFromParcel reads an int, a long and two DataHolder objects
 * by field id, then passes them positionally to the zzad constructor.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.internal.config.zzad;

public final class ConfigParcelCreator3 implements Parcelable.Creator
{
	@Override
	public final Object createFromParcel( Parcel parcel )
	{
		// Reads headers until the parcel position reaches end. Each header's field id picks the
		// constructor argument it fills; fields never read stay 0 or null.
		int end = SafeParcelReader.validateObjectHeader( parcel );
		DataHolder dataHolder = null;
		DataHolder dataHolder2 = null;
		long j = 0;
		int i = 0;
		while( parcel.dataPosition() < end )
		{
			int header = SafeParcelReader.readHeader( parcel );
			switch( SafeParcelReader.getFieldId( header ) )
			{
				case 2:
					i = SafeParcelReader.readInt( parcel, header );
					break;

				case 3:
					dataHolder = SafeParcelReader.createParcelable( parcel, header, DataHolder.CREATOR );
					break;

				case 4:
					j = SafeParcelReader.readLong( parcel, header );
					break;

				case 5:
					dataHolder2 = SafeParcelReader.createParcelable( parcel, header, DataHolder.CREATOR );
					break;

				default:
					// Unknown ids are skipped by their encoded size, so a parcel that carries
					// extra fields still reads.
					SafeParcelReader.skipUnknownField( parcel, header );
					break;
			}
		}
		// Throws if reading did not stop exactly at the object's end, which catches a malformed
		// parcel.
		SafeParcelReader.ensureAtEnd( parcel, end );
		// Arguments go in field-id order: 2, 3, 4, then 5.
		return new zzad( i, dataHolder, j, dataHolder2 );
	}

	@Override
	public final Object[] newArray( int i )
	{
		return new zzad[i];
	}
}
