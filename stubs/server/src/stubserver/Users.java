/*
 * Stand-in: the user accounts of the replacement server (data/users.csv) with their entitlements.
 * Passwords are compared as given or as their MD5 hex, since the app may send either.
 */
package stubserver;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Users {
	static final class User {
		String name, password, email, cid, disclaimer;
		List<String> apps, rt, dl, news, eod;
		/** Set when the user accepted the disclaimer (AcceptDisclaimer.aspx). */
		volatile boolean accepted;

		boolean passwordMatches(String given) {
			return given != null && (given.equals(password) || given.equalsIgnoreCase(md5(password)));
		}
	}

	final Map<String, User> byName = new LinkedHashMap<>();
	/**
	 * The user of the newest successful login (stream job 15 or login.aspx). The disclaimer pages
	 * fall back to it when a request names no user (DisclaimerActivity sends only the app id).
	 */
	volatile User lastLogin;

	Users(Path file) throws IOException {
		for (String[] f : Market.rows(file)) {
			User u = new User();
			u.name = f[0];
			u.password = f[1];
			u.email = f[2];
			u.cid = f[3];
			u.apps = list(f[4]);
			u.rt = list(f[5]);
			u.dl = list(f[6]);
			u.news = list(f[7]);
			u.eod = list(f[8]);
			u.disclaimer = f.length > 9 && !f[9].isEmpty() ? f[9] : null;
			byName.put(u.name.toLowerCase(), u);
		}
	}

	private static List<String> list(String s) {
		return s.isEmpty() ? List.of() : Arrays.asList(s.split(","));
	}

	/**
	 * Finds a user by login name, by email or by customer id. The stream login names the user as
	 * "user\\group" (LoginSession.buildUserName of the user and the group the login screen asks
	 * for): the part before the first backslash counts.
	 */
	User find(String login) {
		if (login == null) {
			return null;
		}
		String name = (login.indexOf('\\') >= 0 ? login.substring(0, login.indexOf('\\')) : login).toLowerCase();
		User u = byName.get(name);
		if (u == null) {
			for (User x : byName.values()) {
				if (x.email.equalsIgnoreCase(login) || x.cid.equalsIgnoreCase(login) || ("{" + x.cid + "}").equalsIgnoreCase(login)) {
					return x;
				}
			}
		}
		return u;
	}

	static String md5(String s) {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
			StringBuilder b = new StringBuilder();
			for (byte x : d) {
				b.append(String.format("%02x", x));
			}
			return b.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
