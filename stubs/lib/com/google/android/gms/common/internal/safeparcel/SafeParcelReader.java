// Stand-in for Google Play services' SafeParcelReader: reads the parcels that unnamed.SafeParcelWriter writes.
package com.google.android.gms.common.internal.safeparcel;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public final class SafeParcelReader {
	/** Field id of the header that SafeParcelWriter.beginObjectHeader writes around a whole object. */
	private static final int OBJECT_HEADER_ID = 20293;

	private SafeParcelReader() {
	}

	/** A header holds the field id in its low 16 bits and the size in its high 16 bits. */
	public static int readHeader(Parcel parcel) {
		return parcel.readInt();
	}

	public static int getFieldId(int header) {
		return header & 0xffff;
	}

	/** The size in the header, or, where the header holds 0xffff, the int that follows it. */
	private static int readSize(Parcel parcel, int header) {
		if ((header & 0xffff0000) == 0xffff0000) {
			return parcel.readInt();
		}
		return header >>> 16;
	}

	/** Reads the object header and returns the position where the object's fields end. */
	public static int validateObjectHeader(Parcel parcel) {
		int header = readHeader(parcel);
		int size = readSize(parcel, header);
		int start = parcel.dataPosition();
		if (getFieldId(header) != OBJECT_HEADER_ID) {
			// This stub throws IllegalArgumentException here and in every other size or header
			// check; the library's SafeParcelReader throws SafeParcelReader.ParseException, a
			// RuntimeException subclass, so code catching ParseException would not catch these.
			throw new IllegalArgumentException("Expected object header. Got 0x" + Integer.toHexString(header));
		}
		int end = start + size;
		if (end < start || end > parcel.dataSize()) {
			throw new IllegalArgumentException("Size read is invalid start=" + start + " end=" + end);
		}
		return end;
	}

	public static void ensureAtEnd(Parcel parcel, int end) {
		if (parcel.dataPosition() != end) {
			throw new IllegalArgumentException("Overread allowed size end=" + end);
		}
	}

	public static void skipUnknownField(Parcel parcel, int header) {
		int size = readSize(parcel, header);
		parcel.setDataPosition(parcel.dataPosition() + size);
	}

	private static void checkSize(Parcel parcel, int header, int expected) {
		int size = readSize(parcel, header);
		if (size != expected) {
			throw new IllegalArgumentException("Expected size " + expected + " got " + size + " (0x" + Integer.toHexString(size) + ")");
		}
	}

	public static int readInt(Parcel parcel, int header) {
		checkSize(parcel, header, 4);
		return parcel.readInt();
	}

	/** Null where the field was written with size 0 (a null value). */
	public static Integer readIntegerObject(Parcel parcel, int header) {
		int size = readSize(parcel, header);
		if (size == 0) {
			return null;
		}
		if (size != 4) {
			throw new IllegalArgumentException("Expected size 4 got " + size);
		}
		return parcel.readInt();
	}

	public static boolean readBoolean(Parcel parcel, int header) {
		checkSize(parcel, header, 4);
		return parcel.readInt() != 0;
	}

	public static long readLong(Parcel parcel, int header) {
		checkSize(parcel, header, 8);
		return parcel.readLong();
	}

	public static float readFloat(Parcel parcel, int header) {
		checkSize(parcel, header, 4);
		return parcel.readFloat();
	}

	public static IBinder readIBinder(Parcel parcel, int header) {
		int size = readSize(parcel, header);
		int start = parcel.dataPosition();
		if (size == 0) {
			return null;
		}
		IBinder binder = parcel.readStrongBinder();
		parcel.setDataPosition(start + size);
		return binder;
	}

	public static String createString(Parcel parcel, int header) {
		int size = readSize(parcel, header);
		int start = parcel.dataPosition();
		if (size == 0) {
			return null;
		}
		String s = parcel.readString();
		parcel.setDataPosition(start + size);
		return s;
	}

	public static String[] createStringArray(Parcel parcel, int header) {
		int size = readSize(parcel, header);
		int start = parcel.dataPosition();
		if (size == 0) {
			return null;
		}
		String[] strings = parcel.createStringArray();
		parcel.setDataPosition(start + size);
		return strings;
	}

	public static ArrayList<String> createStringList(Parcel parcel, int header) {
		int size = readSize(parcel, header);
		int start = parcel.dataPosition();
		if (size == 0) {
			return null;
		}
		ArrayList<String> list = parcel.createStringArrayList();
		parcel.setDataPosition(start + size);
		return list;
	}

	public static Bundle createBundle(Parcel parcel, int header) {
		int size = readSize(parcel, header);
		int start = parcel.dataPosition();
		if (size == 0) {
			return null;
		}
		Bundle bundle = parcel.readBundle();
		parcel.setDataPosition(start + size);
		return bundle;
	}

	public static byte[] createByteArray(Parcel parcel, int header) {
		int size = readSize(parcel, header);
		int start = parcel.dataPosition();
		if (size == 0) {
			return null;
		}
		byte[] bytes = parcel.createByteArray();
		parcel.setDataPosition(start + size);
		return bytes;
	}

	/** A new parcel holding a copy of the field's bytes (SafeParcelWriter.writeParcel). */
	public static Parcel createParcel(Parcel parcel, int header) {
		int size = readSize(parcel, header);
		int start = parcel.dataPosition();
		if (size == 0) {
			return null;
		}
		Parcel copy = Parcel.obtain();
		copy.appendFrom(parcel, start, size);
		parcel.setDataPosition(start + size);
		return copy;
	}

	public static <T> T createParcelable(Parcel parcel, int header, Parcelable.Creator<T> creator) {
		int size = readSize(parcel, header);
		int start = parcel.dataPosition();
		if (size == 0) {
			return null;
		}
		T value = creator.createFromParcel(parcel);
		parcel.setDataPosition(start + size);
		return value;
	}

	/** Count, then each element as 0 (null) or its byte length and body (SafeParcelWriter.writeTypedArray). */
	public static <T> T[] createTypedArray(Parcel parcel, int header, Parcelable.Creator<T> creator) {
		int size = readSize(parcel, header);
		int start = parcel.dataPosition();
		if (size == 0) {
			return null;
		}
		int count = parcel.readInt();
		T[] values = creator.newArray(count);
		for (int i = 0; i < count; i++) {
			// The library hands the elements to Parcel.createTypedArray, which treats each
			// element's leading int only as a nonzero presence flag; this stub instead treats that
			// int as the element's byte length and jumps to the element's end after each read, and
			// createTypedList does the same.
			values[i] = readElement(parcel, creator);
		}
		parcel.setDataPosition(start + size);
		return values;
	}

	public static <T> ArrayList<T> createTypedList(Parcel parcel, int header, Parcelable.Creator<T> creator) {
		int size = readSize(parcel, header);
		int start = parcel.dataPosition();
		if (size == 0) {
			return null;
		}
		int count = parcel.readInt();
		ArrayList<T> values = new ArrayList<T>(count);
		for (int i = 0; i < count; i++) {
			values.add(readElement(parcel, creator));
		}
		parcel.setDataPosition(start + size);
		return values;
	}

	private static <T> T readElement(Parcel parcel, Parcelable.Creator<T> creator) {
		int length = parcel.readInt();
		if (length == 0) {
			return null;
		}
		int start = parcel.dataPosition();
		T value = creator.createFromParcel(parcel);
		parcel.setDataPosition(start + length);
		return value;
	}
}
