/*
 * Holds an object id and a map from integer field ids to FieldValue arrays. The getters whose
 * names end in Or read one field and return the given default whenever anything throws: a missing
 * key fails inside the try on the null FieldValue, and a type, index or parse mismatch is caught
 * the same way. Array getters return the stored array itself when its type matches; otherwise they
 * copy it element by element with FieldValue's converting getters. Put methods wrap single values
 * in one-element arrays and return the FieldValue they replaced, or null.
 */
package com.veldefen.core.alerts.map.impl;

import com.veldefen.core.alerts.map.Fields;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class MapObject implements Serializable {
	public final int objectId;
	/**
	 * The map is handed out as is by getFields, so changes a caller makes to it change this
	 * object.
	 */
	public final HashMap<Integer,FieldValue> fields;
	
	// constructor
	
	public MapObject(int objectId) {
		this.objectId = objectId;
		this.fields = new HashMap<Integer, FieldValue>();
	}

	public int getObjectId() {
		return objectId;
	}
	
	public HashMap<Integer,FieldValue> getFields() {
		return fields;
	}
	
	/**************************************/
	public MapObject getMapObjectOr(int fieldId, MapObject defValue) {
		try {
			// Scalar getters read element 0, so an empty array also yields the default.
			return fields.get(fieldId).getMapObject(0);
		} catch (Exception e) {
		}
		return defValue;
	}
	
	public MapObject[] getMapObjectsOr(int fieldId, MapObject[] defValue) {
		try {
			// A matching MapObject[] is returned directly, so the caller shares it with this
			// object.
			return fields.get(fieldId).getMapObjects();
		} catch (Exception e){
		}
		// Falls back to a per-element copy; any element that is not a MapObject throws
		// ClassCastException, which returns the default.
		try {
			FieldValue f = fields.get(fieldId);
			int n = f.getLength();
			MapObject[] r = new MapObject[n];
			for (int i=0; i<n; i++)
				r[i] = f.getMapObject(i);
			return r;
		} catch (Exception e) {
		}
		return defValue;
	}
	
	/**************************************/
	
	public String getStringOr(int fieldId, String defValue) {
		try {
			FieldValue f = fields.get(fieldId);
			return f.getString(0);
		} catch (Exception e) {
		}
		return defValue;
	}

	public String[] getStringsOr(int fieldId, String[] defValue) {
		try {
			FieldValue f = fields.get(fieldId);
			return f.getStrings();
		} catch (Exception e) {
		}
		try {
			FieldValue f = fields.get(fieldId);
			int n = f.getLength();
			String[] r = new String[n];
			// Converts each element to text, so int[]{1,2} becomes {"1","2"}.
			for (int i=0; i<n; i++)
				r[i] = f.getString(i);
			return r;
		} catch (Exception e) {
		}

		return defValue;
	}
	
	public String getString(int fieldId) {
		// A missing field gives "", but a stored null String element still comes back as null.
		return getStringOr(fieldId, "");
	}
	
	/**************************************/
	
	public boolean getBooleanOr(int fieldId, boolean defValue) {
		try {
			FieldValue f = fields.get(fieldId);
			// A stored String "1" gives true through the numeric parse, while "true" fails to
			// parse and returns the default.
			return f.getBoolean(0);
		} catch (Exception e) {
		}
		return defValue;
	}
	
	/**************************************/
	
	public byte getByteOr(int fieldId, byte defValue) {
		try {
			FieldValue f = fields.get(fieldId);
			return f.getByte(0);
		} catch (Exception e) {
		}
		return defValue;
	}
	
	public byte[] getBytesOr(int fieldId, byte[] defValue) {
		try {
			FieldValue f = fields.get(fieldId);
			return f.getBytes();
		} catch (Exception e) {
		}
		try {
			FieldValue f = fields.get(fieldId);
			int n = f.getLength();
			byte[] r = new byte[n];
			// Each element narrows as in FieldValue.getByte, so int 300 becomes 44.
			for (int i=0; i<n; i++)
				r[i] = f.getByte(i);
			return r;
		} catch (Exception e) {
		}
		return defValue;
	}
	
	/**************************************/
	
	public int getIntOr(int fieldId, int defValue) {
		try {
			FieldValue f = fields.get(fieldId);
			return f.getInt(0);
		} catch (Exception e) {
		}
		return defValue;
	}
	
	public int[] getIntsOr(int fieldId, int[] defValue) {
		try {
			FieldValue f = fields.get(fieldId);
			return f.getInts();
		} catch (Exception e) {
		}
		try {
			FieldValue f = fields.get(fieldId);
			int n = f.getLength();
			int[] r = new int[n];
			// Each element converts as in FieldValue.getInt, so long[]{5} becomes int[]{5} and
			// String "12" becomes 12.
			for (int i=0; i<n; i++)
				r[i] = f.getInt(i);
			return r;
		} catch (Exception e) {
		}
		return defValue;
	}
	
	/**************************************/
	
	public long getLongOr(int fieldId, long defValue) {
		try {
			FieldValue f = fields.get(fieldId);
			// Non-long arrays widen or parse through FieldValue.getNumber, so int 7 gives 7L.
			return f.getLong(0);
		} catch (Exception e) {
		}
		return defValue;
	}
	
	/**************************************/
	
	public FieldValue putBoolean(int fieldId, boolean i) {
		// Each single-value put stores a new one-element array, replacing whatever kind was stored
		// under that id before.
		return putBooleans(fieldId, new boolean[]{i});
	}

	public FieldValue putInt(int fieldId, int i) {
		return putInts(fieldId, new int[]{i});
	}

	public FieldValue putLong(int fieldId, long i) {
		return putLongs(fieldId, new long[]{i});
	}

	public FieldValue putString(int fieldId, String i) {
		return putStrings(fieldId, new String[]{i});
	}
	
	/**************************************/

	public FieldValue putBooleans(int fieldId, boolean[] value) {
		// HashMap.put returns the previous FieldValue for this id, or null if there was none.
		return fields.put(fieldId, new FieldValue(value));
	}
	
	public FieldValue putInts(int fieldId, int[] value) {
		return fields.put(fieldId, new FieldValue(value));
	}
	
	public FieldValue putLongs(int fieldId, long[] value) {
		return fields.put(fieldId, new FieldValue(value));
	}
	
	public FieldValue putStrings(int fieldId, String[] value) {
		return fields.put(fieldId, new FieldValue(value));
	}
	
	/**************************************/
	
	public FieldValue putNonEmptyString(int fieldId, String value) {
		// A null or empty string stores nothing and leaves any existing field under this id
		// unchanged.
		if (value != null && value.length() != 0)
			return putStrings(fieldId, new String[]{value});
		return null;
	}
	
	/**************************************/
	
	public final String formatFields(HashMap<Integer,FieldValue> fields) {
		// Works on the map it is given rather than always this.fields, and lists entries in
		// HashMap iteration order.
		Iterator<Map.Entry<Integer,FieldValue>> it = fields.entrySet().iterator();
		if (it.hasNext() == false)
			return  "{}";

		StringBuilder b = new StringBuilder();
		b.append('{');
		while (true) {
			Map.Entry<Integer, FieldValue> entry = it.next();
			Integer fieldId = entry.getKey();
			FieldValue value = entry.getValue();

			// Keys print through Fields.nameOf, and values through FieldValue.toString.
			b.append(Fields.nameOf(fieldId.intValue()));
			b.append('=');
			b.append(value);

			if (it.hasNext() == false) {
				b.append('}');
				break;
			}

			b.append(", ");
		}

		return b.toString();
	}
	
	public String toString() {
		StringBuilder b = new StringBuilder();

		b.append("MapObject{"); 
		b.append("objectId=");
		// The output looks like MapObject{objectId=3, fields={...}}, with an empty map shown as
		// {}.
		b.append(objectId);

		b.append(", fields=");
		b.append(formatFields(fields));

		b.append('}');
		return b.toString();
	}
}
