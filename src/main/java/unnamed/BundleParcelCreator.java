/*
 * Parcelable creator that reads one safe-parcel object, keeps the Bundle stored under field id 2,
 * and wraps it in a new zzaj.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.internal.config.zzaj;

public final class BundleParcelCreator implements Parcelable.Creator {
	
	@Override
	public final Object createFromParcel(Parcel in) {
		Bundle bundle = null;
		// The returned position marks where this object ends in the parcel, and the loop reads
		// fields until it gets there.
		int titlePosition = SafeParcelReader.validateObjectHeader(in);
		while (in.dataPosition() < titlePosition) {
			int content_intentPosition = SafeParcelReader.readHeader(in);
			// Other ids are skipped. If id 2 appears twice the last Bundle wins, and if it never
			// appears zzaj gets null.
			if (SafeParcelReader.getFieldId(content_intentPosition) != 2) {
				SafeParcelReader.skipUnknownField(in, content_intentPosition);
			} else {
				bundle = SafeParcelReader.createBundle(in, content_intentPosition);
			}
		}
		// Throws if reading did not stop exactly at the object's end.
		SafeParcelReader.ensureAtEnd(in, titlePosition);
		return new zzaj(bundle);
	}

	@Override
	public final Object[] newArray(int size) {
		return new zzaj[size];
	}
}
