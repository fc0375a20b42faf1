/*
 * Stand-in for the app's outside servers: one small HTTP/1.0 server on 127.0.0.1 that serves the
 * global and workspace configuration (C1, C2), the streaming server "SWS" (C3: xstream, xpoll,
 * xcmd) and the account pages (C4, C5). Written by hand because the app's raw-socket client cannot
 * read chunked replies. Start: Server.start(port) in a test, or
 *   java -cp target/test-classes stubserver.Server [port]
 * which prints the config URL to give the app (system property acme.config.url).
 */
package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class Server {
	static final int HEARTBEAT_SECONDS = 5;
	/** The user group of global.xml (<groups name>); the stream refuses only a missing group. */
	static final String GROUP = "demo";

	private final ServerSocket socket;
	private final ExecutorService workers = Executors.newCachedThreadPool(r -> {
		Thread t = new Thread(r, "stub-http");
		t.setDaemon(true);
		return t;
	});
	private final Path data;
	private final Market market;
	private final Users users;
	private final Jobs jobs;
	private final Alerts alerts;
	private final Stream stream;
	private final Social social;
	private volatile boolean running = true;

	private Server(int port, Path data) throws IOException {
		this.data = data;
		market = new Market(data);
		users = new Users(data.resolve("users.csv"));
		jobs = new Jobs(market, users, data);
		alerts = new Alerts(market);
		stream = new Stream(market, jobs, alerts);
		jobs.stream = stream;
		alerts.stream = stream;
		social = new Social(users, data.resolve("social.csv"));
		socket = new ServerSocket();
		socket.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
		Thread accept = new Thread(this::acceptLoop, "stub-accept");
		accept.setDaemon(true);
		accept.start();
	}

	/** Starts the server on 127.0.0.1:port (0 = a free port). */
	public static Server start(int port) throws IOException {
		return new Server(port, findData());
	}

	public String baseUrl() {
		return "http://127.0.0.1:" + socket.getLocalPort();
	}

	/**
	 * Takes the FCM data messages queued for a device token (alert triggers of the user who
	 * registered it); the caller hands each to the app as the push host would.
	 */
	public List<Map<String, String>> takePushes(String token) {
		List<Map<String, String>> queued = alerts.pushes.remove(token);
		return queued == null ? new ArrayList<>() : queued;
	}

	/** The Twitter, Facebook and link-shortener stand-ins, with what was posted to them. */
	public Social social() {
		return social;
	}

	public String configUrl() {
		return baseUrl() + "/cfg/global.xml";
	}

	/**
	 * Ends every stream session, as a restart of the streaming server does: the open streams close
	 * and the sessions' ids are no longer known. Returns how many there were.
	 */
	public int dropStreams() {
		int n = 0;
		for (Stream.Session s : stream.sessions.values()) {
			stream.sessions.remove(s.id);
			// wakes the pump of a streaming connection, which then ends
			s.send(new byte[0]);
			n++;
		}
		return n;
	}

	public void stop() {
		running = false;
		try {
			socket.close();
		} catch (IOException ignored) {
			// closing anyway
		}
		stream.stop();
		workers.shutdownNow();
		try {
			workers.awaitTermination(2, TimeUnit.SECONDS);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	public static void main(String[] args) throws IOException, InterruptedException {
		Server s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		System.out.println(s.configUrl());
		// the server's threads are daemons: keep the JVM up until it is killed
		Thread.currentThread().join();
	}

	/** The data folder: system property stubserver.data, else stubs/server/data above the working directory. */
	static Path findData() {
		String prop = System.getProperty("stubserver.data");
		if (prop != null) {
			return Paths.get(prop);
		}
		for (Path p = Paths.get("").toAbsolutePath(); p != null; p = p.getParent()) {
			Path d = p.resolve("stubs/server/data");
			if (Files.isDirectory(d)) {
				return d;
			}
		}
		throw new IllegalStateException("stubs/server/data not found; set -Dstubserver.data");
	}

	private void acceptLoop() {
		while (running) {
			try {
				Socket c = socket.accept();
				workers.execute(() -> handle(c));
			} catch (IOException e) {
				if (running) {
					e.printStackTrace();
				}
			}
		}
	}

	// ---- HTTP ----

	static final class Request {
		String method, path;
		Map<String, String> query = new LinkedHashMap<>();
		/** Header names in lower case. */
		Map<String, String> headers = new LinkedHashMap<>();
		byte[] body = new byte[0];
	}

	private void handle(Socket c) {
		try (Socket conn = c) {
			conn.setSoTimeout(30_000);
			InputStream in = conn.getInputStream();
			OutputStream out = conn.getOutputStream();
			Request r = read(in);
			if (r == null) {
				return;
			}
			route(r, out);
			out.flush();
		} catch (SocketException ignored) {
			// the client went away
		} catch (IOException | RuntimeException e) {
			if (running) {
				e.printStackTrace();
			}
		}
	}

	private static String line(InputStream in) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		int ch;
		while ((ch = in.read()) >= 0 && ch != '\n') {
			if (ch != '\r') {
				b.write(ch);
			}
		}
		return ch < 0 && b.size() == 0 ? null : b.toString(StandardCharsets.ISO_8859_1);
	}

	private static Request read(InputStream in) throws IOException {
		String first = line(in);
		if (first == null || first.isEmpty()) {
			return null;
		}
		String[] parts = first.split(" ");
		Request r = new Request();
		r.method = parts[0];
		String target = parts.length > 1 ? parts[1] : "/";
		int length = 0;
		String h;
		while ((h = line(in)) != null && !h.isEmpty()) {
			int colon = h.indexOf(':');
			if (colon > 0) {
				r.headers.put(h.substring(0, colon).trim().toLowerCase(Locale.ROOT), h.substring(colon + 1).trim());
			}
			if (colon > 0 && h.substring(0, colon).trim().equalsIgnoreCase("Content-Length")) {
				length = Integer.parseInt(h.substring(colon + 1).trim());
			}
		}
		if (length > 0) {
			r.body = in.readNBytes(length);
		}
		int q = target.indexOf('?');
		r.path = q < 0 ? target : target.substring(0, q);
		if (Boolean.getBoolean("stubserver.log")) {
			System.out.println("stubserver: " + r.method + " " + target);
		}
		if (q >= 0) {
			parseForm(target.substring(q + 1), r.query);
		}
		return r;
	}

	static void parseForm(String text, Map<String, String> into) {
		for (String kv : text.split("&")) {
			if (kv.isEmpty()) {
				continue;
			}
			int eq = kv.indexOf('=');
			String k = eq < 0 ? kv : kv.substring(0, eq);
			String v = eq < 0 ? "" : kv.substring(eq + 1);
			// xcmd is base64url and must keep its '-' and '_' as they are
			into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), k.equals("xcmd") ? v : URLDecoder.decode(v, StandardCharsets.UTF_8));
		}
	}

	private static void reply(OutputStream out, int code, String type, byte[] body) throws IOException {
		String status = code == 200 ? "OK" : code == 404 ? "Not Found" : "Bad Request";
		String head = "HTTP/1.0 " + code + " " + status + "\r\nContent-Type: " + type + "\r\nContent-Length: " + body.length
				+ "\r\nConnection: close\r\nCache-Control: no-cache\r\n\r\n";
		out.write(head.getBytes(StandardCharsets.ISO_8859_1));
		out.write(body);
	}

	private static void text(OutputStream out, int code, String type, String body) throws IOException {
		reply(out, code, type, body.getBytes(StandardCharsets.UTF_8));
	}

	private void route(Request r, OutputStream out) throws IOException {
		if (r.path.equals("/cfg/global.xml")) {
			text(out, 200, "text/xml; charset=utf-8", globalConfig());
		} else if (r.path.equals("/cfg/user.xml")) {
			text(out, 200, "text/xml; charset=utf-8", userConfig());
		} else if (r.path.equals("/ads/ad.zip")) {
			reply(out, 200, "application/zip", adArchive());
		} else if (r.path.equals("/sws")) {
			sws(r, out);
		} else if (Social.handles(r.path)) {
			social.route(r, out);
		} else if (r.path.toLowerCase(Locale.ROOT).endsWith(".aspx")) {
			text(out, 200, "application/json; charset=utf-8", Account.page(this, r));
		} else {
			text(out, 404, "text/plain", "not found");
		}
	}

	// ---- C1, C2 ----

	private String template(String name) throws IOException {
		return new String(Files.readAllBytes(data.resolve(name)), StandardCharsets.UTF_8).replace("${BASE}", baseUrl());
	}

	/** Registry key on the device, the name the server knows the file by, and its file in lists/. */
	static final String[][] FILES = {
		{"MARKETS.txt", "MARKETS", "MARKETS.txt"}, {"MarketsCountries.txt", "MarketsCountries", "MarketsCountries.txt"},
		{"MKTDELAY.txt", "MKTDELAY", "MKTDELAY.txt"}, {"Exchanges.txt", "Exchanges", "Exchanges.txt"},
		{"TS_DEFAULT.TXT", "TS_DEFAULT", "TS_DEFAULT.TXT"}, {"CCFids.txt", "CCFids", "CCFids.txt"},
		{"News.txt", "NewsProviders", "NewsProviders.txt"}, {"QuoteList2Mob.txt", "QuoteList2Mob", "QUOTELISTS2.txt"},
	};

	String globalConfig() throws IOException {
		StringBuilder files = new StringBuilder();
		for (String[] f : FILES) {
			byte[] content = Files.readAllBytes(data.resolve("lists").resolve(f[2]));
			String version = Users.md5(new String(content, StandardCharsets.UTF_8)).substring(0, 8);
			files.append("\t\t<file key=\"").append(f[0]).append("\" path=\"").append(f[1])
					.append("\" version=\"").append(version).append("\"/>\n");
		}
		return template("global.xml").replace("${FILES}", files);
	}

	String userConfig() throws IOException {
		StringBuilder quotes = new StringBuilder();
		List<String> markets = new ArrayList<>();
		for (Market.Instrument in : market.instruments()) {
			quotes.append("\t\t\t<quote name=\"").append(xml(in.name)).append("\" type=\"0\" mktCode=\"").append(in.market)
					.append("\" decimals=\"").append(in.decimals).append("\">").append(xml(in.symbol + "." + in.market + "|" + in.market)).append("</quote>\n");
			if (!markets.contains(in.market)) {
				markets.add(in.market);
			}
		}
		StringBuilder postTrade = new StringBuilder();
		for (String m : markets) {
			postTrade.append(postTrade.length() > 0 ? ";" : "").append('.').append(m).append('|').append(m);
		}
		return template("user.xml").replace("${QUOTES}", quotes).replace("${MARKETS}", String.join(";", markets))
				.replace("${POSTTRADE}", postTrade);
	}

	/** The ad archive as AdBundle reads it: a manifest (.xml) naming the picture, and the picture of data/ad.png. */
	byte[] adArchive() throws IOException {
		ByteArrayOutputStream zip = new ByteArrayOutputStream();
		try (ZipOutputStream z = new ZipOutputStream(zip)) {
			z.putNextEntry(new ZipEntry("ad.xml"));
			z.write("<images duration=\"4\"><image name=\"ad.png\"/></images>".getBytes(StandardCharsets.UTF_8));
			z.putNextEntry(new ZipEntry("ad.png"));
			z.write(Files.readAllBytes(data.resolve("ad.png")));
		}
		return zip.toByteArray();
	}

	private static String xml(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
	}

	// ---- C3 ----

	private void sws(Request r, OutputStream out) throws IOException {
		Map<String, String> q = r.query;
		if (q.containsKey("xstream")) {
			boolean polling = "polling".equals(q.get("protocol"));
			ByteArrayOutputStream login = new ByteArrayOutputStream();
			DataOutputStream d = new DataOutputStream(login);
			if (!"7".equals(q.get("v"))) {
				d.writeInt(-1);
				reply(out, 200, "application/octet-stream", login.toByteArray());
				return;
			}
			d.writeInt(0);
			if (q.get("group") == null || q.get("group").isEmpty()) {
				d.writeByte(2);
				d.writeUTF("");
				reply(out, 200, "application/octet-stream", login.toByteArray());
				return;
			}
			Stream.Session s = stream.open();
			d.writeByte(0);
			d.writeUTF(s.id);
			if (polling) {
				login.write(drain(s, 300));
				reply(out, 200, "application/octet-stream", login.toByteArray());
			} else {
				out.write(("HTTP/1.0 200 OK\r\nContent-Type: application/octet-stream\r\nConnection: close\r\n"
						+ "Cache-Control: no-cache\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
				out.write(login.toByteArray());
				out.flush();
				pump(s, out);
			}
		} else if (q.containsKey("xpoll")) {
			Stream.Session s = stream.find(q.get("sessid"));
			if (s == null) {
				text(out, 404, "text/plain", "unknown session");
			} else {
				reply(out, 200, "application/octet-stream", drain(s, 700));
			}
		} else if (q.containsKey("xcmd")) {
			Stream.Session s = stream.find(q.get("sessid"));
			if (s == null) {
				text(out, 404, "text/plain", "unknown session");
				return;
			}
			byte[] cmd;
			try {
				cmd = Base64.getUrlDecoder().decode(q.get("xcmd").replace('+', '-').replace('/', '_').trim());
			} catch (IllegalArgumentException e) {
				text(out, 400, "text/plain", "bad xcmd");
				return;
			}
			stream.command(s, cmd);
			reply(out, 200, "text/plain", new byte[0]);
		} else {
			// a bare request, as PrimaryHostProbe sends to see whether the server answers
			text(out, 200, "text/plain", "SWS");
		}
	}

	/** Streaming: queued packets as they come, a heartbeat when idle; ends when the client goes. */
	private void pump(Stream.Session s, OutputStream out) throws IOException {
		while (running && stream.sessions.containsKey(s.id)) {
			byte[] p;
			try {
				p = s.out.poll(HEARTBEAT_SECONDS, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
				return;
			}
			s.lastSeen = System.currentTimeMillis();
			if (p == null) {
				out.write(Packets.heartbeat(Stream.now(), HEARTBEAT_SECONDS));
			} else {
				out.write(p);
				while ((p = s.out.poll()) != null) {
					out.write(p);
				}
			}
			out.flush();
		}
	}

	/** Polling: the packets queued now, waiting up to waitMs for the first one. */
	private static byte[] drain(Stream.Session s, long waitMs) {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		try {
			byte[] p = s.out.poll(waitMs, TimeUnit.MILLISECONDS);
			while (p != null) {
				b.write(p);
				p = s.out.poll();
			}
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return b.toByteArray();
	}

	// ---- shared with Account ----

	Users users() {
		return users;
	}

	Path data() {
		return data;
	}

	/** Base64 of the raw-deflated text (no zlib header), as DisclaimerManager inflates a disclaimer. */
	static String deflate(String text) {
		Deflater d = new Deflater(Deflater.DEFAULT_COMPRESSION, true);
		d.setInput(text.getBytes(StandardCharsets.UTF_8));
		d.finish();
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		byte[] buf = new byte[1024];
		while (!d.finished()) {
			b.write(buf, 0, d.deflate(buf));
		}
		d.end();
		return Base64.getEncoder().encodeToString(b.toByteArray());
	}
}
