/*
 * Stand-in: the share services that the app's share screens call, under paths of the replacement
 * server: Twitter (OAuth 1.0a request token, sign-in page, access token; the API configuration
 * and status posts, with or without a picture), Facebook (the sign-in dialog, Graph "me", friends,
 * feed, photo and comment posts) and the link shortener. Accounts are the server's users
 * (users.csv) with the names and friends of social.csv; what was posted is kept in memory so
 * that a test can read it back.
 */
package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class Social {

	/** A post that a service accepted: who posted, where to, its text and its picture, if any. */
	public static final class Post {
		public final String service, user, target, text;
		public final byte[] picture;

		Post(String service, String user, String target, String text, byte[] picture) {
			this.service = service;
			this.user = user;
			this.target = target;
			this.text = text;
			this.picture = picture;
		}
	}

	/** An OAuth 1.0a token: a request token until the sign-in page authorises it, then an access token. */
	private static final class Token {
		String secret, consumer, callback, verifier, user;
		boolean access;
	}

	private static final String TWITTER = "/twitter/", FACEBOOK = "/facebook/", SHORTENER = "/urlshortener/", SHORT = "/s/";

	private final Users users;
	/** user name -> {id, display name, friend user names}. */
	private final Map<String, String[]> profiles = new LinkedHashMap<>();
	/** Registered OAuth consumers: key -> secret. */
	private final Map<String, String> consumers = new LinkedHashMap<>();
	private final Map<String, Token> tokens = new ConcurrentHashMap<>();
	/** Facebook access token -> user name. */
	private final Map<String, String> graphTokens = new ConcurrentHashMap<>();
	private final List<String> shortLinks = Collections.synchronizedList(new ArrayList<>());
	private final List<Post> posts = Collections.synchronizedList(new ArrayList<>());
	private final SecureRandom random = new SecureRandom();

	Social(Users users, Path file) throws IOException {
		this.users = users;
		for (String[] f : Market.rows(file)) {
			if (f[0].equals("consumer")) {
				consumers.put(f[1], f[2]);
			} else {
				profiles.put(f[0], new String[] {f[1], f[2], f[3]});
			}
		}
	}

	/** The posts that were accepted, oldest first. */
	public List<Post> posts() {
		synchronized (posts) {
			return new ArrayList<>(posts);
		}
	}

	/** The long URL behind a short link of this server, or null. */
	public String expand(String shortUrl) {
		int at = shortUrl.lastIndexOf(SHORT);
		try {
			return at < 0 ? null : shortLinks.get(Integer.parseInt(shortUrl.substring(at + SHORT.length()), 36));
		} catch (RuntimeException e) {
			return null;
		}
	}

	static boolean handles(String path) {
		return path.startsWith(TWITTER) || path.startsWith(FACEBOOK) || path.startsWith(SHORTENER) || path.startsWith(SHORT);
	}

	void route(Server.Request r, OutputStream out) throws IOException {
		if (r.path.startsWith(TWITTER + "oauth/")) {
			twitterOAuth(r, out, r.path.substring(TWITTER.length() + 6));
		} else if (r.path.startsWith(TWITTER)) {
			twitterApi(r, out);
		} else if (r.path.startsWith(FACEBOOK + "dialog/")) {
			facebookDialog(r, out);
		} else if (r.path.startsWith(FACEBOOK)) {
			graph(r, out);
		} else if (r.path.startsWith(SHORTENER)) {
			shorten(r, out);
		} else {
			String target = expand(r.path);
			send(out, target == null ? 404 : 302, "text/plain", "", target);
		}
	}

	// ---- Twitter: OAuth 1.0a ----

	private void twitterOAuth(Server.Request r, OutputStream out, String step) throws IOException {
		if (step.equals("authorize")) {
			Token t = tokens.get(String.valueOf(r.query.get("oauth_token")));
			if (t == null || t.access) {
				send(out, 400, "text/plain", "unknown request token", null);
				return;
			}
			if (r.query.containsKey("deny")) {
				send(out, 302, "text/plain", "", join(t.callback, "denied=" + enc(r.query.get("oauth_token"))));
				return;
			}
			String user = signIn(r);
			if (user == null) {
				send(out, 200, "text/html; charset=utf-8", form(r.path, "oauth_token", r.query.get("oauth_token")), null);
				return;
			}
			t.user = user;
			t.verifier = newId();
			send(out, 302, "text/plain", "", join(t.callback, "oauth_token=" + enc(r.query.get("oauth_token")) + "&oauth_verifier=" + t.verifier));
			return;
		}
		Map<String, String> oauth = oauthParams(r);
		String consumerSecret = consumers.get(oauth.get("oauth_consumer_key"));
		if (step.equals("request_token") && consumerSecret != null && oauth.get("oauth_callback") != null
				&& signed(r, oauth, consumerSecret, "")) {
			Token t = new Token();
			t.consumer = oauth.get("oauth_consumer_key");
			t.callback = oauth.get("oauth_callback");
			t.secret = newId();
			String id = newId();
			tokens.put(id, t);
			send(out, 200, "application/x-www-form-urlencoded", "oauth_token=" + id + "&oauth_token_secret=" + t.secret + "&oauth_callback_confirmed=true", null);
			return;
		}
		Token request = tokens.get(String.valueOf(oauth.get("oauth_token")));
		if (step.equals("access_token") && request != null && !request.access && request.verifier != null
				&& request.verifier.equals(oauth.get("oauth_verifier")) && consumerSecret != null
				&& signed(r, oauth, consumerSecret, request.secret)) {
			tokens.remove(oauth.get("oauth_token"));
			Token t = new Token();
			t.consumer = request.consumer;
			t.user = request.user;
			t.secret = newId();
			t.access = true;
			String id = profiles.get(t.user)[0] + "-" + newId();
			tokens.put(id, t);
			send(out, 200, "application/x-www-form-urlencoded", "oauth_token=" + id + "&oauth_token_secret=" + t.secret
					+ "&user_id=" + profiles.get(t.user)[0] + "&screen_name=" + t.user, null);
			return;
		}
		send(out, 401, "text/plain", "Failed to validate oauth signature and token", null);
	}

	private void twitterApi(Server.Request r, OutputStream out) throws IOException {
		Map<String, String> oauth = oauthParams(r);
		Token t = tokens.get(String.valueOf(oauth.get("oauth_token")));
		String consumerSecret = consumers.get(oauth.get("oauth_consumer_key"));
		if (t == null || !t.access || consumerSecret == null || !signed(r, oauth, consumerSecret, t.secret)) {
			twitterError(out, 401, 32, "Could not authenticate you.");
			return;
		}
		if (r.path.endsWith("/help/configuration.json")) {
			Map<String, Object> sizes = new LinkedHashMap<>();
			int[][] wh = {{150, 150}, {340, 480}, {600, 1200}, {1024, 2048}};
			String[] names = {"thumb", "small", "medium", "large"};
			for (int i = 0; i < names.length; i++) {
				sizes.put(names[i], Json.obj("w", wh[i][0], "h", wh[i][1], "resize", i == 0 ? "crop" : "fit"));
			}
			send(out, 200, "application/json", Json.write(Json.obj("photo_sizes", sizes, "photo_size_limit", 3145728,
					"short_url_length", 23, "short_url_length_https", 23, "characters_reserved_per_media", 24,
					"dm_text_character_limit", 10000, "max_media_per_upload", 1, "non_username_paths", new ArrayList<>())), null);
			return;
		}
		boolean media = r.path.endsWith("/statuses/update_with_media.json");
		if (!media && !r.path.endsWith("/statuses/update.json")) {
			twitterError(out, 404, 34, "Sorry, that page does not exist.");
			return;
		}
		Map<String, byte[]> parts = body(r);
		String text = parts.containsKey("status") ? new String(parts.get("status"), StandardCharsets.UTF_8) : "";
		byte[] picture = parts.get("media[]");
		if (media && picture == null) {
			twitterError(out, 403, 44, "media parameter is missing.");
			return;
		}
		// The limit counts Unicode code points, so every link counts at its full length, although
		// the configuration this stub serves announces short_url_length 23, and Twitter counted
		// each link at that shortened length; a status with long links can be refused here that
		// Twitter would take.
		if (text.codePointCount(0, text.length()) > 140) {
			twitterError(out, 403, 186, "Status is over 140 characters.");
			return;
		}
		synchronized (posts) {
			for (Post p : posts) {
				if (p.service.equals("twitter") && p.user.equals(t.user) && p.text.equals(text)) {
					twitterError(out, 403, 187, "Status is a duplicate.");
					return;
				}
			}
			posts.add(new Post("twitter", t.user, t.user, text, picture));
		}
		SimpleDateFormat date = new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.ENGLISH);
		date.setTimeZone(TimeZone.getTimeZone("UTC"));
		String created = date.format(new Date());
		String userId = profiles.get(t.user)[0];
		send(out, 200, "application/json", Json.write(Json.obj("created_at", created, "id", posts.size(), "id_str", String.valueOf(posts.size()),
				"text", text, "user", Json.obj("id", Long.parseLong(userId), "id_str", userId, "name", profiles.get(t.user)[1],
						"screen_name", t.user, "created_at", created))), null);
	}

	private static void twitterError(OutputStream out, int status, int code, String message) throws IOException {
		send(out, status, "application/json", Json.write(Json.obj("errors", List.of(Json.obj("code", code, "message", message)))), null);
	}

	/** The oauth_* parameters of the Authorization header, else of the query. */
	private static Map<String, String> oauthParams(Server.Request r) {
		Map<String, String> p = new LinkedHashMap<>();
		String h = r.headers.get("authorization");
		if (h != null && h.startsWith("OAuth ")) {
			for (String kv : h.substring(6).split(",")) {
				int eq = kv.indexOf('=');
				if (eq > 0) {
					String v = kv.substring(eq + 1).trim();
					if (v.startsWith("\"") && v.endsWith("\"") && v.length() >= 2) {
						v = v.substring(1, v.length() - 1);
					}
					p.put(dec(kv.substring(0, eq).trim()), dec(v));
				}
			}
		} else {
			for (Map.Entry<String, String> e : r.query.entrySet()) {
				if (e.getKey().startsWith("oauth_")) {
					p.put(e.getKey(), e.getValue());
				}
			}
		}
		return p;
	}

	/**
	 * Checks the HMAC-SHA1 signature of OAuth 1.0a: the base string of method, URL and the sorted
	 * parameters (OAuth, query and a form body), keyed with the consumer and token secrets.
	 */
	private static boolean signed(Server.Request r, Map<String, String> oauth, String consumerSecret, String tokenSecret) {
		// Only the signature method and the signature are checked here: oauth_timestamp and
		// oauth_nonce are never looked at, so a stale or repeated signed request passes, whereas
		// Twitter refuses requests whose timestamp is too far from its clock.
		if (!"HMAC-SHA1".equals(oauth.get("oauth_signature_method")) || oauth.get("oauth_signature") == null) {
			return false;
		}
		List<String> params = new ArrayList<>();
		for (Map.Entry<String, String> e : oauth.entrySet()) {
			if (!e.getKey().equals("oauth_signature") && !e.getKey().equals("realm")) {
				params.add(enc(e.getKey()) + "=" + enc(e.getValue()));
			}
		}
		for (Map.Entry<String, String> e : r.query.entrySet()) {
			if (!oauth.containsKey(e.getKey())) {
				params.add(enc(e.getKey()) + "=" + enc(e.getValue()));
			}
		}
		if (String.valueOf(r.headers.get("content-type")).startsWith("application/x-www-form-urlencoded")) {
			for (String kv : new String(r.body, StandardCharsets.ISO_8859_1).split("&")) {
				int eq = kv.indexOf('=');
				if (!kv.isEmpty()) {
					params.add(enc(dec(eq < 0 ? kv : kv.substring(0, eq))) + "=" + enc(eq < 0 ? "" : dec(kv.substring(eq + 1))));
				}
			}
		}
		Collections.sort(params);
		String base = r.method.toUpperCase(Locale.ROOT) + "&" + enc("http://" + r.headers.get("host") + r.path) + "&" + enc(String.join("&", params));
		try {
			Mac mac = Mac.getInstance("HmacSHA1");
			mac.init(new SecretKeySpec((enc(consumerSecret) + "&" + enc(tokenSecret)).getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
			byte[] expected = mac.doFinal(base.getBytes(StandardCharsets.UTF_8));
			return Arrays.equals(expected, Base64.getDecoder().decode(oauth.get("oauth_signature")));
		} catch (GeneralSecurityException | IllegalArgumentException e) {
			return false;
		}
	}

	// ---- Facebook ----

	/** The sign-in dialog: a form until the user signs in, then back to redirect_uri with a token or an error. */
	private void facebookDialog(Server.Request r, OutputStream out) throws IOException {
		String redirect = r.query.get("redirect_uri");
		if (redirect == null) {
			send(out, 400, "text/plain", "redirect_uri missing", null);
			return;
		}
		if (r.query.containsKey("deny")) {
			send(out, 302, "text/plain", "", join(redirect, "error_reason=user_denied&error=access_denied"));
			return;
		}
		String user = signIn(r);
		if (user == null) {
			send(out, 200, "text/html; charset=utf-8", form(r.path, "redirect_uri", redirect), null);
			return;
		}
		String token = newId();
		graphTokens.put(token, user);
		send(out, 302, "text/plain", "", redirect + "#access_token=" + token + "&expires_in=5184000");
	}

	/** Graph API: me, me/friends, and POSTs to <id>/feed, <id>/photos and <post id>/comments. */
	private void graph(Server.Request r, OutputStream out) throws IOException {
		Map<String, byte[]> params = body(r);
		for (Map.Entry<String, String> e : r.query.entrySet()) {
			params.put(e.getKey(), e.getValue().getBytes(StandardCharsets.UTF_8));
		}
		String user = params.containsKey("access_token") ? graphTokens.get(new String(params.get("access_token"), StandardCharsets.UTF_8)) : null;
		if (user == null) {
			graphError(out, 190, "OAuthException", "Invalid OAuth access token.");
			return;
		}
		String[] me = profiles.get(user);
		String[] path = r.path.substring(FACEBOOK.length()).replaceFirst("^graph/", "").split("/");
		String owner = path[0].equals("me") ? me[0] : path[0];
		String message = params.containsKey("message") ? new String(params.get("message"), StandardCharsets.UTF_8) : "";
		if (r.method.equals("GET") && path.length == 1 && owner.equals(me[0])) {
			send(out, 200, "application/json", Json.write(Json.obj("id", me[0], "name", me[1])), null);
		} else if (r.method.equals("GET") && path.length == 2 && path[1].equals("friends") && owner.equals(me[0])) {
			List<Object> data = new ArrayList<>();
			for (String friend : me[2].split(",")) {
				if (profiles.containsKey(friend)) {
					data.add(Json.obj("id", profiles.get(friend)[0], "name", profiles.get(friend)[1]));
				}
			}
			send(out, 200, "application/json", Json.write(Json.obj("data", data)), null);
		} else if (r.method.equals("POST") && path.length == 2 && (path[1].equals("feed") || path[1].equals("photos"))) {
			if (!owner.equals(me[0]) && !friendIds(me).contains(owner)) {
				graphError(out, 200, "OAuthException", "(#200) The user hasn't authorized the application to perform this action");
				return;
			}
			byte[] picture = params.get("picture");
			if (path[1].equals("photos") && picture == null) {
				graphError(out, 324, "OAuthException", "(#324) Requires upload file");
				return;
			}
			synchronized (posts) {
				for (Post p : posts) {
					if (p.service.equals("facebook") && p.user.equals(user) && p.target.equals(owner) && p.text.equals(message)
							&& Arrays.equals(p.picture, picture)) {
						graphError(out, 506, "OAuthException", "(#506) Duplicate status message");
						return;
					}
				}
				posts.add(new Post("facebook", user, owner, message, picture));
				String id = owner + "_" + posts.size();
				send(out, 200, "application/json", Json.write(path[1].equals("photos") ? Json.obj("id", String.valueOf(posts.size()), "post_id", id) : Json.obj("id", id)), null);
			}
		} else if (r.method.equals("POST") && path.length == 2 && path[1].equals("comments")) {
			// Comments are stored without checking that the target post exists, that its owner is
			// the signed-in user or a friend, or that the comment repeats an earlier one, so any
			// id is accepted; the Graph API answers an error for an object id it does not know.
			posts.add(new Post("facebook", user, path[0], message, null));
			send(out, 200, "application/json", Json.write(Json.obj("id", path[0] + "_" + posts.size())), null);
		} else {
			graphError(out, 100, "GraphMethodException", "Unsupported " + r.method + " request.");
		}
	}

	private List<String> friendIds(String[] me) {
		List<String> ids = new ArrayList<>();
		for (String friend : me[2].split(",")) {
			if (profiles.containsKey(friend)) {
				ids.add(profiles.get(friend)[0]);
			}
		}
		return ids;
	}

	private static void graphError(OutputStream out, int code, String type, String message) throws IOException {
		send(out, 400, "application/json", Json.write(Json.obj("error", Json.obj("message", message, "type", type, "code", code))), null);
	}

	// ---- the link shortener ----

	/** POST {"longUrl": ...}: answers the short link, one field a line, as the client reads it. */
	private void shorten(Server.Request r, OutputStream out) throws IOException {
		String longUrl = Json.str(Json.object(new String(r.body, StandardCharsets.UTF_8)), "longUrl", null);
		if (longUrl == null) {
			send(out, 400, "application/json", Json.write(Json.obj("error", Json.obj("code", 400, "message", "Required"))), null);
			return;
		}
		int n;
		synchronized (shortLinks) {
			n = shortLinks.indexOf(longUrl);
			if (n < 0) {
				shortLinks.add(longUrl);
				n = shortLinks.size() - 1;
			}
		}
		String shortUrl = "http://" + r.headers.get("host") + SHORT + Integer.toString(n, 36);
		send(out, 200, "application/json; charset=UTF-8", "{\n \"kind\": \"urlshortener#url\",\n \"id\": " + Json.write(shortUrl)
				+ ",\n \"longUrl\": " + Json.write(longUrl) + "\n}\n", null);
	}

	// ---- shared ----

	/** The user that the sign-in form names with the right password, and that has a profile here. */
	private String signIn(Server.Request r) {
		Users.User u = users.find(r.query.get("user"));
		return u != null && u.passwordMatches(r.query.get("password")) && profiles.containsKey(u.name) ? u.name : null;
	}

	private static String form(String action, String key, String value) {
		String hidden = "<input type=\"hidden\" name=\"" + key + "\" value=\"" + value.replace("&", "&amp;").replace("\"", "&quot;") + "\">";
		return "<html><body><form method=\"get\" action=\"" + action + "\">" + hidden
				+ "<input name=\"user\"><input name=\"password\" type=\"password\">"
				+ "<input type=\"submit\" value=\"Allow\"><input type=\"submit\" name=\"deny\" value=\"Deny\"></form></body></html>";
	}

	/** A form or multipart body as name -> bytes. */
	private static Map<String, byte[]> body(Server.Request r) {
		Map<String, byte[]> parts = new LinkedHashMap<>();
		String type = String.valueOf(r.headers.get("content-type"));
		int b = type.indexOf("boundary=");
		if (type.startsWith("multipart/form-data") && b > 0) {
			byte[] delimiter = ("--" + type.substring(b + 9).replace("\"", "").split(";")[0].trim()).getBytes(StandardCharsets.ISO_8859_1);
			int at = indexOf(r.body, delimiter, 0);
			while (at >= 0) {
				int start = at + delimiter.length + 2;
				int next = indexOf(r.body, delimiter, start);
				if (next < 0 || start >= r.body.length) {
					break;
				}
				int headEnd = indexOf(r.body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
				String head = new String(r.body, start, headEnd - start, StandardCharsets.ISO_8859_1);
				int n = head.indexOf("name=\"");
				if (n >= 0) {
					parts.put(head.substring(n + 6, head.indexOf('"', n + 6)), Arrays.copyOfRange(r.body, headEnd + 4, next - 2));
				}
				at = next;
			}
		} else if (type.startsWith("application/x-www-form-urlencoded")) {
			Map<String, String> form = new LinkedHashMap<>();
			Server.parseForm(new String(r.body, StandardCharsets.UTF_8), form);
			for (Map.Entry<String, String> e : form.entrySet()) {
				parts.put(e.getKey(), e.getValue().getBytes(StandardCharsets.UTF_8));
			}
		}
		return parts;
	}

	private static int indexOf(byte[] data, byte[] part, int from) {
		outer:
		for (int i = Math.max(0, from); i <= data.length - part.length; i++) {
			for (int j = 0; j < part.length; j++) {
				if (data[i + j] != part[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	private String newId() {
		byte[] b = new byte[12];
		random.nextBytes(b);
		return Base64.getUrlEncoder().withoutPadding().encodeToString(b);
	}

	private static String join(String url, String query) {
		return url + (url.contains("?") ? "&" : "?") + query;
	}

	/** RFC 3986 percent-encoding, as OAuth signs. */
	static String enc(String s) {
		return URLEncoder.encode(s, StandardCharsets.UTF_8).replace("+", "%20").replace("*", "%2A").replace("%7E", "~");
	}

	private static String dec(String s) {
		return URLDecoder.decode(s, StandardCharsets.UTF_8);
	}

	private static void send(OutputStream out, int code, String type, String body, String location) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		String status = code == 200 ? "OK" : code == 302 ? "Found" : code == 401 ? "Unauthorized" : code == 403 ? "Forbidden" : code == 404 ? "Not Found" : "Bad Request";
		ByteArrayOutputStream head = new ByteArrayOutputStream();
		head.write(("HTTP/1.0 " + code + " " + status + "\r\nContent-Type: " + type + "\r\nContent-Length: " + bytes.length
				+ (location != null ? "\r\nLocation: " + location : "") + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.UTF_8));
		out.write(head.toByteArray());
		out.write(bytes);
	}
}
