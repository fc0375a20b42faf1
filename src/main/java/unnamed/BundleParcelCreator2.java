/*
 * Rebuilds a zzad from a SafeParcel-encoded parcel: it reads field headers up to the object's end,
 * keeps the Bundle from field id 2, skips every other field, and wraps that Bundle in a new zzad,
 * null if the field was absent.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.measurement.internal.zzad;

public final class BundleParcelCreator2 implements Parcelable.Creator<zzad> {
    @Override
    public final zzad createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        Bundle bundle = null;
        // Loops by data position rather than by field count, so unknown fields are skipped; a
        // repeated field 2 overwrites the earlier bundle.
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                case 2:
                    bundle = SafeParcelReader.createBundle(parcel, header);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        // Checks that reading stopped exactly at the object's end before the result is built.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new zzad(bundle);
    }

    @Override
    public final zzad[] newArray(int i) {
        return new zzad[i];
    }
}
