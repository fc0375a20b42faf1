/*
 * Writes fields into a Parcel in a keyed layout: each field starts with a header holding its key
 * and byte size, so a reader can find or skip any field. Fixed-size values write their size
 * directly. Variable data is bracketed by beginVariableData and finishVariableData, which reserve
 * a length slot and fill it in after the content is written. The nullable writers omit a null
 * field, or write a header with size 0 when the flag is true.
 */
package unnamed;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class SafeParcelWriter
{
	
	public static void writeHeader(Parcel parcel, int key, int value)
	{
		// When the size fits, it shares one int with the key, with the key in the low 16 bits and
		// the size in the high 16. Otherwise the high bits are all set and the size follows as its
		// own int. Key 3 with size 4 writes 0x00040003; key 3 with size 70000 writes 0xFFFF0003
		// and then 70000.
		if (value >= 65535)
		{ 
			parcel.writeInt(key | 0xffff0000);
			parcel.writeInt(value);
		}
		else
		{
			parcel.writeInt(key | (value << 16));
		}
	}
	
	public static void writeBoolean(Parcel parcel, int key, boolean b)
	{
		writeHeader(parcel, key, 4);
		// A boolean goes out as a full int, 1 or 0, to match the declared size of 4.
		parcel.writeInt(b ? 1 : 0);
	}
	
	public static int beginObjectHeader(Parcel parcel)
	{
		// Opens the object's outer length block; the returned position must go to
		// finishObjectHeader after all fields are written.
		return beginVariableData(parcel, 20293);
	}
	
	public static void finishObjectHeader(Parcel parcelable, int start)
	{
		finishVariableData(parcelable, start);
	}
	
	public static void writeBundle(Parcel parcelable, int key, Bundle bundle, boolean flag)
	{
		if (bundle == null)
		{
			if (flag)
			{
				writeHeader(parcelable, key, 0);
			}
		}
		else
		{
			int i = beginVariableData(parcelable, key);
			parcelable.writeBundle(bundle);
			finishVariableData(parcelable, i);
		}
	}
	
	public static void writeByteArray(Parcel parcelable, int key, byte[] bytes, boolean flag)
	{
		if (bytes == null)
		{
			if (flag)
			{
				writeHeader(parcelable, key, 0);
			}
		}
		else
		{
			int i = beginVariableData(parcelable, key);
			parcelable.writeByteArray(bytes);
			finishVariableData(parcelable, i);
		}
	}
	
	public static void writeByteArrayArray(Parcel parcelable, int key, byte[][] bytes, boolean flag)
	{
		if (bytes == null)
		{
			if (flag)
			{
				writeHeader(parcelable, key, 0);
			}
		}
		else
		{
			int i = beginVariableData(parcelable, key);
			int j = bytes.length;
			// The array count comes first, then each inner array, all inside one length block.
			parcelable.writeInt(j);
			for (int k = 0; k < j; k++)
			{
				parcelable.writeByteArray(bytes[k]);
			}
			finishVariableData(parcelable, i);
		}
	}
	
	public static void writeDouble(Parcel parcelable, int key, double d)
	{
		// The size is 8 for doubles and longs and 4 for ints, floats and booleans; it must match
		// the bytes actually written after the header.
		writeHeader(parcelable, key, 8);
		parcelable.writeDouble(d);
	}
	
	public static void writeDoubleObject(Parcel parcelable, int key, Double d, boolean flag)
	{
		if (d == null)
		{
			if (flag)
			{
				writeHeader(parcelable, key, 0);
			}
		}
		else
		{
			writeHeader(parcelable, key, 8);
			parcelable.writeDouble(d);
		}
	}
	
	public static void writeFloat(Parcel parcelable, int key, float f)
	{
		writeHeader(parcelable, key, 4);
		parcelable.writeFloat(f);
	}
	
	public static void writeFloatObject(Parcel parcelable, int key, Float f, boolean flag)
	{
		if (f == null)
		{
			if (flag)
			{
				writeHeader(parcelable, key, 0);
			}
		}
		else
		{
			writeHeader(parcelable, key, 4);
			parcelable.writeFloat(f);
		}
	}
	
	public static void writeIBinder(Parcel parcel, int key, IBinder binder, boolean writeIfNull)
	{
		if (binder == null)
		{
			if (writeIfNull)
			{
				writeHeader(parcel, key, 0);
			}
		}
		else
		{
			int i = beginVariableData(parcel, key);
			parcel.writeStrongBinder(binder);
			finishVariableData(parcel, i);
		}
	}
	
	public static void writeInt(Parcel parcel, int key, int i)
	{
		writeHeader(parcel, key, 4);
		parcel.writeInt(i);
	}
	
	public static void writeIntArray(Parcel parcelable, int key, int[] arr, boolean flag)
	{
		if (arr == null)
		{
			if (flag)
			{
				writeHeader(parcelable, key, 0);
			}
		}
		else
		{
			int i = beginVariableData(parcelable, key);
			parcelable.writeIntArray(arr);
			finishVariableData(parcelable, i);
		}
	}
	
	public static void writeIntegerObject(Parcel parcelable, int key, Integer integer, boolean flag)
	{
		if (integer == null)
		{
			if (flag)
			{
				writeHeader(parcelable, key, 0);
			}
		}
		else
		{
			writeHeader(parcelable, key, 4);
			parcelable.writeInt(integer);
		}
	}
	
	public static void writeLong(Parcel parcelable, int key, long l)
	{
		writeHeader(parcelable, key, 8);
		parcelable.writeLong(l);
	}
	
	public static void writeLongObject(Parcel parcelable, int key, Long l, boolean flag)
	{
		if (l == null)
		{
			if (flag)
			{
				writeHeader(parcelable, key, 0);
			}
		}
		else
		{
			writeHeader(parcelable, key, 8);
			parcelable.writeLong(l);
		}
	}
	
	public static void writeParcel(Parcel parcelable, int key, Parcel parcel, boolean flag)
	{
		if (parcel == null)
		{
			if (flag)
			{
				writeHeader(parcelable, key, 0);
			}
		}
		else
		{
			int i = beginVariableData(parcelable, key);
			// Copies the whole of the source Parcel's data, from offset 0 to its dataSize, into
			// this field.
			parcelable.appendFrom(parcel, 0, parcel.dataSize());
			finishVariableData(parcelable, i);
		}
	}
	
	public static void writeParcelable(Parcel parcelable, int key, Parcelable p, int i, boolean flag)
	{
		if (p == null)
		{
			if (flag)
			{
				writeHeader(parcelable, key, 0);
			}
		}
		else
		{
			int j = beginVariableData(parcelable, key);
			// The parcelable writes itself with the given flags and its byte length is filled in
			// afterwards, so its size need not be known in advance.
			p.writeToParcel(parcelable, i);
			finishVariableData(parcelable, j);
		}
	}
	
	public static void writeString(Parcel parcelable, int key, String str, boolean flag)
	{
		if (str == null)
		{
			if (flag)
			{
				writeHeader(parcelable, key, 0);
			}
		}
		else
		{
			int i = beginVariableData(parcelable, key);
			parcelable.writeString(str);
			finishVariableData(parcelable, i);
		}
	}
	
	public static void writeStringArray(Parcel parcelable, int key, String[] arr, boolean flag)
	{
		if (arr == null)
		{
			if (flag)
			{
				writeHeader(parcelable, key, 0);
			}
		}
		else
		{
			int i = beginVariableData(parcelable, key);
			parcelable.writeStringArray(arr);
			finishVariableData(parcelable, i);
		}
	}
	
	public static void writeStringList(Parcel parcelable, int key, List<String> list, boolean flag)
	{
		if (list == null)
		{
			if (flag)
			{
				writeHeader(parcelable, key, 0);
			}
		}
		else
		{
			int i = beginVariableData(parcelable, key);
			parcelable.writeStringList(list);
			finishVariableData(parcelable, i);
		}
	}
	
	public static <T extends Parcelable> void writeTypedArray(Parcel parcelable, int key, T[] arr, int i, boolean flag)
	{
		if (arr == null)
		{
			if (flag)
			{
				writeHeader(parcelable, key, 0);
			}
		}
		else
		{
			int j = beginVariableData(parcelable, key);
			int k = arr.length;
			// The count is written even for an empty array, so an empty array differs from an
			// absent one.
			parcelable.writeInt(k);
			for (int l = 0; l < k; l++)
			{
				Parcelable p = arr[l];
				if (p == null)
				{
					parcelable.writeInt(0);
				}
				else
				{
					// Each non-null element goes through writeTypedItemWithSize with its byte length in
					// front; null elements are written as a single 0.
					writeTypedItemWithSize(parcelable, p, i);
				}
			}
			finishVariableData(parcelable, j);
		}
	}
	
	public static <T extends Parcelable> void writeTypedList(Parcel parcelable, int key, List<T> list, boolean flag)
	{
		if (list == null)
		{
			if (flag)
			{
				writeHeader(parcelable, key, 0);
			}
		}
		else
		{
			int i = beginVariableData(parcelable, key);
			int j = list.size();
			parcelable.writeInt(j);
			for (int k = 0; k < j; k++)
			{
				Parcelable p = (Parcelable) list.get(k);
				if (p == null)
				{
					parcelable.writeInt(0);
				}
				else
				{
					// Lists always pass flags 0, unlike writeTypedArray, which passes its caller's
					// flags.
					writeTypedItemWithSize(parcelable, p, 0);
				}
			}
			finishVariableData(parcelable, i);
		}
	}
	
	/**
	 * Writes the key with the extended-size marker and a placeholder length of 0, and returns the
	 * position just after that placeholder. The returned value must later be passed to
	 * finishVariableData.
	 */
	public static int beginVariableData(Parcel parcelable, int key)
	{
		parcelable.writeInt(key | 0xffff0000);
		parcelable.writeInt(0);
		return parcelable.dataPosition();
	}
	
	public static <T extends Parcelable> void writeTypedItemWithSize(Parcel parcelable, T p, int i)
	{
		// Writes a 1 as a placeholder, writes the item, then seeks back and replaces the
		// placeholder with the item's byte length before returning to the end. An item written
		// from position 104 to 140 leaves 36 in the slot at 100.
		int j = parcelable.dataPosition();
		parcelable.writeInt(1);
		int k = parcelable.dataPosition();
		p.writeToParcel(parcelable, i);
		int l = parcelable.dataPosition();
		parcelable.setDataPosition(j);
		parcelable.writeInt(l - k);
		parcelable.setDataPosition(l);
	}
	
	public static void finishVariableData(Parcel parcelable, int start)
	{
		int i = parcelable.dataPosition();
		// The length slot sits 4 bytes before start, where beginVariableData wrote the 0. If the
		// content ran from 108 to 140, 32 goes at 104 and the position returns to 140 for the next
		// field.
		parcelable.setDataPosition(start - 4);
		parcelable.writeInt(i - start);
		// Restoring the end position matters: without it the next write would overwrite the
		// content.
		parcelable.setDataPosition(i);
	}
	
}
