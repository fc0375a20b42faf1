/*
 * Stand-in: the JSON jobs of the streaming server (type-4 entries answered with a named object,
 * type-10 lists answered with an item list) and the type-3 monitors (news, time and sales). News
 * and calendar items come from data/news.jsonl and data/calendar.jsonl, placed on today's date,
 * so an item goes live when the clock passes its time (till then a story stands a day earlier).
 */
package stubserver;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class Jobs {
	final Market market;
	final Users users;
	final Path lists;
	final List<Map<String, Object>> news = new ArrayList<>();
	final List<Map<String, Object>> calendar = new ArrayList<>();
	/** Newest product (job 16) time per user, in ms: job 19 tells older sessions about it. */
	final Map<String, Long> loginTimes = new ConcurrentHashMap<>();
	/** Cloud lists per user, then per pref_type (MMQL, MMWS), then by id: {ID, Name, data}. */
	final Map<String, Map<String, Map<String, Map<String, Object>>>> cloud = new ConcurrentHashMap<>();
	/** Ids of saved lists; the seeded list of every user is 1. */
	final java.util.concurrent.atomic.AtomicInteger prefIds = new java.util.concurrent.atomic.AtomicInteger(100);
	Stream stream;

	Jobs(Market market, Users users, Path data) throws IOException {
		this.market = market;
		this.users = users;
		this.lists = data.resolve("lists");
		for (String line : Files.readAllLines(data.resolve("news.jsonl"), StandardCharsets.UTF_8)) {
			if (!line.isBlank()) {
				news.add(Json.object(line));
			}
		}
		for (String line : Files.readAllLines(data.resolve("calendar.jsonl"), StandardCharsets.UTF_8)) {
			if (!line.isBlank()) {
				Map<String, Object> e = Json.object(line);
				e.put("provider", "CAL");
				calendar.add(e);
			}
		}
	}

	// ---- type 4 ----

	void job(Stream.Session s, int id, String json, String routing) {
		Map<String, Object> req;
		try {
			req = Json.object(json);
		} catch (RuntimeException e) {
			// a story is asked for by the key "<story id>|<provider>"
			req = Json.obj("story_id", json);
		}
		if (Json.num(req, "req_type", -1) == 15 && users.find(Json.str(req, "user_name", "")) == null) {
			// no such user: "no data" for the login, which the app reports as USER_NOT_FOUND
			s.send(Packets.statusUpdate(id, Packets.NOT_FOUND));
			return;
		}
		Object reply = req.containsKey("story_id") ? story(Json.str(req, "story_id", "")) : answer(s, req);
		if (reply == null) {
			s.send(Packets.statusUpdate(id, Packets.FAILED));
		} else {
			s.send(Packets.namedObject(id, reply instanceof String ? (String) reply : Json.write(reply)));
		}
	}

	private Object answer(Stream.Session s, Map<String, Object> req) {
		long type = Json.num(req, "req_type", -1);
		switch ((int) type) {
			case 15: {
				String login = Json.str(req, "user_name", "");
				Users.User u = users.find(login);
				if (u == null || !u.passwordMatches(Json.str(req, "user_pass", null))) {
					return null;
				}
				s.loginName = login;
				s.user = u;
				users.lastLogin = u;
				return Json.obj("CID", u.cid, "DL", u.dl, "NEWS", u.news, "RT", u.rt, "APPS", u.apps, "EOD", u.eod);
			}
			case 16: {
				long time = System.currentTimeMillis();
				if (s.user != null) {
					loginTimes.put(s.user.name, time);
					for (Stream.Session other : stream.sessions.values()) {
						for (Stream.Sub sub : other.subs.values()) {
							if (sub.type == 19 && other != s) {
								sendLoginMonitor(other, sub);
							}
						}
					}
				}
				return Json.obj("time", Long.toString(time));
			}
			case 17:
				return Json.obj("user_name", Json.str(req, "user_name", ""));
			case 13:
				return file(Json.str(req, "file_name", ""));
			case 12: {
				String isin = Json.str(req, "isin", "");
				String description = market.description(isin);
				if (description == null) {
					return null;
				}
				Map<String, Object> out = Json.obj("description", description);
				if (Boolean.TRUE.equals(req.get("includeStatistics")) || "true".equals(req.get("includeStatistics"))) {
					List<Object> years = new ArrayList<>();
					int year = java.time.LocalDate.now(java.time.ZoneOffset.UTC).getYear() - 1;
					for (int y = year - 3; y <= year; y++) {
						years.add(market.keyFigures(isin, y));
					}
					out.put("time_statistics", years);
				}
				return out;
			}
			case 20: {
				List<Object> data = new ArrayList<>();
				for (Map<String, Object> e : prefs(s, req).values()) {
					data.add(Json.obj("ID", e.get("ID"), "Name", e.get("Name"), "UID", e.get("ID")));
				}
				return Json.obj("data", data);
			}
			case 21: {
				Map<String, Map<String, Object>> p = prefs(s, req);
				Map<String, Object> e = p.get(Json.str(req, "pref_id", ""));
				// a workspace's quote lists are also asked for by the workspace's name (BaseTask)
				for (Map<String, Object> named : e == null ? p.values() : List.<Map<String, Object>>of()) {
					e = Json.str(req, "pref_id", "").equals(named.get("Name")) ? named : e;
				}
				if (e == null) {
					return Json.obj("error", "true", "data", "");
				}
				// InstrumentRequest and QuoteListDownloader both read the list under "data"
				return Json.obj("data", e.get("data"));
			}
			case 22: {
				Map<String, Map<String, Object>> p = prefs(s, req);
				String prefId = Json.str(req, "pref_id", "0");
				if (prefId.isEmpty() || prefId.equals("0") || prefId.equals("-1") || !p.containsKey(prefId)) {
					prefId = Integer.toString(prefIds.incrementAndGet());
				}
				Object data = req.get("pref_data");
				if (data instanceof String) {
					try {
						data = Json.parse((String) data);
					} catch (RuntimeException ignored) {
						// kept as text
					}
				}
				if (data instanceof List) {
					// a workspace's new quote lists get their codes (UID) here
					for (Object list : (List<?>) data) {
						if (list instanceof Map && !((Map<?, ?>) list).containsKey("UID")) {
							((Map<String, Object>) list).put("UID", Integer.toString(prefIds.incrementAndGet()));
						}
					}
				}
				p.put(prefId, Json.obj("ID", prefId, "Name", Json.str(req, "pref_name", "List " + prefId), "data", data));
				return Json.obj("error", "false", "data", prefId);
			}
			case 23: {
				boolean removed = prefs(s, req).remove(Json.str(req, "pref_id", "")) != null;
				return Json.obj("error", removed ? "false" : "true", "data", "");
			}
			case 25:
				return newsSources();
			default:
				if (req.containsKey("search")) {
					return search(req);
				}
				return null;
		}
	}

	/**
	 * Job 25, the research blog's sources: every news provider of the data is one English source
	 * of type "N" (news), with its item count; the same sources listed by type.
	 */
	private Map<String, Object> newsSources() {
		Map<String, Long> counts = new java.util.TreeMap<>();
		for (Map<String, Object> item : news) {
			counts.merge(Json.str(item, "provider", ""), 1L, Long::sum);
		}
		List<Object> sources = new ArrayList<>();
		List<Object> byType = new ArrayList<>();
		for (Map.Entry<String, Long> e : counts.entrySet()) {
			sources.add(Json.obj("s", e.getKey(), "sn", e.getKey(), "cnt", e.getValue(),
					"t", List.of(Json.obj("t", "N", "tn", "News", "cnt", e.getValue()))));
			byType.add(Json.obj("s", e.getKey(), "sn", e.getKey(), "cnt", e.getValue()));
		}
		return Json.obj("sources", List.of(Json.obj("l", "EN", "s", sources)),
				"types", List.of(Json.obj("l", "EN", "t", List.of(Json.obj("t", "N", "tn", "News", "s", byType)))));
	}

	/** The story of a key "<story id>|<provider>", or null when no item has that id. */
	String storyByKey(String key) {
		return key == null ? null : story(key.contains("|") ? key.substring(0, key.indexOf('|')) : key);
	}

	/** The text of a news story (its body), or of a calendar event (its JSON). */
	private String story(String id) {
		for (Map<String, Object> item : news) {
			if (id.equals(item.get("id"))) {
				return Json.str(item, "title", "") + "\n\n" + Json.str(item, "body", "");
			}
		}
		for (Map<String, Object> item : calendar) {
			if (id.equals(item.get("id"))) {
				long now = Stream.now();
				Map<String, Object> story = Json.object(newsEntry(item, now).title);
				story.put("history", history(item, itemTime(item, now), now));
				return Json.write(story);
			}
		}
		return null;
	}

	/**
	 * The six earlier monthly releases of a calendar event (f1..f15 as in its entry), each with
	 * its actual value; the previous value of each is the actual of the release before.
	 */
	private static List<Map<String, Object>> history(Map<String, Object> item, long time, long now) {
		List<Map<String, Object>> out = new ArrayList<>();
		String previous = Json.str(item, "f6", "");
		for (int k = 6; k >= 1; k--) {
			long t = time - k * 30L * Market.DAY;
			String actual = actual(item, t, now);
			out.add(Json.obj("f1", item.get("f1"), "f3", item.get("f3"), "f4", item.get("f4"), "f5", item.get("f5"), "f6", previous,
					"f7", actual, "f8", item.get("f8"), "f9", "", "f10", "", "f12", t, "f13", t, "f14", "M", "f15", 1));
			previous = actual;
		}
		return out;
	}

	/** The raw text of a list file; the name may carry a path, ".FILE" and other spellings. */
	String file(String requested) {
		String n = requested.endsWith(".FILE") ? requested.substring(0, requested.length() - 5) : requested;
		n = n.substring(Math.max(n.lastIndexOf('\\'), n.lastIndexOf('/')) + 1);
		if (n.equalsIgnoreCase("QuoteList2Mob") || n.equalsIgnoreCase("QuoteList2Mob.txt")) {
			n = "QUOTELISTS2.txt";
		} else if (n.equalsIgnoreCase("News") || n.equalsIgnoreCase("News.txt")) {
			n = "NewsProviders.txt";
		}
		try (java.util.stream.Stream<Path> files = Files.list(lists)) {
			for (Path p : (Iterable<Path>) files::iterator) {
				String f = p.getFileName().toString();
				String lower = n.toLowerCase(Locale.ROOT);
				// also "Common\CCFids.txt" whose backslash the client's unescaping dropped
				if (f.equalsIgnoreCase(n) || f.substring(0, f.lastIndexOf('.')).equalsIgnoreCase(n) || lower.endsWith(f.toLowerCase(Locale.ROOT))) {
					return new String(Files.readAllBytes(p), StandardCharsets.UTF_8);
				}
			}
		} catch (IOException e) {
			return null;
		}
		return null;
	}

	private Map<String, Map<String, Object>> prefs(Stream.Session s, Map<String, Object> req) {
		// the same user may be named "SU_alice", "domain\\alice", "alice" or by customer id
		String user = Json.str(req, "user_name", s.user == null ? "" : s.user.name);
		user = user.startsWith("SU_") ? user.substring(3) : user;
		Users.User known = users.find(user);
		String key = known != null ? known.name : user.toLowerCase(Locale.ROOT);
		// QuoteListDownloader's job 21 (a workspace's quote lists) names no pref_type
		String type = Json.str(req, "pref_type", req.containsKey("androidWorkspaceQuoteLists") ? "MMWS" : "MMQL");
		Map<String, Map<String, Map<String, Object>>> byType = cloud.computeIfAbsent(key, k -> new ConcurrentHashMap<>());
		return byType.computeIfAbsent(type, k -> {
			Map<String, Map<String, Object>> m = java.util.Collections.synchronizedMap(new LinkedHashMap<>());
			List<Object> symbols = new ArrayList<>();
			List<Object> mask = new ArrayList<>();
			for (Market.Instrument in : market.instruments()) {
				if (in.currency.equals("USD") && in.type.equals("EQ")) {
					// the client's stream name: the symbol with its market suffix
					symbols.add(in.symbol + "." + in.market);
				}
			}
			// Symbol, Last, Change, % Change and Volume by the masks' ids (fieldsMapping.txt's binary api ids)
			for (int fid : new int[] {3, 16002, 16004, 16005, 5800}) {
				mask.add(Json.obj("FID", fid));
			}
			Map<String, Object> list = Json.obj("Symbols", List.of(symbols), "Cur", List.of("USD"), "Mask", List.of(mask));
			if (type.equals("MMWS")) {
				m.put("1", Json.obj("ID", "1", "Name", "US equities", "data",
						List.of(Json.obj("Name", "US equities", "UID", "1", "Cur", list.get("Cur"), "Symbols", list.get("Symbols"), "Mask", list.get("Mask")))));
			} else {
				m.put("1", Json.obj("ID", "1", "Name", "US equities", "data", list));
			}
			return m;
		});
	}

	private Map<String, Object> search(Map<String, Object> req) {
		// the markets of the request, else those of its search directory
		Object mk = req.get("markets");
		if ((!(mk instanceof List) || ((List<?>) mk).isEmpty()) && req.get("directory") instanceof Map) {
			Map<?, ?> dir = (Map<?, ?>) req.get("directory");
			mk = dir.get("markets") != null ? dir.get("markets") : dir.get("mkt");
		}
		String market0 = null;
		if (mk instanceof List && !((List<?>) mk).isEmpty()) {
			List<String> codes = new ArrayList<>();
			for (Object o : (List<?>) mk) {
				codes.add(String.valueOf(o));
			}
			market0 = String.join(";", codes);
		} else if (mk instanceof String) {
			market0 = (String) mk;
		}
		String text = Json.str(req, "search", "");
		int count = (int) Json.num(req, "count", 20);
		// job 14 of the list browser: the search is a market list's code (QUOTELISTS2.txt), a
		// market code, or a constituents list's code, "#" and an index (indices.csv gives its
		// members); page_start counts pages of count rows
		boolean job14 = Json.num(req, "req_type", -1) == 14;
		List<Market.Instrument> members = job14 && text.startsWith("#") ? market.constituents(text.substring(1)) : null;
		boolean marketList = members != null || job14 && market.isMarket(text);
		if (marketList) {
			market0 = text;
			text = "";
		}
		List<Market.Instrument> hits = members != null ? members : market.search(text, market0, Json.str(req, "instrument_type", ""), Json.str(req, "search_type", "BEST"));
		int index = (int) Json.num(req, "index", Json.num(req, "page_start", 0) * (marketList ? count : 1));
		List<Object> out = new ArrayList<>();
		for (int k = Math.max(0, index); k < hits.size() && out.size() < count; k++) {
			Map<String, Object> row = describe(hits.get(k));
			// a found row is streamed once a list holds it: named as the workspace quotes are (SYM.MKT|MKT)
			row.put("symbol", hits.get(k).symbol + "." + hits.get(k).market);
			if (marketList) {
				// the list editor's tree (InstrumentListTask) keys a market list's row psymbol|pname
				row.put("psymbol", row.get("symbol"));
			}
			out.add(row);
		}
		return Json.obj("total", hits.size(), "index", index, "instruments", out);
	}

	Map<String, Object> describe(Market.Instrument in) {
		return Json.obj("pname", in.name, "psymbol", in.key, "symbol", in.symbol, "exchange", in.source,
				"label", in.name, "type", in.type, "isin", in.isin, "currency", in.currency, "market", in.market);
	}

	// ---- type 10 ----

	void list(Stream.Session s, int id, String name, String suffix, String label, int count, int from, int to, int mode) {
		list(s, id, name, suffix, label, count, from, to, mode, 0);
	}

	/** As above, leaving out the first skip entries (type 11 asks for a row range). */
	void list(Stream.Session s, int id, String name, String suffix, String label, int count, int from, int to, int mode, int skip) {
		long t = Stream.now();
		List<Packets.Entry> out = new ArrayList<>();
		if (name.startsWith("{")) {
			Map<String, Object> req;
			try {
				req = Json.object(name);
			} catch (RuntimeException e) {
				s.send(Packets.statusUpdate(id, Packets.FAILED));
				return;
			}
			long type = Json.num(req, "req_type", -1);
			if (type == 24) {
				Market.Instrument in = market.find(Json.str(req, "symbol", ""), "");
				if (in == null) {
					s.send(Packets.statusUpdate(id, Packets.NOT_FOUND));
					return;
				}
				// the end is exclusive: the app pages back with the oldest time it holds as the next end
				long end = to > 0 ? Math.min(to - 1, t) : t;
				long start = from > 0 ? from : end - Market.DAY;
				for (String chunk : timeAndSales(in, start, end, Math.max(1, count), (int) Json.num(req, "time_scale", 0), false)) {
					out.add(entry(chunk, 0));
				}
			} else if (type == 14 || req.containsKey("search")) {
				// job 14, or InstrumentSearchRequest (req_type 0) of a search directory
				Map<String, Object> r = search(req);
				for (Object o : (List<?>) r.get("instruments")) {
					out.add(entry(Json.write(o), 0));
				}
			} else if (type == 11) {
				for (Map<String, Object> item : query(req, t)) {
					out.add(newsEntry(item, t));
				}
			} else if (req.containsKey("type")) {
				Market.Instrument u = market.find(Json.str(req, "symbol", ""), Json.str(req, "market", ""));
				if (u == null) {
					s.send(Packets.statusUpdate(id, Packets.NOT_FOUND));
					return;
				}
				for (Map<String, Object> o : market.chain(u, t, "OC".equals(req.get("type")))) {
					out.add(entry(Json.write(o), 0));
				}
			} else {
				s.send(Packets.statusUpdate(id, Packets.FAILED));
				return;
			}
		} else {
			Map<String, Object> req = Json.obj("source", name, "market", suffix, "count", (long) count);
			// the label is the search text (NewsMonitor.search sends it with mode 0, "more" with mode 1)
			if (!label.isEmpty()) {
				req.put("keywords", label);
			}
			if (from > 0) {
				req.put("start_date", (long) from);
			}
			if (to > 0) {
				req.put("end_date", (long) to);
			}
			if (!entitled(s, name)) {
				s.send(Packets.statusUpdate(id, Packets.NOT_FOUND));
				return;
			}
			for (Map<String, Object> item : query(req, t)) {
				out.add(newsEntry(item, t));
			}
		}
		s.send(Packets.itemList(id, skip > 0 ? out.subList(Math.min(skip, out.size()), out.size()) : out));
	}

	// ---- type 3 ----

	void monitor(Stream.Session s, int id, String name, String qualifier, int count) {
		long t = Stream.now();
		Stream.Sub sub = new Stream.Sub();
		sub.id = id;
		sub.name = name;
		sub.suffix = qualifier;
		sub.last = t;
		List<Packets.Entry> first = new ArrayList<>();
		if (name.startsWith("{")) {
			Map<String, Object> req;
			try {
				req = Json.object(name);
			} catch (RuntimeException e) {
				s.send(Packets.statusUpdate(id, Packets.FAILED));
				return;
			}
			if (req.containsKey("source")) {
				// a news query as the app builds it for its own sources ("<provider>|<app tag>"):
				// the newest matching items, then the new ones as the clock passes them
				if (!entitled(s, Json.str(req, "source", ""))) {
					s.send(Packets.statusUpdate(id, Packets.NOT_FOUND));
					return;
				}
				sub.type = 3;
				sub.job = req;
				Map<String, Object> q = new LinkedHashMap<>(req);
				q.put("count", (long) Math.max(1, count));
				for (Map<String, Object> item : query(q, t)) {
					first.add(newsEntry(item, t));
				}
				s.subs.put(id, sub);
				s.send(Packets.itemSet(id, first));
				return;
			}
			Market.Instrument in = market.find(Json.str(req, "symbol", ""), "");
			if (in == null) {
				s.send(Packets.statusUpdate(id, Packets.NOT_FOUND));
				return;
			}
			sub.type = 24;
			sub.instrument = in;
			sub.job = req;
			for (String chunk : timeAndSales(in, t - 600, t, Math.max(1, count), 0, false)) {
				first.add(entry(chunk, 0));
			}
		} else {
			if (!entitled(s, name)) {
				s.send(Packets.statusUpdate(id, Packets.NOT_FOUND));
				return;
			}
			sub.type = 3;
			for (Map<String, Object> item : query(Json.obj("source", name, "market", qualifier, "count", (long) Math.max(1, count)), t)) {
				first.add(newsEntry(item, t));
			}
		}
		s.subs.put(id, sub);
		s.send(Packets.itemSet(id, first));
	}

	void tick(Stream.Session s, Stream.Sub sub, long t) {
		if (sub.type == 3) {
			Map<String, Object> req = sub.job != null ? new LinkedHashMap<>(sub.job) : Json.obj("source", sub.name, "market", sub.suffix);
			req.put("count", 100L);
			req.put("start_date", sub.last + 1);
			req.put("end_date", t);
			List<Map<String, Object>> fresh = query(req, t);
			for (int k = fresh.size() - 1; k >= 0; k--) {
				s.send(Packets.entryUpdate(sub.id, newsEntry(fresh.get(k), t)));
			}
			sub.last = t;
		} else if (sub.type == 24) {
			if (!market.ticks(sub.instrument, sub.last + 1, t, 1).isEmpty()) {
				for (String chunk : timeAndSales(sub.instrument, sub.last + 1, t, 100, 0, true)) {
					s.send(Packets.entryUpdate(sub.id, entry(chunk, 0)));
				}
				sub.last = t;
			}
		} else if (sub.type == 19 && t - sub.last >= 30) {
			sendLoginMonitor(s, sub);
			sub.last = t;
		}
	}

	/** Job 19: fid 25 = the session's login name, fid 17 = the newest product time of its user. */
	void sendLoginMonitor(Stream.Session s, Stream.Sub sub) {
		if (s.loginName == null || s.user == null) {
			return;
		}
		Long time = loginTimes.get(s.user.name);
		Map<Short, String> f = new LinkedHashMap<>();
		f.put((short) 25, s.loginName);
		f.put((short) 17, Long.toString(time == null ? System.currentTimeMillis() : time));
		s.send(Packets.update(sub.id, f));
	}

	// ---- time and sales ----

	/**
	 * Ticks (timeScale 0) or bars of timeScale seconds (the app's intervalIds) as column arrays keyed like TsField:
	 * F1000072 time and F1000219 trade time (s), F1000074 price, F1000071 volume, F1000148 bid, F1000149 ask,
	 * F1000211 type, F1000213 source, F1000214 trade id, F1000226 turnover, VWAP; bars add
	 * F1000073 open, F1000075 high, F1000076 low, F1000074 close. The newest count rows of the range,
	 * sent oldest first as TimeAndSalesFragment stores them (it pages back from a page's first time).
	 * Updates ("U" true) are one entry per tick with single values, oldest first.
	 * Split into entries of at most ROWS rows, since an entry's title is one writeUTF string.
	 */
	List<String> timeAndSales(Market.Instrument in, long from, long to, int count, int timeScale, boolean update) {
		Map<String, List<Object>> cols = new LinkedHashMap<>();
		String[] keys = timeScale > 0
				? new String[] {"TIME", "F1000073", "F1000075", "F1000076", "F1000074", "F1000071", "F1000226", "VWAP"}
				: new String[] {"TIME", "F1000074", "F1000071", "F1000148", "F1000149", "F1000211", "F1000213", "F1000214", "F1000219", "F1000226", "VWAP"};
		for (String k : keys) {
			cols.put(k, new ArrayList<>());
		}
		if (timeScale > 0) {
			long secs = timeScale;
			long end = Math.floorDiv(to, secs) * secs;
			for (long b = end; b >= from && cols.get("TIME").size() < count; b -= secs) {
				double[] bar = market.bar(in, b, Math.min(secs, to - b + 1));
				double turnover = bar[5] * (bar[2] + bar[3] + bar[4]) / 3;
				add(cols, "TIME", b, "F1000073", bar[1], "F1000075", bar[2], "F1000076", bar[3], "F1000074", bar[4],
						"F1000071", (long) bar[5], "F1000226", Math.round(turnover), "VWAP", Market.round(bar[5] == 0 ? bar[4] : turnover / bar[5], in.decimals));
			}
		} else {
			List<long[]> ticks = market.ticks(in, from, to, count);
			double turnover = 0, volume = 0;
			List<Double> vwap = new ArrayList<>();
			for (int k = ticks.size() - 1; k >= 0; k--) {
				double p = market.price(in, ticks.get(k)[0]);
				turnover += p * ticks.get(k)[1];
				volume += ticks.get(k)[1];
				vwap.add(0, Market.round(turnover / volume, in.decimals));
			}
			for (int k = 0; k < ticks.size(); k++) {
				long[] tk = ticks.get(k);
				double p = market.price(in, tk[0]);
				double half = market.spread(in, p) / 2;
				add(cols, "TIME", tk[0], "F1000074", p, "F1000071", tk[1], "F1000148", Market.round(p - half, in.decimals),
						"F1000149", Market.round(p + half, in.decimals), "F1000211", 0, "F1000213", in.market,
						"F1000214", tk[2], "F1000219", tk[0], "F1000226", Math.round(p * tk[1]), "VWAP", vwap.get(k));
			}
		}
		List<String> chunks = new ArrayList<>();
		int rows = cols.get("TIME").size();
		if (update) {
			// a live update is one tick, its fields as single values (TimeAndSalesFragment.UpdateParser), oldest first
			for (int r = rows - 1; r >= 0; r--) {
				Map<String, Object> out = new LinkedHashMap<>();
				out.put("U", true);
				for (Map.Entry<String, List<Object>> c : cols.entrySet()) {
					out.put(tsKey(c.getKey()), c.getValue().get(r));
				}
				chunks.add(Json.write(out));
			}
			return chunks;
		}
		for (List<Object> c : cols.values()) {
			java.util.Collections.reverse(c);
		}
		for (int from0 = 0; from0 < rows || from0 == 0; from0 += ROWS) {
			Map<String, Object> out = new LinkedHashMap<>();
			out.put("U", update);
			for (Map.Entry<String, List<Object>> c : cols.entrySet()) {
				out.put(tsKey(c.getKey()), c.getValue().subList(from0, Math.min(rows, from0 + ROWS)));
			}
			chunks.add(Json.write(out));
		}
		return chunks;
	}

	static final int ROWS = 200;

	/** The time column goes out under the client's time key (TsField.TIME, F1000072). */
	private static String tsKey(String column) {
		return column.equals("TIME") ? "F1000072" : column;
	}

	private static void add(Map<String, List<Object>> cols, Object... kv) {
		for (int k = 0; k < kv.length; k += 2) {
			cols.get((String) kv[k]).add(kv[k + 1]);
		}
	}

	// ---- news ----

	/** True when the user may read at least one provider of the key (or no user is logged in). */
	private boolean entitled(Stream.Session s, String source) {
		if (s.user == null) {
			return true;
		}
		for (String[] spec : specs(source)) {
			if (spec[0].isEmpty() || spec[0].equals("ALL") || s.user.news.contains(spec[0])) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The providers of a news key's name part: "DJN", "DJN#<ISIN or keyword>", "DJN;RTR",
	 * "DJN#X;RTR#X" or "DJN^ALL_CTR" give {provider, argument} pairs.
	 */
	static List<String[]> specs(String source) {
		List<String[]> out = new ArrayList<>();
		for (String part : source.split(";")) {
			int caret = part.indexOf('^');
			part = caret >= 0 ? part.substring(0, caret) : part;
			int hash = part.indexOf('#');
			out.add(hash < 0 ? new String[] {part, ""} : new String[] {part.substring(0, hash), part.substring(hash + 1)});
		}
		return out;
	}

	private boolean matches(List<String[]> specs, Map<String, Object> item, String text) {
		for (String[] spec : specs) {
			if (!spec[0].isEmpty() && !spec[0].equals("ALL") && !spec[0].equalsIgnoreCase(Json.str(item, "provider", ""))) {
				continue;
			}
			if (spec[1].isEmpty()) {
				return true;
			}
			// the argument is an instrument (ISIN, symbol, key) or else a keyword
			Market.Instrument in = market.find(spec[1], "");
			if (in != null ? String.valueOf(item.get("isins")).contains(in.isin) : text.contains(spec[1].toLowerCase(Locale.ROOT))) {
				return true;
			}
		}
		return false;
	}

	static long itemTime(Map<String, Object> item, long now) {
		String[] hm = Json.str(item, "at", "00:00").split(":");
		long day = Market.epochDay(now) + Json.num(item, "day", 0);
		long time = day * Market.DAY + Integer.parseInt(hm[0]) * 3600L + Integer.parseInt(hm[1]) * 60L;
		// a story whose time has not come today stands on the day before
		return time > now && !item.containsKey("f1") ? time - Market.DAY : time;
	}

	/**
	 * Items (news and calendar) matching a query, newest first; news none later than now, calendar
	 * events (known ahead) up to the query's end, if it gives one.
	 */
	List<Map<String, Object>> query(Map<String, Object> q, long now) {
		String source = Json.str(q, "source", "");
		List<String[]> specs = specs(source);
		String isin = Json.str(q, "instrument", "");
		if (isin.contains("|")) {
			isin = isin.substring(0, isin.indexOf('|'));
		}
		Market.Instrument in = isin.isEmpty() ? null : market.find(isin, "");
		String mkt = Json.str(q, "market", "");
		boolean byMarket = market.marketNames.containsKey(mkt);
		String keywords = Json.str(q, "keywords", "").toLowerCase(Locale.ROOT).trim();
		boolean all = !"false".equals(Json.str(q, "is_and", "true"));
		String subject = Json.str(q, "subject", ""), country = Json.str(q, "region", Json.str(q, "country", ""));
		String currency = Json.str(q, "currency", "");
		long start = Json.num(q, "start_date", Long.MIN_VALUE), end = Json.num(q, "end_date", Long.MAX_VALUE);
		long maxHours = Json.num(q, "max_hours", 0);
		if (maxHours > 0) {
			start = Math.max(start, now - maxHours * 3600);
		}
		int count = (int) Json.num(q, "count", 20);
		List<Map<String, Object>> out = new ArrayList<>();
		List<Map<String, Object>> pool = new ArrayList<>(news);
		pool.addAll(calendar);
		for (Map<String, Object> item : pool) {
			long time = itemTime(item, now);
			if (time < start || time > end) {
				continue;
			}
			String text = (Json.str(item, "title", Json.str(item, "f1", "")) + " " + Json.str(item, "body", "")).toLowerCase(Locale.ROOT);
			if (!matches(specs, item, text)) {
				continue;
			}
			if (in != null && !String.valueOf(item.get("isins")).contains(in.isin)) {
				continue;
			}
			if (byMarket && !source.contains("^ALL_CTR") && !mkt.equals(item.get("market")) && item.containsKey("market")) {
				continue;
			}
			if (!subject.isEmpty() && !String.valueOf(item.get("topics")).contains(subject)) {
				continue;
			}
			if (!country.isEmpty() && !country.equalsIgnoreCase(Json.str(item, "country", Json.str(item, "f4", "")))) {
				continue;
			}
			if (!currency.isEmpty() && item.containsKey("f5") && !currency.equalsIgnoreCase(Json.str(item, "f5", ""))) {
				continue;
			}
			if (!keywords.isEmpty()) {
				boolean hit = all;
				for (String w : keywords.split("[\\s,]+")) {
					hit = all ? hit && text.contains(w) : hit || text.contains(w);
				}
				if (!hit) {
					continue;
				}
			}
			out.add(item);
		}
		out.sort(Comparator.comparingLong((Map<String, Object> i) -> itemTime(i, now)).reversed());
		return out.size() > count ? new ArrayList<>(out.subList(0, count)) : out;
	}

	/**
	 * A news entry: the title is JSON {id, time (s), headline, provider, body, isins} (calendar
	 * events: id, time, headline and f1..f15); the body is also a text attachment; one source
	 * names each instrument with tags id, provider, time (s).
	 */
	Packets.Entry newsEntry(Map<String, Object> item, long now) {
		long time = itemTime(item, now);
		String id = Json.str(item, "id", "");
		Packets.Entry e = new Packets.Entry();
		e.priority = Integer.parseInt(id.replaceAll("\\D", "0"));
		e.country = Json.str(item, "country", Json.str(item, "f4", ""));
		String provider = Json.str(item, "provider", "");
		Map<String, Object> json = new LinkedHashMap<>();
		json.put("id", id);
		json.put("time", time);
		json.put("provider", provider);
		if (item.containsKey("f1")) {
			Map<String, Object> ev = json;
			ev.put("headline", item.get("f1"));
			for (String k : new String[] {"f1", "f3", "f4", "f5", "f6"}) {
				ev.put(k, item.get(k));
			}
			ev.put("f7", actual(item, time, now));
			ev.put("f8", item.get("f8"));
			ev.put("f9", "");
			ev.put("f10", "");
			ev.put("f12", time);
			ev.put("f13", time);
			ev.put("f14", "");
			ev.put("f15", "");
			e.title = Json.write(ev);
			e.type = 1;
			e.sources = List.<String[]>of(new String[] {"", provider, "", "", "id", id, "provider", provider, "time", Long.toString(time)});
		} else {
			json.put("headline", Json.str(item, "title", ""));
			// the research blog's list reads the headline as "t"
			json.put("t", Json.str(item, "title", ""));
			json.put("body", Json.str(item, "body", ""));
			json.put("isins", item.getOrDefault("isins", List.of()));
			e.title = Json.write(json);
			e.topics = new ArrayList<>();
			for (Object o : (List<?>) item.getOrDefault("topics", List.of())) {
				e.topics.add(String.valueOf(o));
			}
			List<String[]> sources = new ArrayList<>();
			for (Object o : (List<?>) item.getOrDefault("isins", List.of())) {
				Market.Instrument in = market.find(String.valueOf(o), "");
				sources.add(new String[] {in == null ? "" : in.key, provider, String.valueOf(o), Json.str(item, "market", ""),
						"id", id, "provider", provider, "time", Long.toString(time)});
			}
			e.sources = sources;
			e.texts = List.of(Json.str(item, "body", ""));
		}
		return e;
	}

	/** The actual value of a calendar event: empty until its time, then consensus plus a seeded surprise. */
	private static String actual(Map<String, Object> item, long time, long now) {
		if (time > now) {
			return "";
		}
		double consensus = Double.parseDouble(Json.str(item, "f8", "0"));
		double surprise = (Market.uniform(Json.str(item, "id", "").hashCode(), time) - 0.5) * Math.max(0.2, Math.abs(consensus) * 0.1);
		int decimals = Json.str(item, "f8", "0").contains(".") ? Json.str(item, "f8", "0").split("\\.")[1].length() : 0;
		return String.format(Locale.US, "%." + decimals + "f", consensus + surprise);
	}

	static Packets.Entry entry(String title, int priority) {
		Packets.Entry e = new Packets.Entry();
		e.title = title;
		e.priority = priority;
		return e;
	}
}
