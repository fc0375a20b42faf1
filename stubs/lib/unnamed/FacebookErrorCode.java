package unnamed;

/**
 * Stand-in for the Facebook SDK's Graph API error codes that the share screen tells apart.
 */
public final class FacebookErrorCode {

    /** API session: the user must sign in again. */
    public static final int AUTHORIZATION_REQUIRED = 102;
    /** The access token is missing, expired or invalid. */
    public static final int OAUTH_REQUIRED = 190;
    /** The post was refused for lack of a permission. */
    public static final int FAILED_SHARING_OPTION_1 = 200;
    /** The same message was posted twice. */
    public static final int FAILED_SHARING_OPTION_2 = 506;
    /** The user changed the password or removed the app's permissions. */
    public static final int REAUTHORIZATION_REQUIRED = 2500;

    private FacebookErrorCode() {
    }
}
