// Stand-in for the Google Play services parcelable com.google.android.gms.internal.config.zzab: holds what ConfigParcelCreator reads.
package com.google.android.gms.internal.config;

import com.google.android.gms.common.data.DataHolder;
import java.util.List;

/**
 * Only keeps the values given to its constructor; it has no CREATOR or parcel code.
 */
public class zzab {
	final String field2;
	final long field3;
	final DataHolder dataHolder;
	final String field5;
	final String field6;
	final String field7;
	final List<String> field8;
	final int field9;
	final List<zzl> field10;
	final int field11;
	final int field12;

	public zzab(String field2, long field3, DataHolder dataHolder, String field5, String field6, String field7, List<String> field8, int field9, List<zzl> field10, int field11, int field12) {
		this.field2 = field2;
		this.field3 = field3;
		this.dataHolder = dataHolder;
		this.field5 = field5;
		this.field6 = field6;
		this.field7 = field7;
		this.field8 = field8;
		this.field9 = field9;
		this.field10 = field10;
		this.field11 = field11;
		this.field12 = field12;
	}
}
