/*
 * Rebuilds a zzab object from a Parcel written in the SafeParcel layout. The object header gives
 * the end position, and the loop reads one field header at a time and dispatches on its field id
 * until that position is reached. Unknown ids are skipped. The collected values are passed
 * positionally to the zzab constructor. newArray supplies the typed array that the
 * Parcelable.Creator contract asks for.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.internal.config.zzab;
import com.google.android.gms.internal.config.zzl;

import java.util.ArrayList;

public final class ConfigParcelCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // The returned value is the parcel position where this object's data ends; the loop must
        // not read past it.
        int end = SafeParcelReader.validateObjectHeader(parcel);
        // Any field absent from the parcel keeps these defaults: 0 for numbers and null for
        // objects and lists.
        long field3 = 0L;
        int field11 = 0;
        DataHolder dataHolder = null;
        String field5 = null;
        String field7 = null;
        String field6 = null;
        ArrayList<String> field8 = null;
        ArrayList field10 = null;
        int field12 = 0;
        int field9 = 0;
        String field2 = null;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            int fieldId = SafeParcelReader.getFieldId(header);
            // Ids 11 and 12 are handled outside the switch; both are plain int reads, just like id
            // 9.
            if (fieldId != 11) {
                if (fieldId != 12) {
                    switch (fieldId) {
                        default: {
                            // Skipping by header length lets a parcel with extra, newer fields
                            // still be read.
                            SafeParcelReader.skipUnknownField(parcel, header);
                            break;
                        }
                        case 9: {
                            field9 = SafeParcelReader.readInt(parcel, header);
                            break;
                        }
                        case 8: {
                            field8 = SafeParcelReader.createStringList(parcel, header);
                            break;
                        }
                        case 7: {
                            field7 = SafeParcelReader.createString(parcel, header);
                            break;
                        }
                        case 6: {
                            field6 = SafeParcelReader.createString(parcel, header);
                            break;
                        }
                        case 5: {
                            field5 = SafeParcelReader.createString(parcel, header);
                            break;
                        }
                        case 4: {
                            dataHolder = SafeParcelReader.createParcelable(parcel, header, DataHolder.CREATOR);
                            break;
                        }
                        case 3: {
                            field3 = SafeParcelReader.readLong(parcel, header);
                            break;
                        }
                        case 2: {
                            field2 = SafeParcelReader.createString(parcel, header);
                            break;
                        }
                        case 10: {
                            field10 = SafeParcelReader.createTypedList(parcel, header, zzl.CREATOR);
                            break;
                        }
                    }
                    continue;
                }
                field12 = SafeParcelReader.readInt(parcel, header);
                continue;
            }
            field11 = SafeParcelReader.readInt(parcel, header);
        }
        // SafeParcelReader throws if the position does not land exactly on the end, so a short or
        // overlong read fails loudly instead of desynchronising later reads.
        SafeParcelReader.ensureAtEnd(parcel, end);
        // Constructor arguments follow field ids 2 through 12 in order, so reordering them would
        // silently swap values.
        return new zzab(field2, field3, dataHolder, field5, field6, field7, field8, field9, field10, field11, field12);
    }

    @Override
    public final Object[] newArray(int size) {
        return new zzab[size];
    }
}
