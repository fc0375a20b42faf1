package unnamed;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.firebase.messaging.RemoteMessage;

public final class RemoteMessageCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int i = SafeParcelReader.J(parcel);
        Bundle bundle = null;
        while (parcel.dataPosition() < i) {
            int header = SafeParcelReader.B(parcel);
            // field 2 holds the message bundle, everything else is skipped
            if (SafeParcelReader.v(header) != 2) {
                SafeParcelReader.I(parcel, header);
            } else {
                bundle = SafeParcelReader.f(parcel, header);
            }
        }
        SafeParcelReader.u(parcel, i);
        return new RemoteMessage(bundle);
    }

    @Override
    public final Object[] newArray(int i) {
        return new RemoteMessage[i];
    }
}
