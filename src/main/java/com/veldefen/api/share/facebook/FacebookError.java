package com.veldefen.api.share.facebook;

public class FacebookError extends Throwable {
    public static final long serialVersionUID = 1L;

    /**
     * The error type.
     */
    public String mErrorType;

    /**
     * The error code.
     */
    public int mErrorCode = 0;

    /**
     * Leaves the type null and the code at 0.
     */
    public FacebookError(String message) {
        super(message);
    }

    /**
     * Constructor
     *
     * @param message   The error message.
     * @param type      The error type.
     * @param errorCode The error code
     */
    public FacebookError(String message, String type, int errorCode) {
        super(message);
        mErrorType = type;
        mErrorCode = errorCode;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public String getErrorType() {
        return mErrorType;
    }
}
