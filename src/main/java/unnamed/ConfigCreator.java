/*
 * Rebuilds a zzz from a Parcel in SafeParcel form. The header check gives the end position; each
 * field header is read up to that point, fields 2 and 3 are read as strings and others are
 * skipped, and ensureAtEnd confirms everything was consumed.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.internal.config.zzz;

public final class ConfigCreator implements Parcelable.Creator {
  @Override // android.os.Parcelable.Creator
  public final Object[] newArray(int size) {
    return new zzz[size];
  }

  @Override // android.os.Parcelable.Creator
  public final Object createFromParcel(Parcel parcel) {
    // The value returned is the position where this object's data ends, and it bounds the loop
    // below.
    int statusCode = SafeParcelReader.validateObjectHeader(parcel);
    String packageName = null;
    String gcmSenderId = null;
    while (parcel.dataPosition() < statusCode) {
      int param = SafeParcelReader.readHeader(parcel);
      switch (SafeParcelReader.getFieldId(param)) {
        case 2:
          packageName = SafeParcelReader.createString(parcel, param);
          break;
        case 3:
          gcmSenderId = SafeParcelReader.createString(parcel, param);
          break;
        default:
          SafeParcelReader.skipUnknownField(parcel, param);
          break;
      }
    }
    SafeParcelReader.ensureAtEnd(parcel, statusCode);
    // A field missing from the parcel stays null.
    return new zzz(packageName, gcmSenderId);
  }
}
