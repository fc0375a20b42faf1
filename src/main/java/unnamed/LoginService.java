/*
 * Builds GET URLs for account pages on a login server and fetches JSON from them, and POSTs JSON
 * bodies for login and disclaimer calls. Every page name is relative until a constructor prefixes
 * it with the base URL. After that, buildUrl() picks a builder by LoginTypes, and requestJson()
 * fetches that URL as JSON. The second constructor fills the form fields that the register,
 * password and login builders encode into the query. The first constructor sets only userId for
 * the id-based pages. Failures print a stack trace and return null.
 */
package unnamed;

import com.veldefen.core.login.LoginTypes;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class LoginService extends JsonRequester {

	public String registerPage = "RegisterNew.aspx"; // register and change account info
	public String resetPage = "ResetPassword.aspx"; // forgot password and change password
	public String loginPage = "login.aspx";
	public String registerLoginPage = "RegisterLogin.aspx";
	public String isoCountriesPage = "isocountries.aspx";
	public String resendEmailPage = "ResendConfEmail.aspx";
	public String disclaimerPage = "RequestDisclaimer.aspx";
	public String acceptDisclaimerPage = "AcceptDisclaimer.aspx";
	public String tradingAccountsPage = "GetTradingAccounts.aspx";
	public String deleteAccountPage = "DeleteTradingAccount.aspx";
	public String addAccountPage = "AddTradingAccount.aspx";
	public String editAccountPage = "EditTradingAccount.aspx";
	public String accountTypesPage = "GetTradingAccountTypes.aspx";

	/**
	 * Sent by the register-login, resend-email, disclaimer and trading-accounts builders. It is
	 * left unset by the form-field constructor.
	 */
	public String userId;
	/**
	 * Must be set before buildDisclaimerUrl(), since it is encoded without a null check.
	 */
	public String disclaimerId;
	/**
	 * Must be set before buildRequestDisclaimerUrl(), for the same reason.
	 */
	public String lastUpdate;

	public String firstName;
	public String lastName;
	public String company;
	public String country;
	public String isoCode;
	public String email;
	public String phone;
	public String password;
	public String group;
	public String oldPassword; //change password page only

	public LoginService(String baseUrl, String userId) {
		prefixPages(baseUrl);
		this.userId = userId;
	}

	/**
	 * Each call prepends again, so it must run only once per instance. With baseUrl "api/",
	 * loginPage becomes "api/login.aspx".
	 */
	public final void prefixPages(String baseUrl) {
		registerPage = baseUrl + registerPage;
		resetPage = baseUrl + resetPage;
		loginPage = baseUrl + loginPage;
		registerLoginPage = baseUrl + registerLoginPage;
		isoCountriesPage = baseUrl + isoCountriesPage;
		resendEmailPage = baseUrl + resendEmailPage;
		disclaimerPage = baseUrl + disclaimerPage;
		acceptDisclaimerPage = baseUrl + acceptDisclaimerPage;
		tradingAccountsPage = baseUrl + tradingAccountsPage;
		deleteAccountPage = baseUrl + deleteAccountPage;
		addAccountPage = baseUrl + addAccountPage;
		editAccountPage = baseUrl + editAccountPage;
		accountTypesPage = baseUrl + accountTypesPage;
	}

	public LoginService(String baseUrl, String firstName, String lastName, String company, String country, String isoCode, String email, String phone
			, String password, String oldPassword, String group) {
		prefixPages(baseUrl);
		this.firstName = firstName;
		this.lastName = lastName;
		this.company = company;
		this.country = country;
		this.isoCode = isoCode;
		this.email = email;
		this.phone = phone;
		this.password = password;
		this.oldPassword = oldPassword;
		this.group = group;
	}

	/**
	 * Types with no case here map to an empty string.
	 */
	public String buildUrl(LoginTypes loginType) {
		String url;
		switch (loginType) {
			case REGISTER:
				url = buildRegisterUrl();
				break;
			case CHANGE_ACCOUNT_INFO:
				url = buildRegisterUpdateUrl();
				break;
			case CHANGE_PASSWORD:
				url = buildChangePasswordUrl();
				break;
			case FORGOT_PASSWORD:
				url = buildForgotPasswordUrl();
				break;
			case LOGIN:
				url = buildLoginUrl();
				break;
			case REGISTER_LOGIN:
				url = buildRegisterLoginUrl();
				break;
			case ISO_COUNTRIES:
				url = getIsoCountriesUrl();
				break;
			case RESEND_CONF_EMAIL:
				url = buildResendEmailUrl();
				break;
			case REQUEST_DISCLAIMER:
				url = buildRequestDisclaimerUrl();
				break;
			case ACCEPT_DISCLAIMER:
				url = buildDisclaimerUrl();
				break;
			case GET_TRADING_ACCOUNTS:
				url = buildAccountsUrl();
				break;
			case GET_TRADING_ACCOUNT_TYPES:
				url = getAccountTypesUrl();
				break;
			default:
				url = "";
				break;
		}
		return url;
	}

	/**
	 * Posts the builder's data to registerPage.
	 */
	public String login(ContactJsonBuilder sb) {
		return post(new ServerConfig(registerPage, "POST", sb.getPostData()));
	}

	public String requestDisclaimer(UserInfoRequest sb) {
		return post(new ServerConfig(disclaimerPage, "POST", sb.getPostData()));
	}

	public String acceptDisclaimer(DisclaimerParams sb) {
		return post(new ServerConfig(acceptDisclaimerPage, "POST", sb.getPostData()));
	}

	/**
	 * Returns the body only for a successful response. A failed response or an IOException gives
	 * null.
	 */
	public final String post(ServerConfig hcPost) {
		HttpRequestSender conn = new HttpRequestSender();
		try {
			ServerResponse response = conn.send(hcPost);
			if (response.isSuccess()) {
				return response.getBody();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * buildAccountsUrl() returns null when userId is missing, and that null is caught here before
	 * any fetch.
	 */
	public JSONObject requestJson(LoginTypes loginType) {
		String url = buildUrl(loginType);
		if (url == null) {
			return null;
		}
		return parseResponse(url);
	}

	/**
	 * The argument is a URL handed to fetchJson(). Null input, bad JSON, a malformed URL or an I/O
	 * error all give null.
	 */
	public JSONObject parseResponse(String response) {
		if (response != null) {
			try {
				return fetchJson(response);
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return null;
	}


	/**
	 * Unlike buildRegisterUpdateUrl(), group is always sent and an appid is added, but type=update
	 * is not.
	 */
	public final String buildRegisterUrl() {
		return registerPage + "?"
				+ "fName=" + URLEncoder.encode(firstName)
				+ "&lName=" + URLEncoder.encode(lastName)
				+ "&company=" + URLEncoder.encode(company)
				+ "&country=" + URLEncoder.encode(country)
				+ "&isocode=" + URLEncoder.encode(isoCode)
				+ "&phone=" + URLEncoder.encode(phone)
				+ "&email=" + URLEncoder.encode(email)
				+ "&passw=" + URLEncoder.encode(password)
				+ "&group=" + URLEncoder.encode(String.valueOf(group))
				+ "&mobile=true"
				+ "&appid=" + AppContext.getInstance().getAppId();
	}

	public final String buildRegisterUpdateUrl() {
		StringBuilder sb = new StringBuilder();
		sb.append(registerPage);
		sb.append("?fName=").append(URLEncoder.encode(firstName));
		sb.append("&lName=").append(URLEncoder.encode(lastName));
		sb.append("&company=").append(URLEncoder.encode(company));
		sb.append("&country=").append(URLEncoder.encode(country));
		sb.append("&isocode=").append(URLEncoder.encode(isoCode));
		sb.append("&phone=").append(URLEncoder.encode(phone));
		sb.append("&email=").append(URLEncoder.encode(email));
		sb.append("&passw=").append(URLEncoder.encode(password));
		sb.append("&type=update");
		sb.append("&mobile=true");
		if (group != null) {
			sb.append("&group=").append(URLEncoder.encode(group));
		}
		return sb.toString();
	}

	public final String buildChangePasswordUrl() {
		StringBuilder sb = new StringBuilder();
		sb.append(resetPage);
		sb.append("?email=").append(URLEncoder.encode(email));
		sb.append("&passw=").append(URLEncoder.encode(password));
		sb.append("&oldpassw=").append(URLEncoder.encode(oldPassword));
		if (group != null) {
			sb.append("&group=").append(URLEncoder.encode(group));
		}
		return sb.toString();
	}

	public final String buildForgotPasswordUrl() {
		StringBuilder sb = new StringBuilder();
		sb.append(resetPage);
		sb.append("?email=").append(URLEncoder.encode(email));
		if (group != null) {
			sb.append("&group=").append(URLEncoder.encode(group));
		}
		return sb.toString();
	}

	/**
	 * Each value is form-encoded. An email "a b@c" becomes "a+b%40c", giving
	 * "api/login.aspx?email=a+b%40c&passw=...", with group added only when set.
	 */
	public final String buildLoginUrl() {
		StringBuilder sb = new StringBuilder();
		sb.append(loginPage);
		sb.append("?email=").append(URLEncoder.encode(email));
		sb.append("&passw=").append(URLEncoder.encode(password));
		if (group != null) {
			sb.append("&group=").append(URLEncoder.encode(group));
		}
		return sb.toString();
	}

	public final String buildRegisterLoginUrl() {
		return registerLoginPage + "?id=" + URLEncoder.encode(userId) + "&appId=" + URLEncoder.encode(AppContext.getInstance().getAppId());
	}

	public final String getIsoCountriesUrl() {
		return isoCountriesPage;
	}

	public final String buildResendEmailUrl() {
		return resendEmailPage + "?id=" + URLEncoder.encode(userId) + "&mobile=true" + "&appId=" + URLEncoder.encode(AppContext.getInstance().getAppId());
	}

	public final String buildRequestDisclaimerUrl() {
		StringBuilder sb = new StringBuilder();
		sb.append(disclaimerPage);
		sb.append("?lastUpdate=").append(URLEncoder.encode(lastUpdate));
		sb.append("&appId=").append(URLEncoder.encode(AppContext.getInstance().getAppId()));
		if (userId != null) {
			sb.append("&userId=").append(URLEncoder.encode(userId));
		}
		return sb.toString();
	}

	public final String buildDisclaimerUrl() {
		StringBuilder sb = new StringBuilder();
		sb.append(acceptDisclaimerPage);
		sb.append("?disclaimer_id=").append(URLEncoder.encode(disclaimerId));
		if (userId != null) {
			sb.append("&user_id=").append(URLEncoder.encode(userId));
		}
		return sb.toString();
	}

	public final String getAccountTypesUrl() {
		StringBuilder sb = new StringBuilder();
		sb.append(accountTypesPage);
		return sb.toString();
	}

	/**
	 * The id is UTF-8 encoded and then wrapped in literal braces. userId "42" gives
	 * "...GetTradingAccounts.aspx?id={42}".
	 */
	public final String buildAccountsUrl() {
		String id;
		if (userId == null) {
			return null;
		}
		try {
			id = "{" + URLEncoder.encode(userId, "UTF-8") + "}";
		} catch (UnsupportedEncodingException e) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		sb.append(tradingAccountsPage);
		sb.append("?id=").append(id);
		return sb.toString();
	}

	/**
	 * Keeps the array order. An element without a "user_group" string makes org.json throw
	 * JSONException.
	 */
	public static CharSequence[] parseUserGroups(JSONArray a) throws JSONException {
		CharSequence[] ls = new CharSequence[a.length()];
		for (int i = 0; i < a.length(); i++) {
			ls[i] = a.getJSONObject(i).getString("user_group");
		}
		return ls;
	}
}
