package unnamed;

/**
 * The sign-in options of an API client; DEFAULT asks for nothing beyond the plain sign-in.
 */
public final class SignInClientOptions {
    public static final SignInClientOptions DEFAULT = new SignInClientOptions();
}
