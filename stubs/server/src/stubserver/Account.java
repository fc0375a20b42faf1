/*
 * Stand-in: the account pages (*.aspx) of the replacement server. Every answer is a JSON array
 * with one object; "r" is 0 ok, 1 invalid, 2 inactive, 3 rejected, 4 blocked. Parameters come
 * from the query or, for POSTs, from a JSON or form body. Registrations live in memory.
 */
package stubserver;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class Account {
	/** Longer names first: "login.aspx" ends "registerlogin.aspx" too. */
	static final String[] PAGES = {"registerlogin.aspx", "login.aspx", "registernew.aspx", "resetpassword.aspx",
		"isocountries.aspx", "resendconfemail.aspx", "requestdisclaimer.aspx", "acceptdisclaimer.aspx",
		"gettradingaccounttypes.aspx", "gettradingaccounts.aspx"};

	private Account() {
	}

	static String page(Server server, Server.Request r) {
		// matched by the end of the path, so ".../acct/login.aspx" and ".../swslogin.aspx" both work
		String path = r.path.toLowerCase(Locale.ROOT);
		String page = "";
		for (String known : PAGES) {
			if (path.endsWith(known)) {
				page = known;
				break;
			}
		}
		Map<String, String> p = new LinkedHashMap<>(r.query);
		String body = new String(r.body, StandardCharsets.UTF_8).trim();
		if (body.startsWith("{")) {
			try {
				for (Map.Entry<String, Object> e : Json.object(body).entrySet()) {
					p.put(e.getKey(), e.getValue() == null ? "" : String.valueOf(e.getValue()));
				}
			} catch (RuntimeException ignored) {
				// not JSON after all
			}
		} else if (!body.isEmpty()) {
			Server.parseForm(body, p);
		}
		Users users = server.users();
		Users.User u = user(users, p);
		Map<String, Object> out = Json.obj("r", 0);
		switch (page) {
			case "login.aspx":
			case "registerlogin.aspx": {
				String pw = first(p, "passw", "password", "user_pass");
				if (u == null || (pw != null && !u.passwordMatches(pw))) {
					out = Json.obj("r", 1, "uid", "");
				} else {
					out = Json.obj("r", 0, "uid", u.cid, "v", List.of(Json.obj("user_group", Server.GROUP)));
					users.lastLogin = u;
				}
				break;
			}
			case "registernew.aspx": {
				boolean update = "update".equals(p.get("type"));
				String email = first(p, "email");
				if (update) {
					if (u == null) {
						out = Json.obj("r", 1, "uid", "");
					} else {
						if (first(p, "passw") != null) {
							u.password = first(p, "passw");
						}
						out = Json.obj("r", 0, "uid", u.cid);
					}
				} else if (email == null || email.isEmpty() || users.find(email) != null) {
					out = Json.obj("r", 1, "uid", "");
				} else {
					Users.User n = new Users.User();
					n.email = email;
					n.name = email.contains("@") ? email.substring(0, email.indexOf('@')) : email;
					n.password = first(p, "passw") == null ? "" : first(p, "passw");
					n.cid = "C" + (2000 + users.byName.size());
					n.apps = List.of("acme");
					n.rt = List.of();
					n.dl = List.of("XNAS", "XNYS", "XETR", "XLON", "XPAR", "IDX");
					n.news = List.of("DJN");
					n.eod = List.of();
					users.byName.putIfAbsent(n.name.toLowerCase(Locale.ROOT), n);
					out = Json.obj("r", 0, "uid", n.cid);
				}
				break;
			}
			case "resetpassword.aspx": {
				if (u == null) {
					out = Json.obj("r", 1, "uid", "", "v", List.of());
				} else if (p.containsKey("oldpassw")) {
					if (!u.passwordMatches(p.get("oldpassw"))) {
						out = Json.obj("r", 1, "uid", u.cid, "v", List.of(Json.obj("user_group", Server.GROUP)));
					} else {
						u.password = p.get("passw");
						out = Json.obj("r", 0, "uid", u.cid);
					}
				} else {
					out = Json.obj("r", 0, "uid", u.cid);
				}
				break;
			}
			case "isocountries.aspx": {
				List<Object> v = new ArrayList<>();
				try {
					for (String line : Files.readAllLines(server.data().resolve("lists/GLOBALCountryCodes.txt"), StandardCharsets.UTF_8)) {
						String[] f = line.split(";");
						if (f.length >= 2) {
							v.add(Json.obj("code", f[0], "name", f[1]));
						}
					}
				} catch (java.io.IOException e) {
					return "[" + Json.write(Json.obj("r", 1)) + "]";
				}
				out = Json.obj("r", 0, "v", v);
				break;
			}
			case "resendconfemail.aspx":
				out = Json.obj("", u == null ? 1 : 0, "r", u == null ? 1 : 0);
				break;
			case "requestdisclaimer.aspx":
				u = u != null ? u : users.lastLogin;
				if (u != null && u.disclaimer != null && !u.accepted) {
					out = Json.obj("r", 0, "v", List.of(Json.obj("id", disclaimerId(u), "type", "General",
							"disclaimer", Server.deflate("<html><body>" + u.disclaimer + "</body></html>"))));
				}
				break;
			case "acceptdisclaimer.aspx": {
				u = u != null ? u : users.lastLogin;
				String id = first(p, "disclaimer_id", "disclaimerId", "id");
				if (u != null && u.disclaimer != null && String.valueOf(disclaimerId(u)).equals(id)) {
					u.accepted = true;
				} else if (u == null || u.disclaimer != null) {
					out = Json.obj("r", 1);
				}
				break;
			}
			case "gettradingaccounts.aspx":
			case "gettradingaccounttypes.aspx":
				out = Json.obj("r", 0, "v", List.of());
				break;
			default:
				// AppStatistics and the trading account edits: accepted
				break;
		}
		return "[" + Json.write(out) + "]";
	}

	static int disclaimerId(Users.User u) {
		return Math.abs(u.disclaimer.hashCode() % 100000);
	}

	/** The user named by any of the usual parameters (id, userId, user_id, email, user name, token). */
	private static Users.User user(Users users, Map<String, String> p) {
		for (String k : new String[] {"userId", "user_id", "id", "uid", "email", "user", "userName", "user_name", "accessToken", "token"}) {
			Users.User u = users.find(p.get(k));
			if (u != null) {
				return u;
			}
		}
		for (Map.Entry<String, String> e : p.entrySet()) {
			if (!List.of("group", "appId", "appid", "mobile", "type", "lastUpdate", "passw", "password", "oldpassw").contains(e.getKey())) {
				Users.User u = users.find(e.getValue());
				if (u != null) {
					return u;
				}
			}
		}
		return null;
	}

	private static String first(Map<String, String> p, String... keys) {
		for (String k : keys) {
			if (p.get(k) != null) {
				return p.get(k);
			}
		}
		return null;
	}
}
