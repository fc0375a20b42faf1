/*
 * Maps each login-related request to the page path it is sent to.
 */
package com.veldefen.core.login;

public enum LoginTypes {
	/**
	 * Several constants share a page: REGISTER and CHANGE_ACCOUNT_INFO both use RegisterNew.aspx,
	 * and both password actions use ResetPassword.aspx.
	 */
	REGISTER("RegisterNew.aspx"),
	CHANGE_PASSWORD("ResetPassword.aspx"),
	CHANGE_ACCOUNT_INFO("RegisterNew.aspx"),
	FORGOT_PASSWORD("ResetPassword.aspx"),
	LOGIN("login.aspx"),
	REGISTER_LOGIN("RegisterLogin.aspx"),
	ISO_COUNTRIES("isocountries.aspx"),
	RESEND_CONF_EMAIL("ResendConfEmail.aspx"),
	REQUEST_DISCLAIMER("RequestDisclaimer.aspx"),
	ACCEPT_DISCLAIMER("AcceptDisclaimer.aspx"),
	GET_TRADING_ACCOUNTS("GetTradingAccounts.aspx"),
	GET_TRADING_ACCOUNT_TYPES("GetTradingAccountTypes.aspx");
	
	/**
	 * Not final, so any code can reassign a constant's path.
	 */
	public String pagePath;
	
	private LoginTypes(String pagePath) {
		this.pagePath = pagePath;
	}
}
