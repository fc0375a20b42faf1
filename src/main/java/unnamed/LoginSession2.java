package unnamed;

import com.veldefen.ui.LoginStatus;

/**
 * This class contains information about a logged in user session.
 * 
 */
public final class LoginSession2 {

	public final ViewMetrics account;
	public final LoginStatus loginStatus;
	public final String userId;
	public final String deviceId;
	public final String sessionId;
	public final DataProvider settings;

	/**
	 * settings comes second here, unlike the field order. The three ids are all strings, so mixing
	 * up their order still compiles. No argument is checked for null, so any getter may return
	 * null.
	 */
	public LoginSession2(ViewMetrics account, DataProvider settings, LoginStatus loginStatus, String userId, String deviceId, String sessionId) {
		this.account = account;
		this.loginStatus = loginStatus;
		this.settings = settings;
		this.userId = userId;
		this.deviceId = deviceId;
		this.sessionId = sessionId;
	}

	/**
	 * @return the account
	 */
	public ViewMetrics getAccount() {
		return account;
	}

	/**
	 * @return the sessionId
	 */
	public String getSessionId() {
		return sessionId;
	}

	/**
	 * @return the loginStatus
	 */
	public LoginStatus getLoginStatus() {
		return loginStatus;
	}

	/**
	 * @return the deviceId
	 */
	public String getDeviceId() {
		return deviceId;
	}

	/**
	 * @return the userId
	 */
	public String getUserId() {
		return userId;
	}

	/**
	 * @return the settings
	 */
	public DataProvider getSettings() {
		return settings;
	}
}
