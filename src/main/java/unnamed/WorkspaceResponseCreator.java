/*
 * Parcelable creator that reads a safe-parcel object into a zak. It walks the fields by id until
 * the end position from the header, reading field 1 as an int, field 2 as a typed list of zal and
 * field 3 as a string. Fields that are absent stay 0 or null.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.server.response.zak;
import com.google.android.gms.common.server.response.zal;

import java.util.ArrayList;

public final class WorkspaceResponseCreator implements Parcelable.Creator {
  @Override
  public final Object createFromParcel(Parcel parcel) {
    int end = SafeParcelReader.validateObjectHeader(parcel);
    ArrayList entries = null;
    String  str  = null;
    int     versionCode    = 0;
    while (parcel.dataPosition() < end) {
      int header     = SafeParcelReader.readHeader(parcel);
      switch (SafeParcelReader.getFieldId(header)) {
        case 1:
          versionCode = SafeParcelReader.readInt(parcel, header);
          break;
        case 2:
          entries = SafeParcelReader.createTypedList(parcel, header, zal.CREATOR);
          break;
        case 3:
          str = SafeParcelReader.createString(parcel, header);
          break;
        default:
          // Unknown ids are skipped, so extra fields do not stop the read.
          SafeParcelReader.skipUnknownField(parcel, header);
          break;
      }
    }
    // Throws unless reading stopped exactly at the end position the header declared.
    SafeParcelReader.ensureAtEnd(parcel, end);
    return new zak(versionCode, entries, str);
  }

  @Override
  public final Object[] newArray(int i) {
    return new zak[i];
  }
}
