package unnamed;

import android.accounts.Account;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

/**
 * A Play services API, with the options its clients are made with and the kinds of client.
 */
public final class ServiceContract2<O extends ServiceContract2.Options> {

    /** Any client of an API. */
    public interface AnyClient {
    }

    /** A client connected to the service of an API. */
    public interface Client extends AnyClient {
    }

    /** The options an API client is made with. */
    public interface Options {
        /** Options naming the signed-in account to use. */
        interface SignInAccountOptions extends Options {
            GoogleSignInAccount getSignInAccount();
        }

        /** Options naming the account to use. */
        interface AccountOptions extends Options {
            Account getAccount();
        }
    }
}
