/*
 * Lists login outcomes; the trailing numbers are ordinals, and the last three continue at 10, 11
 * and 12.
 */
package com.veldefen.ui;

public enum LoginStatus {
	SUCCESSFULL, //0
	DENIED_TO_USE_APPLICATION, //1
	INCORRECT_CREDENTIALS, //2
	FAILED_TO_START_SERVICE, //3
	MISSING_CREDENTIALS, //4
	INVALID_LICENSE, //5
	MISSING_CONFIGURATION_FILE, //6
	USER_NOT_FOUND, //7
	USER_NOT_CONFIRMED, //8
	ERROR, //9
	SERVER_ERROR,
	USER_PENDING_REQUEST,
	USER_DELETED;
}
