/*
 * Rebuilds a zzb from safe-parcel data. It validates the object header, then reads field headers
 * until the object's end position, keeping the last bundle and feature array seen and skipping
 * unknown field ids. It checks that the parcel ends exactly at that position before constructing
 * the result.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.zzb;

public final class ConnectionInfoCreator implements Parcelable.Creator {
    @Override
    public final Object[] newArray(int size) {
        // The array element type matches the zzb objects built by createFromParcel.
        return new zzb[size];
    }

    @Override
    public final Object createFromParcel(Parcel in) {
        Bundle bundle;
        Feature[] features;
        // data is the end position of this object in the parcel, which bounds the field loop.
        final int data = SafeParcelReader.validateObjectHeader(in);
        Feature[] mFeatures = null;
        Bundle mBundle = null;
        while (in.dataPosition() < data) {
            int subField = SafeParcelReader.readHeader(in);
            // field 1 holds the bundle, field 2 the feature array
            switch (SafeParcelReader.getFieldId(subField)) {
                case 1:
                    bundle = SafeParcelReader.createBundle(in, subField);
                    // Each branch sets both locals, carrying forward whichever value the field did
                    // not hold, so a repeated field id simply replaces the earlier value.
                    features = mFeatures;
                    break;
                case 2:
                    int length = subField;
                    Parcelable.Creator<Feature> creator = Feature.CREATOR;
                    bundle = mBundle;
                    features = SafeParcelReader.createTypedArray(in, length, creator);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(in, subField);
                    bundle = mBundle;
                    features = mFeatures;
                    break;
            }
            mBundle = bundle;
            mFeatures = features;
        }
        SafeParcelReader.ensureAtEnd(in, data);
        // A field absent from the parcel leaves its argument null.
        return new zzb(mBundle, mFeatures);
    }
}
