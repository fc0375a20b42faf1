/*
 * Stand-in: the streaming server's sessions. A login (xstream) opens a session with a packet queue;
 * xcmd entries are parsed and dispatched here; a one-second ticker sends the changes of the
 * registered requests (quotes, chart bars, news, time and sales) and evaluates the alerts.
 */
package stubserver;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

final class Stream {
	/** A registered request that the ticker keeps answering until it is cancelled. */
	static final class Sub {
		int type;
		int id;
		String name, suffix;
		Market.Instrument instrument;
		Map<Short, String> sent = new HashMap<>();
		/** Bar length of a chart, in seconds. */
		int interval;
		long last;
		Map<String, Object> job;
	}

	static final class Session {
		final String id = UUID.randomUUID().toString().replace("-", "");
		final LinkedBlockingQueue<byte[]> out = new LinkedBlockingQueue<>();
		final Map<Integer, Sub> subs = new ConcurrentHashMap<>();
		volatile long lastSeen = System.currentTimeMillis();
		/** Set by the login job (15): the login name as sent (domain, two backslashes, user) and the user row. */
		volatile String loginName;
		volatile Users.User user;
		/** USER_ID of the alert requests of this session. */
		volatile String alertUser;

		void send(byte[] packet) {
			out.add(packet);
		}
	}

	final Market market;
	final Jobs jobs;
	final Alerts alerts;
	final Map<String, Session> sessions = new ConcurrentHashMap<>();
	private final ScheduledExecutorService ticker = Executors.newSingleThreadScheduledExecutor(r -> {
		Thread t = new Thread(r, "stub-ticker");
		t.setDaemon(true);
		return t;
	});

	Stream(Market market, Jobs jobs, Alerts alerts) {
		this.market = market;
		this.jobs = jobs;
		this.alerts = alerts;
		ticker.scheduleAtFixedRate(this::tick, 1, 1, TimeUnit.SECONDS);
	}

	void stop() {
		ticker.shutdownNow();
	}

	static long now() {
		return System.currentTimeMillis() / 1000;
	}

	Session open() {
		Session s = new Session();
		sessions.put(s.id, s);
		return s;
	}

	Session find(String id) {
		Session s = id == null ? null : sessions.get(id);
		if (s != null) {
			s.lastSeen = System.currentTimeMillis();
		}
		return s;
	}

	/** Parses the concatenated client entries of one xcmd and answers each. */
	void command(Session s, byte[] data) throws IOException {
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
		while (true) {
			int type;
			try {
				type = in.readUnsignedByte();
			} catch (EOFException e) {
				return;
			}
			try {
				if (!dispatch(s, type, in)) {
					return;
				}
			} catch (RuntimeException e) {
				// one bad request must not stop the others of the command
				e.printStackTrace();
			}
		}
	}

	/** Reads one entry of the given type and answers it; false when the type is unknown. */
	private boolean dispatch(Session s, int type, DataInputStream in) throws IOException {
		switch (type) {
			case 1:
			case 2: {
				int id = in.readInt();
				boolean enabled = in.readByte() != 0;
				String name = in.readUTF(), suffix = in.readUTF();
				in.readByte();
				quoteRequest(s, type, id, enabled || type == 2, name, suffix);
				break;
			}
			case 3: {
				int id = in.readInt();
				in.readByte();
				String name = in.readUTF(), qualifier = in.readUTF();
				int count = in.readShort();
				jobs.monitor(s, id, name, qualifier, count);
				break;
			}
			case 4: {
				int id = in.readInt();
				String json = in.readUTF(), routing = in.readUTF();
				jobs.job(s, id, json, routing);
				break;
			}
			case 5:
				s.subs.remove(in.readInt());
				break;
			case 6: {
				int id = in.readInt();
				String name = in.readUTF(), suffix = in.readUTF();
				int points = in.readInt();
				int days = in.readShort();
				int seconds = in.readInt();
				in.readInt();
				chart(s, id, name, suffix, points, days, seconds);
				break;
			}
			case 10: {
				int id = in.readInt();
				String name = in.readUTF(), suffix = in.readUTF(), label = in.readUTF();
				int count = in.readShort();
				int from = in.readInt(), to = in.readInt();
				int mode = in.readByte();
				jobs.list(s, id, name, suffix, label, count, from, to, mode);
				break;
			}
			case 11: {
				int id = in.readInt();
				String name = in.readUTF(), suffix = in.readUTF();
				int from = in.readInt(), to = in.readInt();
				jobs.list(s, id, name, suffix, "", Math.max(1, to + 1), -1, -1, 0, Math.max(0, from));
				break;
			}
			case 34: {
				int id = in.readInt();
				MapObject req = MapObject.read(in);
				// object 15 also asks for a story by its key "<story id>|<provider>" (the story screen)
				String story = req.objectId == 15 ? jobs.storyByKey(req.string(MapObject.USER_ID)) : null;
				if (story != null) {
					s.send(Packets.namedObject(id, story));
				} else {
					alerts.request(s, id, req);
				}
				break;
			}
			case 38: {
				int id = in.readInt();
				in.readUTF();
				s.send(Packets.responseMessage(id, "US", "United States"));
				break;
			}
			default:
				// The rest of this command cannot be read in step any more.
				return false;
		}
		return true;
	}

	/** Types 1 and 2: quote fields of an instrument, FX, estimates, or the job-19 price monitor. */
	void quoteRequest(Session s, int type, int id, boolean keep, String name, String suffix) {
		long t = now();
		if (name.startsWith("{")) {
			// job 19, the monitor of the newest login of this user (fid 25 user, fid 17 time)
			Sub sub = new Sub();
			sub.type = 19;
			sub.id = id;
			sub.last = t;
			s.subs.put(id, sub);
			jobs.sendLoginMonitor(s, sub);
			return;
		}
		Map<Short, String> fields = fields(s, name, suffix, t);
		if (fields == null) {
			s.send(Packets.statusUpdate(id, Packets.NOT_FOUND));
			return;
		}
		s.send(Packets.update(id, fields));
		if (keep) {
			Sub sub = new Sub();
			sub.type = type;
			sub.id = id;
			sub.name = name;
			sub.suffix = suffix;
			sub.sent = fields;
			sub.last = t;
			s.subs.put(id, sub);
		}
	}

	/**
	 * The fields of a key at second t. A logged-in user sees the markets of his RT entitlement
	 * live, those of DL 15 minutes late, and no others.
	 */
	Map<Short, String> fields(Session s, String name, String suffix, long t) {
		if (name.equals("FOREXRATEP.CONF")) {
			StringBuilder b = new StringBuilder();
			for (String ccy : market.usdPer.keySet()) {
				if (!ccy.equals("USD")) {
					b.append(ccy).append("USD\t").append(String.format(java.util.Locale.US, "%.6f", market.fx(ccy, "USD", t))).append('\n');
				}
			}
			Map<Short, String> f = new LinkedHashMap<>();
			f.put((short) 16121, b.toString());
			f.put((short) 16001, Long.toString(t * 1000));
			return f;
		}
		if (name.endsWith("=") && (name.length() == 7 || name.length() == 4)) {
			// "EURUSD=" (EUR in USD) or "EUR=" (in USD)
			double r = market.fx(name.substring(0, 3), name.length() == 7 ? name.substring(3, 6) : "USD", t);
			if (Double.isNaN(r)) {
				return null;
			}
			Map<Short, String> f = new LinkedHashMap<>();
			f.put((short) 16013, String.format(java.util.Locale.US, "%.6f", r));
			f.put((short) 16015, String.format(java.util.Locale.US, "%.6f", r * 1.0002));
			f.put((short) 16001, Long.toString(t));
			return f;
		}
		if (name.endsWith(".FEST") || name.endsWith(".FESQ")) {
			// estimates need the user's FEST (annual) or FESQ (quarterly) grant
			return s.user != null && !s.user.rt.contains(name.substring(name.length() - 4)) ? null : market.estimates(name);
		}
		String base = name.endsWith(".RXP") ? name.substring(0, name.length() - 4) : name;
		Market.Instrument in = market.find(base, suffix);
		if (in == null) {
			return null;
		}
		Users.User u = s.user;
		if (u != null && !u.rt.contains(in.market)) {
			if (!u.dl.contains(in.market)) {
				return null;
			}
			t -= 900;
		}
		return market.quote(in, t);
	}

	/** Type 6: chart history (monitor response) then updates of the newest bar; bar length in seconds. */
	void chart(Session s, int id, String name, String suffix, int points, int days, int seconds) {
		Market.Instrument in = market.find(name, suffix);
		if (in == null) {
			s.send(Packets.statusUpdate(id, Packets.NOT_FOUND));
			return;
		}
		long t = now();
		List<double[]> bars = market.bars(in, t, days, seconds, points);
		s.send(Packets.monitorResponse(id, bars, in.decimals));
		Sub sub = new Sub();
		sub.type = 6;
		sub.id = id;
		sub.instrument = in;
		sub.interval = seconds <= 0 ? 60 : seconds;
		sub.last = t;
		s.subs.put(id, sub);
	}

	void tick() {
		try {
			long t = now();
			for (Session s : sessions.values()) {
				if (System.currentTimeMillis() - s.lastSeen > 120_000) {
					sessions.remove(s.id);
					continue;
				}
				for (Sub sub : new ArrayList<>(s.subs.values())) {
					tick(s, sub, t);
				}
			}
			alerts.evaluate(t);
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
	}

	private void tick(Session s, Sub sub, long t) {
		switch (sub.type) {
			case 1:
			case 2: {
				boolean fx = sub.name.equals("FOREXRATEP.CONF");
				if (fx && t - sub.last < 10) {
					return;
				}
				Map<Short, String> now = fields(s, sub.name, sub.suffix, t);
				if (now == null) {
					return;
				}
				Map<Short, String> changed = new LinkedHashMap<>();
				for (Map.Entry<Short, String> e : now.entrySet()) {
					if (!e.getValue().equals(sub.sent.get(e.getKey()))) {
						changed.put(e.getKey(), e.getValue());
					}
				}
				changed.remove((short) 16001);
				if (!changed.isEmpty()) {
					changed.put((short) 16001, now.get((short) 16001));
					s.send(Packets.update(sub.id, changed));
					sub.sent = now;
					sub.last = t;
				}
				break;
			}
			case 6:
				if (t - sub.last >= 2) {
					long start = Math.floorDiv(t, sub.interval) * sub.interval;
					s.send(Packets.monitorUpdate(sub.id, market.bar(sub.instrument, start, t - start + 1)));
					sub.last = t;
				}
				break;
			default:
				jobs.tick(s, sub, t);
		}
	}
}
