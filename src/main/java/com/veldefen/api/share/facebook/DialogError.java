/*
 * A throwable that carries a dialog failure message together with an error code and the URL that
 * failed.
 */
package com.veldefen.api.share.facebook;

public class DialogError extends Throwable {
    public static final long serialVersionUID = 1L;

    public int mErrorCode;
    public String mFailingUrl;

    public DialogError(String message, int errorCode, String failingUrl) {
        super(message);
        mErrorCode = errorCode;
        mFailingUrl = failingUrl;
    }
}
