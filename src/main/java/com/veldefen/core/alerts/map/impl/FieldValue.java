/*
 * Wraps one array of a single element kind, tagged by each constructor with a byte code from 1 to
 * 10 that names the array type. The typed getters first cast the whole array directly, and if that
 * throws they fall back to reflective element access, converting through Number or parsing the
 * element's text as a double. toString, equals and hashCode all work on the text form of each
 * element, through appendValue and sameElements, so they agree with one another.
 */
package com.veldefen.core.alerts.map.impl;

import java.io.Serializable;
import java.lang.reflect.Array;

public class FieldValue implements Serializable {
	private static final long serialVersionUID = -8916639216997408607L;
	public Object value;
	public byte type;

	public FieldValue(MapObject[] value) {
		this.value = value;
		this.type = 1;
	}

	public FieldValue(String[] value) {
		this.value = value;
		this.type = 2;
	}

	public FieldValue(boolean[] value) {
		this.value = value;
		this.type = 3;
	}

	public FieldValue(byte[] value) {
		this.value = value;
		this.type = 4;
	}

	public FieldValue(short[] value) {
		this.value = value;
		this.type = 5;
	}

	public FieldValue(char[] value) {
		this.value = value;
		this.type = 6;
	}

	public FieldValue(int[] value) {
		this.value = value;
		this.type = 7;
	}

	public FieldValue(long[] value) {
		this.value = value;
		this.type = 8;
	}

	public FieldValue(float[] value) {
		this.value = value;
		this.type = 9;
	}

	public FieldValue(double[] value) {
		this.value = value;
		this.type = 10;
	}

	public byte getType() {
		return type;
	}

	/**
	 * Array.get boxes primitive elements; a bad index throws ArrayIndexOutOfBoundsException, and a
	 * non-array value throws IllegalArgumentException.
	 */
	public final Object getObject(int idx) {
		return Array.get(value, idx);
	}

	public final Number getNumber(int idx) {
		// Boxed numbers pass straight through; String, Character or MapObject elements fail the
		// cast and are parsed from text instead, so "2.5" gives 2.5 and "abc" throws
		// NumberFormatException.
		try {
			return (Number)getObject(idx);
		} catch (Exception e) {
		}
		return Double.valueOf(getString(idx));
	}

	public int getLength() {
		return Array.getLength(value);
	}
	
	/*******************************************************/
	
	public MapObject getMapObject(int idx) {
		return (MapObject)getObject(idx);
	}

	public MapObject[] getMapObjects() {
		return (MapObject[])value;
	}
	
	// string
	
	public String getString(int idx) {
		// Only a String[] takes the direct path, which can return a null element as null; other
		// kinds use the element's toString, so int 7 gives "7".
		try {
			return getStrings()[idx];
		} catch (Exception e) {
		}
		return getObject(idx).toString();
	}

	public String[] getStrings() {
		return (String[])value;
	}

	// boolean
	
	public boolean getBoolean(int idx) {
		try {
			return getBooleans()[idx];
		} catch (Exception e) {
		}
		// Any non-String[] array is tested through its low byte, so int 2 gives true and 0 gives
		// false.
		return getNumber(idx).byteValue() != 0;
	}

	public boolean[] getBooleans() {
		return (boolean[])value;
	}

	// byte
	
	public byte getByte(int idx) {
		try {
			return getBytes()[idx];
		} catch (Exception e) {
		}
		// The fallback narrows, so int 300 becomes 44 and double 3.9 becomes 3.
		return getNumber(idx).byteValue();
	}

	public byte[] getBytes() {
		return (byte[])value;
	}

	// short
	
	public short[] getShorts() {
		return (short[])value;
	}

	// char
	
	public char[] getChars() {
		return (char[])value;
	}

	// integer
	
	public int getInt(int idx) {
		try {
			return getInts()[idx];
		} catch (Exception e) {
		}
		// The fallback narrows through intValue, so long 5 gives 5 and double 3.9 gives 3.
		return getNumber(idx).intValue();
	}

	public int[] getInts() {
		return (int[])value;
	}

	// long
	
	public long getLong(int idx) {
		try {
			return getLongs()[idx];
		} catch (Exception e) {
		}
		return getNumber(idx).longValue();
	}

	public long[] getLongs() {
		return (long[])value;
	}

	// float
	
	public float[] getFloats() {
		return (float[])value;
	}

	// double
	
	public double[] getDoubles() {
		return (double[])value;
	}
	
	// utils; static
	
	public static void appendValue(Object obj, StringBuilder b) {
		// Renders arrays in the same style as Arrays.toString, so int[]{1,2} gives "[1, 2]";
		// elements and non-array objects use their own toString.
		if (obj == null) {
			b.append("null");
		} else {
			Class<?> clazz = obj.getClass();
			if (clazz.isArray()) {
				int iMax = Array.getLength(obj) - 1;
				if (iMax == -1) {
					b.append("[]");
				} else {
					b.append('[');
					// The loop breaks on the last index before appending a separator, so no
					// trailing ", " is written.
					for (int i = 0; ; i++) {
						b.append(Array.get(obj, i));
						if (i == iMax)
							break;
						b.append(", ");
					}
					b.append(']');
				}
			} else {
				b.append(obj);
			}
		}
	}
	
	// standard
	
	public String toString() {
		StringBuilder b = new StringBuilder();

		b.append("FieldValue{"); 
		b.append("type=");
		b.append(type);

		b.append(", value=");
		appendValue(value, b);

		b.append('}');
		return b.toString();
	}

	public boolean equals(Object obj) {
		if (obj == null) return false;

		Class<?> clazz = obj.getClass();
		// The class must match exactly, so a subclass instance never equals a FieldValue.
		if (FieldValue.class != clazz) return false;

		FieldValue that = (FieldValue) obj;

		// Apart from the same array instance, equality compares type and the text form of each
		// element. So int[]{1} and long[]{1} differ.
		if (value == that.value) return true;
		if (value == null || that.value == null || type != that.type) return false;
		boolean isArray = value.getClass().isArray();
		if (isArray != that.value.getClass().isArray()) return false;
		// A non-array value is compared by its text alone.
		return isArray ? sameElements(value, that.value) : value.toString().equals(that.value.toString());
	}

	public int hashCode() {
		if (value == null) return 0;
		// Follows equals by hashing element text with the same 31-multiplier fold as
		// List.hashCode, so values that are equal hash alike; null elements add 0.
		if (!value.getClass().isArray()) return value.toString().hashCode();
		int h = 1;
		int n = Array.getLength(value);
		for (int i = 0; i < n; i++) {
			Object x = Array.get(value, i);
			h = 31 * h + (x == null ? 0 : x.toString().hashCode());
		}
		return h;
	}

	private static boolean sameElements(Object a, Object b) {
		int n = Array.getLength(a);
		if (n != Array.getLength(b)) return false;
		for (int i = 0; i < n; i++) {
			Object x = Array.get(a, i);
			Object y = Array.get(b, i);
			// A null element matches only another null element.
			if (x == null ? y != null : (y == null || !x.toString().equals(y.toString()))) return false;
		}
		return true;
	}
}
