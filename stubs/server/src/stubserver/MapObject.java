/*
 * Stand-in: the alert service's MapObject as MapObjectCodec writes it: objectId:u8, then fields
 * (header byte = type | 0x80 when a u16 count follows, fieldId:u8, values), a 0 header ends it.
 * Values are kept as Java arrays of the field's type.
 */
package stubserver;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.lang.reflect.Array;
import java.util.LinkedHashMap;
import java.util.Map;

final class MapObject {
	// Field ids (ordinals of com.veldefen.core.alerts.map.Fields)
	static final int ERROR_CODE = 0, USER_GROUP = 1, USER_ID = 2, STARTDATE = 3, ENDDATE = 4, ALERT_ID = 5,
			ALERT_CONDITION = 7, DAYS_TO_LIVE = 8, TRIGGER_DATE = 23, MAX_ALERTS = 25, CURRENT_ALERTS_NO = 26,
			PUSH_DEVICES_TOKEN = 30, PUSH_DEVICES_ID = 32, PUSH_DEVICES_ARRAY = 34, ALERTS_HOLDER = 39,
			DATA_HOLDER = 44, TIMESTAMP = 48, NEWS_HOLDER = 51, INSTRUMENT = 59, PROVIDER = 60,
			INSTRUMENT_NAME = 61, TRIGGER_LEVEL = 62, NOTIFICATION_TYPE = 73, TRIGGER_VALUE = 79, COOKIE = 86,
			PUSH_DEVICE_NAME = 97, TRADES_HOLDER = 104,
			EMAIL_SUBJECT = 15, EMAIL_CONTENT = 16, PUSH_DEVICES_TYPE = 31, PUSH_DEVICES_NAME = 43, PUSH_APP_NAME = 56, PUSH_MESSAGE = 57,
			PUSH_DEVICE_STATE = 68, DELETE_BIND = 69, PUSH_LAST_ACTION_TIMESTAMP = 93;

	final int objectId;
	final Map<Integer, Object> fields = new LinkedHashMap<>();

	MapObject(int objectId) {
		this.objectId = objectId;
	}

	MapObject put(int field, Object array) {
		fields.put(field, array);
		return this;
	}

	String string(int field) {
		Object v = fields.get(field);
		return v instanceof String[] && ((String[]) v).length > 0 ? ((String[]) v)[0] : null;
	}

	int integer(int field, int def) {
		Object v = fields.get(field);
		if (v instanceof int[] && ((int[]) v).length > 0) {
			return ((int[]) v)[0];
		}
		if (v instanceof String[] && ((String[]) v).length > 0) {
			try {
				return Integer.parseInt(((String[]) v)[0]);
			} catch (NumberFormatException e) {
				return def;
			}
		}
		return def;
	}

	int[] ints(int field) {
		Object v = fields.get(field);
		if (v instanceof int[]) {
			return (int[]) v;
		}
		if (v instanceof String[]) {
			String[] s = (String[]) v;
			int[] out = new int[s.length];
			for (int k = 0; k < s.length; k++) {
				try {
					out[k] = Integer.parseInt(s[k]);
				} catch (NumberFormatException e) {
					out[k] = -1;
				}
			}
			return out;
		}
		return new int[0];
	}

	long longValue(int field, long def) {
		Object v = fields.get(field);
		return v instanceof long[] && ((long[]) v).length > 0 ? ((long[]) v)[0] : def;
	}

	MapObject copy(int newObjectId) {
		MapObject m = new MapObject(newObjectId);
		m.fields.putAll(fields);
		return m;
	}

	static MapObject read(DataInputStream in) throws IOException {
		MapObject m = new MapObject(in.readUnsignedByte());
		while (true) {
			byte header = in.readByte();
			int type = header & 0x7f;
			if (type == 0) {
				return m;
			}
			int field = in.readUnsignedByte();
			int n = header < 0 ? in.readUnsignedShort() : 1;
			Object a;
			switch (type) {
				case 1: a = new MapObject[n]; break;
				case 2: a = new String[n]; break;
				case 3: a = new boolean[n]; break;
				case 4: a = new byte[n]; break;
				case 5: a = new short[n]; break;
				case 6: a = new char[n]; break;
				case 7: a = new int[n]; break;
				case 8: a = new long[n]; break;
				case 9: a = new float[n]; break;
				case 10: a = new double[n]; break;
				default: throw new IOException("Unsupported field type " + type);
			}
			for (int k = 0; k < n; k++) {
				switch (type) {
					case 1: ((MapObject[]) a)[k] = read(in); break;
					case 2: ((String[]) a)[k] = in.readUTF(); break;
					case 3: ((boolean[]) a)[k] = in.readBoolean(); break;
					case 4: ((byte[]) a)[k] = in.readByte(); break;
					case 5: ((short[]) a)[k] = in.readShort(); break;
					case 6: ((char[]) a)[k] = in.readChar(); break;
					case 7: ((int[]) a)[k] = in.readInt(); break;
					case 8: ((long[]) a)[k] = in.readLong(); break;
					case 9: ((float[]) a)[k] = in.readFloat(); break;
					default: ((double[]) a)[k] = in.readDouble(); break;
				}
			}
			m.fields.put(field, a);
		}
	}

	void write(DataOutputStream out) throws IOException {
		out.writeByte(objectId);
		for (Map.Entry<Integer, Object> e : fields.entrySet()) {
			Object a = e.getValue();
			int type = typeOf(a);
			int n = Array.getLength(a);
			out.writeByte(n != 1 ? type | 0x80 : type);
			out.writeByte(e.getKey());
			if (n != 1) {
				out.writeShort(n);
			}
			for (int k = 0; k < n; k++) {
				switch (type) {
					case 1: ((MapObject[]) a)[k].write(out); break;
					case 2: out.writeUTF(((String[]) a)[k]); break;
					case 3: out.writeBoolean(((boolean[]) a)[k]); break;
					case 4: out.writeByte(((byte[]) a)[k]); break;
					case 5: out.writeShort(((short[]) a)[k]); break;
					case 6: out.writeChar(((char[]) a)[k]); break;
					case 7: out.writeInt(((int[]) a)[k]); break;
					case 8: out.writeLong(((long[]) a)[k]); break;
					case 9: out.writeFloat(((float[]) a)[k]); break;
					default: out.writeDouble(((double[]) a)[k]); break;
				}
			}
		}
		out.writeByte(0);
	}

	private static int typeOf(Object a) {
		if (a instanceof MapObject[]) return 1;
		if (a instanceof String[]) return 2;
		if (a instanceof boolean[]) return 3;
		if (a instanceof byte[]) return 4;
		if (a instanceof short[]) return 5;
		if (a instanceof char[]) return 6;
		if (a instanceof int[]) return 7;
		if (a instanceof long[]) return 8;
		if (a instanceof float[]) return 9;
		return 10;
	}
}
