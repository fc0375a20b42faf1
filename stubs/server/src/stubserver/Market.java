/*
 * Stand-in: the market data of the replacement server. Every price is computed from a deterministic
 * seeded random walk per symbol (same symbol and second, same answer); quotes, chart bars, ticks,
 * FX rates, option prices (Black-Scholes), estimates and key figures all derive from it and from the
 * small files in the data folder.
 */
package stubserver;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class Market {
	static final long DAY = 86400L;
	/** Day the walk is pinned to: W is 0 at its start, so prices are near their base around it. */
	static final long ANCHOR_DAY = LocalDate.of(2026, 12, 1).toEpochDay();
	static final int SPAN = 4000;

	public static final class Instrument {
		String key, symbol, source, name, isin, market, type, currency;
		int decimals, lot;
		double base, vol;
		long seed;
		double[] dayW;
		final Map<Long, double[]> minuteCache = new LinkedHashMap<Long, double[]>(16, 0.75f, true) {
			@Override
			protected boolean removeEldestEntry(Map.Entry<Long, double[]> e) {
				return size() > 12;
			}
		};
		// options only
		Instrument underlying;
		double strike;
		long expiryDay;
		boolean call;
	}

	/** Every instrument by key, options and FX pseudo-instruments included (they are made on demand). */
	final Map<String, Instrument> byKey = new java.util.concurrent.ConcurrentHashMap<>();
	/** The instruments of instruments.csv, in file order. */
	final List<Instrument> listed = new ArrayList<>();
	final Map<String, Double> usdPer = new LinkedHashMap<>();
	final Map<String, String> marketNames = new LinkedHashMap<>();
	final Map<String, Object> fundamentals;
	/** The constituents of each index, from indices.csv, after the index itself. */
	final Map<Instrument, List<Instrument>> members = new java.util.HashMap<>();

	public Market(Path data) throws IOException {
		for (String[] f : rows(data.resolve("instruments.csv"))) {
			Instrument in = new Instrument();
			in.key = f[0];
			int bar = f[0].lastIndexOf('|');
			in.symbol = f[0].substring(0, bar);
			in.source = f[0].substring(bar + 1);
			in.name = f[1];
			in.isin = f[2];
			in.market = f[3];
			in.type = f[4];
			in.currency = f[5];
			in.decimals = Integer.parseInt(f[6]);
			in.base = Double.parseDouble(f[7]);
			in.vol = Double.parseDouble(f[8]);
			in.lot = Integer.parseInt(f[9]);
			in.seed = mix(in.key.hashCode() * 0x9E3779B97F4A7C15L);
			byKey.put(in.key, in);
			listed.add(in);
		}
		for (String[] f : rows(data.resolve("indices.csv"))) {
			List<Instrument> list = new ArrayList<>();
			// the list starts with the index itself (the constituents page shows its quote first)
			for (int k = 0; k < f.length; k++) {
				list.add(byKey.get(f[k]));
			}
			members.put(byKey.get(f[0]), list);
		}
		for (String[] f : rows(data.resolve("fx.csv"))) {
			usdPer.put(f[0], Double.parseDouble(f[1]));
		}
		for (String line : Files.readAllLines(data.resolve("lists/MARKETS.txt"), StandardCharsets.UTF_8)) {
			String[] f = line.split("\t");
			// ".MKT" lines give the client the market of a symbol's suffix
			if (f.length >= 3 && !f[0].startsWith(".")) {
				marketNames.put(f[0], f[2]);
			}
		}
		fundamentals = Json.object(new String(Files.readAllBytes(data.resolve("fundamentals.json")), StandardCharsets.UTF_8));
	}

	static List<String[]> rows(Path p) throws IOException {
		List<String[]> out = new ArrayList<>();
		for (String line : Files.readAllLines(p, StandardCharsets.UTF_8)) {
			if (!line.isEmpty() && !line.startsWith("#")) {
				out.add(line.split(";", -1));
			}
		}
		return out;
	}

	// ---- deterministic noise ----

	static long mix(long z) {
		z = (z ^ (z >>> 30)) * 0xBF58476D1CE4E5B9L;
		z = (z ^ (z >>> 27)) * 0x94D049BB133111EBL;
		return z ^ (z >>> 31);
	}

	static double uniform(long seed, long i) {
		return ((mix(seed + i * 0x9E3779B97F4A7C15L) >>> 11) + 0.5) / (double) (1L << 53);
	}

	static double gauss(long seed, long i) {
		double u1 = uniform(seed, 2 * i), u2 = uniform(seed, 2 * i + 1);
		return Math.sqrt(-2 * Math.log(u1)) * Math.cos(2 * Math.PI * u2);
	}

	// ---- the walk ----

	/** W at the start of a day, in years^0.5 (daily steps of variance 1/252). */
	synchronized double dayW(Instrument in, long day) {
		if (in.dayW == null) {
			in.dayW = new double[2 * SPAN + 1];
			for (int k = 1; k <= SPAN; k++) {
				in.dayW[SPAN + k] = in.dayW[SPAN + k - 1] + gauss(in.seed, ANCHOR_DAY + k - 1) / Math.sqrt(252);
				in.dayW[SPAN - k] = in.dayW[SPAN - k + 1] - gauss(in.seed, ANCHOR_DAY - k) / Math.sqrt(252);
			}
		}
		long idx = Math.max(0, Math.min(2 * SPAN, day - ANCHOR_DAY + SPAN));
		return in.dayW[(int) idx];
	}

	/** W at each minute of a day (1441 points), a bridge between the day's two end points. */
	synchronized double[] minuteW(Instrument in, long day) {
		double[] w = in.minuteCache.get(day);
		if (w == null) {
			w = new double[1441];
			double s = 0;
			double step = 1 / Math.sqrt(252.0 * 1440);
			for (int m = 1; m <= 1440; m++) {
				s += gauss(in.seed ^ 0x5DEECE66DL, day * 1440 + m) * step;
				w[m] = s;
			}
			double a = dayW(in, day), b = dayW(in, day + 1), end = w[1440];
			for (int m = 0; m <= 1440; m++) {
				w[m] = a + (b - a) * m / 1440.0 + w[m] - end * m / 1440.0;
			}
			in.minuteCache.put(day, w);
		}
		return w;
	}

	double w(Instrument in, long t) {
		long day = Math.floorDiv(t, DAY);
		long sec = t - day * DAY;
		int m = (int) (sec / 60);
		double[] mw = minuteW(in, day);
		double f = (sec % 60) / 60.0;
		double jitter = sec % 60 == 0 ? 0 : gauss(in.seed ^ 0x2545F491L, t) / Math.sqrt(252.0 * 86400) * 2;
		return mw[m] + (mw[m + 1] - mw[m]) * f + jitter;
	}

	/** Price at second t, rounded to the instrument's decimals. */
	public double price(Instrument in, long t) {
		if (in.underlying != null) {
			return round(optionPrice(in, t), in.decimals);
		}
		return round(in.base * Math.exp(in.vol * w(in, t)), in.decimals);
	}

	static double round(double v, int decimals) {
		double p = Math.pow(10, decimals);
		return Math.round(v * p) / p;
	}

	public String fmt(Instrument in, double v) {
		return String.format(Locale.US, "%." + in.decimals + "f", v);
	}

	long minuteVolume(Instrument in, long minute) {
		return in.lot * (20 + (long) (400 * uniform(in.seed ^ 0x7F4A7C15L, minute) * uniform(in.seed ^ 0x1234567L, minute)));
	}

	// ---- lookups ----

	/** Finds an instrument by "SYM|src", or by the symbol alone, or by ISIN; options are made on demand. */
	public Instrument find(String name, String suffix) {
		// the client's stream names: a "/", "//" or "/2/" prefix (delayed) and a ".MKT" suffix
		name = name.replaceFirst("^/(2/|/)?", "");
		int dot = name.lastIndexOf('.');
		if (dot > 0 && marketNames.containsKey(name.substring(dot + 1))) {
			suffix = name.substring(dot + 1);
			name = name.substring(0, dot);
		}
		Instrument in = byKey.get(name + "|" + suffix);
		if (in == null) {
			for (Instrument i : listed) {
				if (i.symbol.equalsIgnoreCase(name) || i.isin.equalsIgnoreCase(name) || i.key.equalsIgnoreCase(name)) {
					return i;
				}
			}
			return option(name);
		}
		return in;
	}

	// ---- quotes ----

	/** All quote fields at second t (keys are the short field ids of fieldsMapping.txt). */
	public Map<Short, String> quote(Instrument in, long t) {
		Map<Short, String> f = new LinkedHashMap<>();
		long day = Math.floorDiv(t, DAY);
		double last = price(in, t);
		double prev = price(in, day * DAY);
		double open = price(in, day * DAY + 60);
		double hi = Math.max(last, open), lo = Math.min(last, open);
		long vol = 0;
		long nowMin = (t - day * DAY) / 60;
		for (long m = 1; m <= nowMin; m++) {
			double p = price(in, day * DAY + m * 60);
			hi = Math.max(hi, p);
			lo = Math.min(lo, p);
			vol += minuteVolume(in, day * 1440 + m);
		}
		double spread = spread(in, last);
		f.put((short) 16000, in.name);
		f.put((short) 16001, Long.toString(t));
		f.put((short) 16002, fmt(in, last));
		f.put((short) 16003, fmt(in, open));
		f.put((short) 16004, fmt(in, last - prev));
		f.put((short) 16005, String.format(Locale.US, "%.2f", prev == 0 ? 0 : (last - prev) / prev * 100));
		f.put((short) 16006, in.symbol);
		f.put((short) 16007, in.currency);
		f.put((short) 16008, fmt(in, hi));
		f.put((short) 16009, fmt(in, lo));
		f.put((short) 16011, Long.toString(vol));
		f.put((short) 16012, fmt(in, prev));
		f.put((short) 16013, fmt(in, last - spread / 2));
		f.put((short) 16015, fmt(in, last + spread / 2));
		f.put((short) 16021, in.underlying == null ? "N/A" : (in.call ? "C" : "P"));
		f.put((short) 16034, in.isin);
		f.put((short) 16303, "N/A");
		f.put((short) 16411, in.symbol);
		f.put((short) 16450, in.isin);
		f.put((short) 16462, in.market);
		f.put((short) 16463, typeCode(in));
		f.put((short) 17795, in.currency);
		f.put((short) 18004, marketNames.getOrDefault(in.market, in.market));
		f.put((short) 18804, in.underlying == null ? "N/A" : fmt(in, in.strike));
		return f;
	}

	/**
	 * The security type as the client's type codes read field 16463 (AbstractCommonApplication's
	 * table: S stock, I index, O option, W warrant); other types are sent as the data names them.
	 */
	static String typeCode(Instrument in) {
		switch (in.type) {
		case "EQ":
			return "S";
		case "IX":
			return "I";
		case "OP":
			return "O";
		default:
			return in.type;
		}
	}

	/** Bid-ask spread: 4 basis points, at least one tick. */
	double spread(Instrument in, double last) {
		return Math.max(Math.pow(10, -in.decimals), round(last * 0.0004, in.decimals));
	}

	// ---- charts and ticks ----

	/** One bar: {start s, open, high, low, close, volume}. Bars step on whole minutes. */
	public double[] bar(Instrument in, long start, long seconds) {
		double o = price(in, start), h = o, l = o, c = o, v = 0;
		long stepMin = Math.max(1, seconds / 60 / 30);
		for (long m = 0; m < seconds / 60; m += stepMin) {
			double p = price(in, start + m * 60);
			h = Math.max(h, p);
			l = Math.min(l, p);
			c = p;
			v += minuteVolume(in, start / 60 + m) * stepMin;
		}
		c = price(in, start + seconds - 1);
		h = Math.max(h, c);
		l = Math.min(l, c);
		return new double[] {start, o, h, l, c, v};
	}

	/**
	 * The newest bars of the given length in seconds (0 = one minute) up to t: at most points
	 * (when above 0) and 2000, and none older than days days.
	 */
	public List<double[]> bars(Instrument in, long t, int days, int seconds, int points) {
		long secs = seconds <= 0 ? 60 : seconds;
		long end = Math.floorDiv(t, secs) * secs;
		int most = points > 0 ? Math.min(points, 2000) : 2000;
		long from = Math.max(end - Math.max(1, days) * DAY, end - (most - 1) * secs);
		List<double[]> out = new ArrayList<>();
		for (long s = from; s <= end; s += secs) {
			double[] b = bar(in, s, Math.min(secs, t - s + 1));
			out.add(b);
		}
		return out;
	}

	/** Trade ticks in [from, to], newest first, at most count; a trade every 5..30 s. */
	public List<long[]> ticks(Instrument in, long from, long to, int count) {
		List<long[]> out = new ArrayList<>();
		long s = to;
		int id = 0;
		while (s >= from && out.size() < count) {
			if (uniform(in.seed ^ 0xABCDEFL, s) < 0.12) {
				long qty = in.lot * (1 + (long) (uniform(in.seed ^ 0x55L, s) * 50)) * 10;
				out.add(new long[] {s, qty, (int) (s % 1000000)});
			}
			s--;
			if (++id > 400000) {
				break;
			}
		}
		return out;
	}

	// ---- FX ----

	/** Rate of 1 unit of a in b, with a small walk on top of fx.csv. */
	public double fx(String a, String b, long t) {
		Double ua = usdPer.get(a), ub = usdPer.get(b);
		if (ua == null || ub == null) {
			return Double.NaN;
		}
		return fxFactor(a, t) / fxFactor(b, t) * ua / ub;
	}

	double fxFactor(String ccy, long t) {
		if ("USD".equals(ccy)) {
			return 1;
		}
		Instrument pseudo = byKey.computeIfAbsent(ccy + "=|FX", k -> {
			Instrument in = new Instrument();
			in.key = k;
			in.symbol = ccy + "=";
			in.source = "FX";
			in.name = ccy;
			in.seed = mix(k.hashCode());
			in.vol = 0.07;
			in.base = 1;
			in.decimals = 6;
			in.isin = "";
			in.market = "FX";
			in.type = "FX";
			in.currency = ccy;
			in.lot = 1;
			return in;
		});
		return Math.exp(pseudo.vol * w(pseudo, t));
	}

	// ---- options ----

	/** Option symbols look like UNDER-C-20270115-190 (call or put, expiry, strike). */
	synchronized Instrument option(String symbol) {
		String[] p = symbol.split("-");
		if (p.length != 4 || !(p[1].equals("C") || p[1].equals("P"))) {
			return null;
		}
		Instrument u = find(p[0], "");
		if (u == null || u.underlying != null) {
			return null;
		}
		String key = symbol + "|" + u.source;
		Instrument o = byKey.get(key);
		if (o == null) {
			o = new Instrument();
			o.key = key;
			o.symbol = symbol;
			o.source = u.source;
			o.underlying = u;
			o.call = p[1].equals("C");
			try {
				o.expiryDay = LocalDate.parse(p[2], java.time.format.DateTimeFormatter.BASIC_ISO_DATE).toEpochDay();
				o.strike = Double.parseDouble(p[3]);
			} catch (RuntimeException e) {
				return null;
			}
			o.name = u.name + " " + p[2] + " " + p[3] + " " + (o.call ? "Call" : "Put");
			o.isin = "";
			o.market = u.market;
			o.type = "OP";
			o.currency = u.currency;
			o.decimals = 2;
			o.lot = 100;
			o.vol = u.vol;
			o.seed = u.seed;
			byKey.put(key, o);
		}
		return o;
	}

	double optionPrice(Instrument o, long t) {
		double s = o.underlying.base * Math.exp(o.underlying.vol * w(o.underlying, t));
		double years = Math.max(1e-6, (o.expiryDay * DAY + 16 * 3600 - t) / (365.0 * DAY));
		double r = 0.03, sigma = o.vol, k = o.strike;
		double d1 = (Math.log(s / k) + (r + sigma * sigma / 2) * years) / (sigma * Math.sqrt(years));
		double d2 = d1 - sigma * Math.sqrt(years);
		double disc = Math.exp(-r * years);
		return o.call ? s * cnd(d1) - k * disc * cnd(d2) : k * disc * cnd(-d2) - s * cnd(-d1);
	}

	static double cnd(double x) {
		// Abramowitz-Stegun 26.2.17
		double k = 1 / (1 + 0.2316419 * Math.abs(x));
		double y = ((((1.330274429 * k - 1.821255978) * k + 1.781477937) * k - 0.356563782) * k + 0.319381530) * k;
		double n = Math.exp(-x * x / 2) / Math.sqrt(2 * Math.PI) * y;
		return x >= 0 ? 1 - n : n;
	}

	/**
	 * One side of the option chain, as the options page pairs them by period and strike: calls
	 * ("OC", the answer FinancialOptionsFragment.Data keeps as its calls) or puts ("OP"), third Fridays
	 * of the next six months, 13 strikes around spot each (the page offers up to 6 strikes either
	 * side of the last value, 6 by default).
	 */
	public List<Map<String, Object>> chain(Instrument u, long t, boolean calls) {
		List<Map<String, Object>> out = new ArrayList<>();
		double spot = price(u, t);
		double step = Math.pow(10, Math.floor(Math.log10(spot)) - 1) * (spot / Math.pow(10, Math.floor(Math.log10(spot))) < 3 ? 1 : 5);
		double atm = Math.round(spot / step) * step;
		LocalDate d = LocalDate.ofEpochDay(Math.floorDiv(t, DAY));
		int[] months = {1, 2, 3, 4, 5, 6};
		int width = 6;
		for (int mth : months) {
			LocalDate first = d.plusMonths(mth).withDayOfMonth(1);
			int toFri = (5 - first.getDayOfWeek().getValue() + 7) % 7;
			String ymd = first.plusDays(toFri + 14).format(java.time.format.DateTimeFormatter.BASIC_ISO_DATE);
			for (String cp : new String[] {calls ? "C" : "P"}) {
				for (int k = -width; k <= width; k++) {
					long strike = Math.round(atm + k * step);
					String sym = u.symbol + "-" + cp + "-" + ymd + "-" + strike;
					// the page appends "|" and the underlying's market itself
					out.add(Json.obj("symbol", sym, "expiry", ymd, "strike", strike));
				}
			}
		}
		return out;
	}

	// ---- search ----

	/** The constituents of the index with this name (as find reads it), or null when it is none. */
	public List<Instrument> constituents(String name) {
		Instrument index = find(name, "");
		return index == null ? null : members.get(index);
	}

	/** Whether some instrument is listed on the market with this code. */
	public boolean isMarket(String code) {
		for (Instrument in : listed) {
			if (in.market.equalsIgnoreCase(code)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Instruments that match the text by the search type (by), of the markets (";"-list, ALL) and type code given (a numeric type such as -1 means any).
	 * A type filter of options (the app's type tree: O, O.C calls, O.P puts) finds the option series of the matching underlyings' chains.
	 */
	public List<Instrument> search(String text, String market, String type, String by) {
		List<Instrument> out = new ArrayList<>();
		String q = text == null ? "" : text.toLowerCase(Locale.ROOT);
		for (Instrument in : listed) {
			boolean hit = (q.isEmpty() || matches(in, q, by))
					&& (market == null || market.isEmpty() || market.equalsIgnoreCase("ALL")
					|| java.util.Arrays.asList(market.toUpperCase(Locale.ROOT).split("[;,]")).contains(in.market));
			if (hit && (type == null || type.isEmpty() || !Character.isLetter(type.charAt(0)) || in.type.startsWith(type) || typeCode(in).startsWith(type))) {
				out.add(in);
			}
			// options are quoted on the underlying's first listing
			if (hit && type != null && type.startsWith("O") && find(in.symbol, "") == in) {
				for (String cp : type.length() > 2 ? new String[] {type.substring(2)} : new String[] {"C", "P"}) {
					for (Map<String, Object> e : chain(in, Stream.now(), cp.equals("C"))) {
						Instrument o = option((String) e.get("symbol"));
						if (o != null) {
							out.add(o);
						}
					}
				}
			}
		}
		return out;
	}

	/**
	 * Whether the instrument's field that the search type names holds the (lower case) text: SYMBOL, NAME, ISIN and NSIN
	 * (the ISIN's national part, between the country code and the check digit) contain it, NAMESTART's name begins with it;
	 * BEST (or any other type) finds it in the symbol, the name or the ISIN.
	 */
	static boolean matches(Instrument in, String q, String by) {
		String symbol = in.symbol.toLowerCase(Locale.ROOT), name = in.name.toLowerCase(Locale.ROOT), isin = in.isin.toLowerCase(Locale.ROOT);
		switch (by.toUpperCase(Locale.ROOT)) {
			case "SYMBOL": return symbol.contains(q);
			case "NAME": return name.contains(q);
			case "NAMESTART": return name.startsWith(q);
			case "ISIN": return isin.contains(q);
			case "NSIN": return isin.length() == 12 && isin.substring(2, 11).contains(q);
			default: return symbol.contains(q) || name.contains(q) || isin.contains(q);
		}
	}

	// ---- fundamentals ----

	@SuppressWarnings("unchecked")
	Map<String, Object> fundamentalsOf(String isin) {
		Object o = fundamentals.get(isin);
		return o instanceof Map ? (Map<String, Object>) o : null;
	}

	static double d(Map<String, Object> m, String k) {
		Object v = m.get(k);
		return v instanceof Number ? ((Number) v).doubleValue() : 0;
	}

	/** Key figures (fids of StatementLabels) of one year, grown from the file's base year 2025. */
	public Map<String, Object> keyFigures(String isin, int year) {
		Map<String, Object> f = fundamentalsOf(isin);
		if (f == null) {
			return null;
		}
		double g = Math.pow(1 + d(f, "growth"), year - 2025);
		double sales = d(f, "sales") * g, margin = d(f, "margin");
		double operating = sales * margin, dep = sales * 0.04, interest = d(f, "debt") * 0.045;
		double pretax = operating - interest, taxes = pretax * 0.24, net = pretax - taxes;
		double assets = d(f, "assets") * g, debt = d(f, "debt"), equity = d(f, "equity") * g;
		double current = assets * 0.35, currentLiab = assets * 0.2, shares = d(f, "shares");
		double[][] v = {
			{16529, sales}, {16544, dep}, {16545, operating}, {16546, interest}, {16530, pretax}, {16547, taxes},
			{16531, net}, {16548, net * 0.01}, {16549, 0}, {16532, net / shares}, {16550, net / shares},
			{16533, assets * 0.4}, {16534, assets * 0.15}, {16552, assets * 0.03}, {16553, assets * 0.02},
			{16536, assets * 0.05}, {16554, current * 0.4}, {16555, current * 0.25}, {16537, current * 0.35},
			{16538, current}, {16557, debt * 0.15}, {16558, currentLiab * 0.5}, {16559, currentLiab * 0.35},
			{16539, currentLiab}, {16560, assets * 0.02}, {16540, debt * 0.85}, {16562, assets * 0.03},
			{16561, assets * 0.01}, {16563, 0}, {16564, equity * 0.1}, {16565, 0}, {16566, equity * 0.9},
			{16542, equity}, {16543, net + dep}, {16567, margin * 100}, {16568, pretax / sales * 100},
			{16569, net / assets * 100}, {16570, net / equity * 100}, {16571, net / (equity + debt) * 100},
			{16572, operating / Math.max(1, interest)}, {16573, current / currentLiab}, {16574, current * 0.75 / currentLiab},
			{16575, debt / equity * 100}, {16576, debt / (debt + equity) * 100}, {16577, debt / assets * 100},
			{16578, debt * 0.85 / (debt + equity)}, {16579, debt / (debt + equity)}, {16580, debt * 0.85 / (debt + currentLiab) * 100},
		};
		Map<String, Object> out = new LinkedHashMap<>();
		out.put("symbol", isin + "-" + year + ".X");
		for (double[] kv : v) {
			out.put("f" + (int) kv[0], String.format(Locale.US, "%.2f", kv[1]));
		}
		return out;
	}

	/**
	 * Estimates for keys "ISIN-YYYY.FEST" or "ISIN-YYYY-Qn.FESQ": 19460 EPS, 19463 sales, plus
	 * the high/low range of the analysts (19461/19462, 19464/19465) and their count (19482).
	 */
	public Map<Short, String> estimates(String key) {
		int dash = key.indexOf('-');
		int dot = key.lastIndexOf('.');
		if (dash < 0 || dot < dash) {
			return null;
		}
		Map<String, Object> f = fundamentalsOf(key.substring(0, dash));
		if (f == null) {
			return null;
		}
		String period = key.substring(dash + 1, dot);
		int year;
		int quarter = 0;
		try {
			year = Integer.parseInt(period.substring(0, 4));
			if (period.length() > 5 && period.charAt(5) == 'Q') {
				quarter = Integer.parseInt(period.substring(6));
			}
		} catch (RuntimeException e) {
			return null;
		}
		Map<String, Object> kf = keyFigures(key.substring(0, dash), year);
		double eps = Double.parseDouble((String) kf.get("f16532")) * 1.04;
		double sales = Double.parseDouble((String) kf.get("f16529")) * 1.02;
		if (quarter > 0) {
			eps /= 4;
			sales /= 4;
		}
		Map<Short, String> out = new LinkedHashMap<>();
		out.put((short) 19460, String.format(Locale.US, "%.2f", eps));
		out.put((short) 19461, String.format(Locale.US, "%.2f", eps * 1.12));
		out.put((short) 19462, String.format(Locale.US, "%.2f", eps * 0.9));
		out.put((short) 19463, String.format(Locale.US, "%.0f", sales));
		out.put((short) 19464, String.format(Locale.US, "%.0f", sales * 1.06));
		out.put((short) 19465, String.format(Locale.US, "%.0f", sales * 0.95));
		int analysts = 6 + (int) (uniform(key.hashCode(), year) * 14);
		out.put((short) 19482, Integer.toString(analysts));
		// the analysts' recommendations: 6916 buy, 6917 outperform, 6918 hold, 6919 underperform,
		// 6920 sell, 6921 no opinion (counts), 6922 their mean from 1 (buy) to 3 (sell), 6932 how many
		int[] grades = new int[6];
		double sum = 0;
		for (int k = 0; k < analysts; k++) {
			int g = (int) (uniform(key.hashCode() * 31L + 7, k) * 6);
			grades[g]++;
			sum += g < 5 ? 1 + g * 0.5 : 0;
		}
		for (int g = 0; g < 6; g++) {
			out.put((short) (6916 + g), Integer.toString(grades[g]));
		}
		out.put((short) 6922, String.format(Locale.US, "%.2f", analysts > grades[5] ? sum / (analysts - grades[5]) : 2));
		out.put((short) 6932, Integer.toString(analysts));
		return out;
	}

	public String description(String isin) {
		Map<String, Object> f = fundamentalsOf(isin);
		return f == null ? null : (String) f.get("description");
	}

	public static long epochDay(long t) {
		return Math.floorDiv(t, DAY);
	}

	public List<Instrument> instruments() {
		return Collections.unmodifiableList(listed);
	}
}
