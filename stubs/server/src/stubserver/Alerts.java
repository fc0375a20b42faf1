/*
 * Stand-in: the alert service behind type-34 MapObject requests. Alerts are kept per user in
 * memory; every tick each active price alert is checked against the computed field of its
 * instrument, and an alert whose condition is met moves to the triggered list, which is then
 * sent to the user's sessions (object 12, then the active list, object 7). Push devices registered
 * with request 1 (token, name) are listed by 3/77; a trigger also queues an FCM data message for
 * each of the user's devices, which a test hands to the app's FCM service as the push host would.
 */
package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

final class Alerts {
	static final class Alert {
		MapObject data;
		int id;
		Market.Instrument instrument;
		short fid = 16002;
		double level;
		/** The side of the level the field is on until the alert triggers: -1 below (">"), +1 above ("<"). */
		int side;
		long triggered = -1;
		boolean acknowledged;
	}

	static final class Device {
		int id;
		String token, name, type, app;
		/** False once the device is unbound (request 2 without DELETE_BIND); request 1 binds it again. */
		volatile boolean active = true;
		/** Push source id -> on/off for this device (request 39 "id|flag"), all on at first. */
		final Map<Integer, Boolean> sources = new java.util.LinkedHashMap<>(SOURCES.length);
		{
			for (Object[] source : SOURCES) {
				sources.put((Integer) source[0], true);
			}
		}
	}

	/** The push sources the service offers (id, name), listed by request 57 in this order. */
	static final Object[][] SOURCES = {{1, "Price alerts"}, {2, "News alerts"}, {3, "Economic calendar"}};
	static final int PUSH_SOURCES = 94, SOURCE_LIST = 6;

	final Market market;
	Stream stream;
	final Map<String, List<Device>> devices = new ConcurrentHashMap<>();
	/** FCM data messages not yet delivered, by device token (the push host's queue). */
	final Map<String, List<Map<String, String>>> pushes = new ConcurrentHashMap<>();
	final Map<String, List<Alert>> byUser = new ConcurrentHashMap<>();
	final AtomicInteger ids = new AtomicInteger(1000);

	Alerts(Market market) {
		this.market = market;
	}

	private List<Alert> of(String user) {
		return byUser.computeIfAbsent(user, k -> java.util.Collections.synchronizedList(new ArrayList<>()));
	}

	void request(Stream.Session s, int reqId, MapObject req) {
		String user = req.string(MapObject.USER_ID);
		if (user != null && !user.isEmpty()) {
			s.alertUser = user;
		}
		user = s.alertUser != null ? s.alertUser : s.user != null ? s.user.name : "-";
		List<Alert> alerts = of(user);
		MapObject reply = new MapObject(req.objectId);
		long now = System.currentTimeMillis();
		switch (req.objectId) {
			case 1: {
				// register a push device: a known id or token keeps its id, else a new one
				List<Device> mine = devices.computeIfAbsent(user, k -> new java.util.concurrent.CopyOnWriteArrayList<>());
				int asked = req.integer(MapObject.PUSH_DEVICES_ID, -1);
				String token = req.string(MapObject.PUSH_DEVICES_TOKEN);
				Device d = null;
				for (Device x : mine) {
					if (x.id == asked || (token != null && token.equals(x.token))) {
						d = x;
					}
				}
				if (d == null) {
					d = new Device();
					d.id = ids.incrementAndGet();
					mine.add(d);
				}
				d.token = token;
				d.active = true;
				d.name = req.string(MapObject.PUSH_DEVICES_NAME);
				d.type = req.string(MapObject.PUSH_DEVICES_TYPE);
				d.app = req.string(MapObject.PUSH_APP_NAME);
				reply.put(MapObject.PUSH_DEVICES_ID, new int[] {d.id});
				break;
			}
			case 3:
			case 77: {
				List<MapObject> list = new ArrayList<>();
				for (Device d : devices.getOrDefault(user, java.util.Collections.emptyList())) {
					list.add(new MapObject(0).put(MapObject.PUSH_DEVICES_ID, new int[] {d.id})
							.put(MapObject.PUSH_DEVICES_NAME, new String[] {d.name == null ? "" : d.name})
							.put(MapObject.PUSH_APP_NAME, new String[] {d.app == null ? "" : d.app})
							.put(MapObject.PUSH_DEVICES_TYPE, new String[] {d.type == null ? "" : d.type})
							.put(MapObject.PUSH_DEVICE_STATE, new boolean[] {d.active})
							.put(MapObject.PUSH_LAST_ACTION_TIMESTAMP, new long[] {now})
							.put(PUSH_SOURCES, statuses(d)));
				}
				reply.put(MapObject.PUSH_DEVICES_ARRAY, list.toArray(new MapObject[0]));
				break;
			}
			case 2: {
				// DELETE_BIND true removes the device with that token, false unbinds the device
				// with that id; the user's sessions then get the "devices changed" notice (25, op 10)
				List<Device> mine = devices.getOrDefault(user, java.util.Collections.emptyList());
				Object remove = req.fields.get(MapObject.DELETE_BIND);
				if (remove instanceof boolean[] && ((boolean[]) remove)[0]) {
					String token = req.string(MapObject.PUSH_DEVICES_TOKEN);
					mine.removeIf(x -> token != null && token.equals(x.token));
				} else {
					for (int id : req.ints(MapObject.PUSH_DEVICES_ID)) {
						for (Device x : mine) {
							if (x.id == id) {
								x.active = false;
							}
						}
					}
				}
				reply = req.copy(req.objectId);
				MapObject notice = new MapObject(25).put(MapObject.USER_ID, new String[] {user})
						.put(MapObject.NOTIFICATION_TYPE, new int[] {10});
				for (Stream.Session other : stream.sessions.values()) {
					if (user.equals(other.alertUser)) {
						other.send(Packets.objectChange(0, notice));
					}
				}
				break;
			}
			case 6:
			case 14: {
				Alert a = new Alert();
				a.id = req.objectId == 14 ? req.integer(MapObject.ALERT_ID, -1) : ids.incrementAndGet();
				if (req.objectId == 14) {
					alerts.removeIf(x -> x.id == a.id);
				}
				a.data = req.copy(6).put(MapObject.ALERT_ID, new int[] {a.id}).put(MapObject.TIMESTAMP, new long[] {now});
				parse(a);
				alerts.add(a);
				reply = a.data.copy(req.objectId);
				break;
			}
			case 11:
			case 31: {
				int[] gone = req.objectId == 11 ? new int[] {req.integer(MapObject.ALERT_ID, -1)} : req.ints(MapObject.ALERT_ID);
				for (int id : gone) {
					alerts.removeIf(x -> x.id == id);
				}
				reply.put(MapObject.ALERT_ID, gone);
				break;
			}
			case 7:
				reply.put(MapObject.DATA_HOLDER, new MapObject[] {new MapObject(0).put(MapObject.ALERTS_HOLDER, holder(alerts, false, 0, Long.MAX_VALUE))});
				break;
			case 12:
			case 13: {
				long from = req.longValue(MapObject.STARTDATE, 0), to = req.longValue(MapObject.ENDDATE, Long.MAX_VALUE);
				MapObject[] triggered = holder(alerts, true, from, to);
				reply.put(MapObject.ALERTS_HOLDER, triggered).put(MapObject.CURRENT_ALERTS_NO, new int[] {triggered.length});
				break;
			}
			case 24:
				// the count comes back as object 0 (AlertPushReceiver reloads everything on it)
				reply = new MapObject(0);
				reply.put(MapObject.CURRENT_ALERTS_NO, new int[] {holder(alerts, false, 0, Long.MAX_VALUE).length})
						.put(MapObject.MAX_ALERTS, new int[] {50});
				break;
			case 17: {
				List<MapObject> pending = new ArrayList<>();
				synchronized (alerts) {
					for (Alert a : alerts) {
						if (a.triggered >= 0 && !a.acknowledged) {
							pending.add(new MapObject(44).put(MapObject.ALERT_ID, new int[] {a.id})
									.put(MapObject.PUSH_MESSAGE, new String[] {message(a)})
									.put(MapObject.TIMESTAMP, new long[] {a.triggered}));
						}
					}
				}
				reply.put(MapObject.ALERTS_HOLDER, pending.toArray(new MapObject[0]))
						.put(MapObject.NEWS_HOLDER, new MapObject[0]).put(MapObject.TRADES_HOLDER, new MapObject[0]);
				break;
			}
			case 19:
			case 21:
			case 43: {
				for (int id : req.ints(MapObject.ALERT_ID)) {
					synchronized (alerts) {
						for (Alert a : alerts) {
							if (a.id == id) {
								a.acknowledged = true;
							}
						}
					}
				}
				reply = req.copy(req.objectId);
				break;
			}
			case 22:
			case 42: {
				// the details of an alert shown on a device: its text and instrument
				reply = req.copy(req.objectId);
				int id = req.integer(MapObject.ALERT_ID, -1);
				synchronized (alerts) {
					for (Alert a : alerts) {
						if (a.id == id) {
							reply = a.data.copy(req.objectId);
							if (a.instrument != null) {
								reply.put(MapObject.INSTRUMENT, new String[] {a.instrument.symbol})
										.put(MapObject.PROVIDER, new String[] {a.instrument.source})
										.put(MapObject.INSTRUMENT_NAME, new String[] {a.instrument.name});
							}
						}
					}
				}
				break;
			}
			case 39: {
				// "id|flag" entries switch the device's sources; the reply is the request
				for (Device d : devices.getOrDefault(user, java.util.Collections.emptyList())) {
					if (d.id == req.integer(MapObject.PUSH_DEVICES_ID, -1)) {
						Object entries = req.fields.get(PUSH_SOURCES);
						for (String entry : entries instanceof String[] ? (String[]) entries : new String[0]) {
							String[] idFlag = entry.split("\\|");
							if (idFlag.length > 1 && d.sources.containsKey(Integer.valueOf(idFlag[0]))) {
								d.sources.put(Integer.valueOf(idFlag[0]), "1".equals(idFlag[1]));
							}
						}
					}
				}
				reply = req.copy(req.objectId);
				break;
			}
			case 57: {
				// the push source list (PushSourceParser: 1 id, 3 online, 5 order, 7 name, 16 configurable, 17 active)
				MapObject[] list = new MapObject[SOURCES.length];
				for (int i = 0; i < SOURCES.length; i++) {
					list[i] = new MapObject(0).put(1, new int[] {(Integer) SOURCES[i][0]}).put(3, new boolean[] {true})
							.put(5, new int[] {i}).put(7, new String[] {(String) SOURCES[i][1]})
							.put(16, new boolean[] {true}).put(17, new boolean[] {true});
				}
				reply.put(SOURCE_LIST, list);
				break;
			}
			default:
				// device binding, push sources, user status and data, locale: acknowledged as sent
				reply = req.copy(req.objectId);
		}
		s.send(Packets.objectChange(reqId, reply));
	}

	/** A device's source statuses as DeviceParser.parseStatus reads them: 1 source id, 2 active. */
	private static MapObject[] statuses(Device d) {
		List<MapObject> out = new ArrayList<>();
		for (Map.Entry<Integer, Boolean> e : d.sources.entrySet()) {
			out.add(new MapObject(0).put(1, new int[] {e.getKey()}).put(2, new boolean[] {e.getValue()}));
		}
		return out.toArray(new MapObject[0]);
	}

	private MapObject[] holder(List<Alert> alerts, boolean triggered, long from, long to) {
		List<MapObject> out = new ArrayList<>();
		synchronized (alerts) {
			for (Alert a : alerts) {
				if (triggered ? a.triggered >= 0 && a.triggered >= from && a.triggered <= to : a.triggered < 0) {
					out.add(a.data);
				}
			}
		}
		return out.toArray(new MapObject[0]);
	}

	/**
	 * Reads the price condition (ConditionCodec text: ...|I|field|name|mail|jid|sign|value|..., as
	 * AlertEditor writes it, or ...|I|...|T|tag|value|max|min|mode|..., where the tag is a field id
	 * or the instrument itself: "SYM@MKT", "SYM.MKT", "MKT:SYM", an ISIN...) and the instrument:
	 * the INSTRUMENT field "MKT|SYM", or SYM with PROVIDER, or the recipient block's symbol and
	 * market code. The sign ("<", "<=", ">", ">=") gives the direction; without one the field
	 * waits on the side it was on when the alert was set.
	 */
	void parse(Alert a) {
		String instr = a.data.string(MapObject.INSTRUMENT), provider = a.data.string(MapObject.PROVIDER);
		if (instr != null) {
			int bar = instr.indexOf('|');
			a.instrument = bar < 0 ? market.find(instr, provider == null ? "" : provider)
					: market.find(instr.substring(bar + 1), instr.substring(0, bar));
		}
		String cond = a.data.string(MapObject.ALERT_CONDITION);
		String[] p = cond == null ? new String[0] : cond.split("\\|");
		for (int k = 0; k + 6 < p.length; k++) {
			if (p[k].equals("I")) {
				int tag = p[k + 5].equals("T") ? k + 6 : k + 5;
				try {
					a.fid = Short.parseShort(tag == k + 5 ? p[k + 1] : p[tag]);
				} catch (NumberFormatException e) {
					a.fid = 16002;
					if (a.instrument == null) {
						a.instrument = instrument(p[tag]);
					}
				}
				// the recipient block may carry the instrument too (name = symbol, mail or jid = market)
				for (int x = k + 2; a.instrument == null && x <= k + 4; x++) {
					for (int y = k + 2; a.instrument == null && y <= k + 4; y++) {
						if (x != y && market.marketNames.containsKey(p[y])) {
							a.instrument = market.find(p[x], p[y]);
						}
					}
				}
				try {
					a.level = Double.parseDouble(p[tag + 1]);
				} catch (RuntimeException e) {
					break;
				}
				if (a.instrument != null) {
					a.side = p[tag].startsWith(">") ? -1 : p[tag].startsWith("<") ? 1 : value(a, Stream.now()) >= a.level ? 1 : -1;
					return;
				}
				break;
			}
		}
		a.instrument = null;
	}

	private Market.Instrument instrument(String tag) {
		Market.Instrument in = market.find(tag, "");
		String[] two = tag.split("[@.:/#]", 2);
		if (in == null && two.length == 2) {
			in = market.find(two[0], two[1]);
			if (in == null) {
				in = market.find(two[1], two[0]);
			}
		}
		return in;
	}

	private double value(Alert a, long t) {
		String v = market.quote(a.instrument, t).get(a.fid);
		try {
			return Double.parseDouble(v);
		} catch (RuntimeException e) {
			return market.price(a.instrument, t);
		}
	}

	void evaluate(long t) {
		for (Map.Entry<String, List<Alert>> e : byUser.entrySet()) {
			boolean changed = false;
			synchronized (e.getValue()) {
				for (Alert a : e.getValue()) {
					if (a.triggered < 0 && a.instrument != null && (value(a, t) >= a.level ? 1 : -1) != a.side) {
						a.triggered = t * 1000;
						a.data.put(MapObject.TRIGGER_DATE, new long[] {a.triggered});
						fill(a);
						changed = true;
						push(e.getKey(), a);
					}
				}
			}
			if (changed) {
				List<Alert> alerts = e.getValue();
				MapObject triggered = new MapObject(12).put(MapObject.ALERTS_HOLDER, holder(alerts, true, 0, Long.MAX_VALUE));
				MapObject active = new MapObject(7).put(MapObject.DATA_HOLDER,
						new MapObject[] {new MapObject(0).put(MapObject.ALERTS_HOLDER, holder(alerts, false, 0, Long.MAX_VALUE))});
				for (Stream.Session s : stream.sessions.values()) {
					if (e.getKey().equals(s.alertUser) || (s.alertUser == null && s.user != null && e.getKey().equals(s.user.name))) {
						s.send(Packets.objectChange(0, triggered));
						s.send(Packets.objectChange(0, active));
					}
				}
			}
		}
	}

	/** Fills the placeholders of a triggered alert's subject and text: instrument, value reached, date. */
	private void fill(Alert a) {
		String v = market.quote(a.instrument, a.triggered / 1000).get(a.fid);
		String date = new java.text.SimpleDateFormat("dd.MM.yyyy HH:mm").format(new java.util.Date(a.triggered));
		for (int f : new int[] {MapObject.EMAIL_SUBJECT, MapObject.EMAIL_CONTENT}) {
			String s = a.data.string(f);
			if (s != null) {
				a.data.put(f, new String[] {s.replace("${INSTRUMENT}", a.instrument.name).replace("${CURRENT_VALUE}", v).replace("${DATE}", date)});
			}
		}
	}

	/** The text of a triggered alert's push: the instrument, the price reached and the level. */
	String message(Alert a) {
		String v = market.quote(a.instrument, a.triggered / 1000).get(a.fid);
		return a.instrument.name + " (" + a.instrument.symbol + "): " + v + ", level " + a.level;
	}

	/**
	 * Queues the FCM data message of a triggered price alert for each of the user's devices; keys
	 * are the app's AdditionalInfos ordinals (0 message type, 2 = price alert; 3 alert id; 4 device
	 * token; 5 device id) beside "payload", the text.
	 */
	private void push(String user, Alert a) {
		for (Device d : devices.getOrDefault(user, java.util.Collections.emptyList())) {
			if (d.token == null || d.token.isEmpty()) {
				continue;
			}
			Map<String, String> m = new java.util.LinkedHashMap<>();
			m.put("0", "2");
			m.put("3", String.valueOf(a.id));
			m.put("4", d.token);
			m.put("5", String.valueOf(d.id));
			m.put("payload", message(a));
			pushes.computeIfAbsent(d.token, k -> new java.util.concurrent.CopyOnWriteArrayList<>()).add(m);
		}
	}
}
