// Stand-in for Google Play services' DataHolder: columns of rows held in cursor windows, as DataHolderCreator reads them.
package com.google.android.gms.common.data;

import android.database.CursorWindow;
import android.os.Bundle;
import android.os.Parcelable;

import unnamed.DataHolderCreator;

public class DataHolder {
	public static final Parcelable.Creator<DataHolder> CREATOR = new DataHolderCreator();

	final int versionCode;
	final String[] columns;
	final CursorWindow[] windows;
	final int statusCode;
	final Bundle metadata;
	int[] windowRowOffsets;
	int rowCount;

	public DataHolder(int versionCode, String[] columns, CursorWindow[] windows, int statusCode, Bundle metadata) {
		this.versionCode = versionCode;
		this.columns = columns;
		this.windows = windows;
		this.statusCode = statusCode;
		this.metadata = metadata;
	}

	/** Works out the first row of each window and the total row count once the windows are read. */
	public final void validateContents() {
		windowRowOffsets = new int[windows == null ? 0 : windows.length];
		rowCount = 0;
		for (int i = 0; i < windowRowOffsets.length; i++) {
			windowRowOffsets[i] = rowCount;
			rowCount += windows[i].getNumRows();
		}
	}

	/** Collects rows for a new DataHolder with the given columns. */
	public static class Builder {
		final String[] columns;
		final String uniqueColumn;
		final String sortColumn;

		protected Builder(String[] columns, String uniqueColumn, String sortColumn) {
			this.columns = columns;
			this.uniqueColumn = uniqueColumn;
			this.sortColumn = sortColumn;
		}
	}
}
