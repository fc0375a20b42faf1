/*
 * Rebuilds an AuthAccountRequest from a Parcel in SafeParcel layout. createFromParcel reads the
 * object header to learn the end offset, then reads tagged fields until that offset. It stores
 * fields 1 to 6 by id and passes them to the constructor. newArray gives the typed array that
 * Parcelable array reading needs.
 */
package unnamed;

import android.accounts.Account;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.AuthAccountRequest;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class AuthAccountRequestCreator implements Parcelable.Creator {
	@Override
	public final Object createFromParcel(Parcel parcel) {
		int validateObjectHeader = SafeParcelReader.validateObjectHeader(parcel);
		int versionCode = 0;
		IBinder binder = null;
		Scope[] scopeArr = null;
		Integer num = null;
		Integer num2 = null;
		Account account = null;
		// Fields may arrive in any order and any may be absent. An absent field keeps its default
		// here, 0 for the version code and null for the rest.
		while (parcel.dataPosition() < validateObjectHeader) {
			int readHeader = SafeParcelReader.readHeader(parcel);
			switch (SafeParcelReader.getFieldId(readHeader)) {
				case 1:
					versionCode = SafeParcelReader.readInt(parcel, readHeader);
					break;
				case 2:
					binder = SafeParcelReader.readIBinder(parcel, readHeader);
					break;
				case 3:
					scopeArr = SafeParcelReader.createTypedArray(parcel, readHeader, Scope.CREATOR);
					break;
				case 4:
					num = SafeParcelReader.readIntegerObject(parcel, readHeader);
					break;
				case 5:
					num2 = SafeParcelReader.readIntegerObject(parcel, readHeader);
					break;
				case 6:
					account = SafeParcelReader.createParcelable(parcel, readHeader, Account.CREATOR);
					break;
				default:
					// An unknown id is skipped by the size in its header, so a parcel that has
					// extra fields still parses.
					SafeParcelReader.skipUnknownField(parcel, readHeader);
					break;
			}
		}
		// Checks that reading stopped exactly at the end offset taken from the object header.
		SafeParcelReader.ensureAtEnd(parcel, validateObjectHeader);
		return new AuthAccountRequest(versionCode, binder, scopeArr, num, num2, account);
	}

	@Override
	public final Object[] newArray(int size) {
		return new AuthAccountRequest[size];
	}
}
