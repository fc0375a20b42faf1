package unnamed;

import android.accounts.Account;
import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Scope;

import java.util.Set;

/**
 * A Play services API, with the options its clients are made with and the kinds of client.
 */
public final class ServiceContract2<O extends ServiceContract2.Options> {

    /** Any client of an API. */
    public interface AnyClient {
    }

    /** A client connected to the service of an API. */
    public interface Client extends AnyClient {
        /** Whether the client needs Google Play services of at least getSlotId's version. */
        boolean isSlotSupported();

        /** The lowest Play services version the client works with. */
        int getSlotId();

        /** Whether the client gets its service only after sign-in. */
        boolean requiresSignIn();

        /** Fetches the service for the account and scopes (none before sign-in). */
        void getRemoteService(IInterface accountAccessor, Set<Scope> scopes);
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

    public final String name;
    public final ClientBuilder<?, O> clientBuilder;

    public ServiceContract2(String name, ClientBuilder<?, O> clientBuilder) {
        this.name = name;
        this.clientBuilder = clientBuilder;
    }

    public ClientBuilder<?, O> getClientBuilder() {
        return clientBuilder;
    }

    /** Makes the client of an API from the client settings and the API's options. */
    public abstract static class ClientBuilder<C extends Client, O> {
        public abstract C buildClient(Context context, Looper looper, ApiClientSettings settings, O options,
                ApiManager.ConnectionFailedListener<?> connectionCallbacks,
                ApiManager.ConnectionFailedListener<?> failedListener);
    }

    /** What a simple API client tells its ServiceClient: the service, action and interface. */
    public interface SimpleClient<T extends IInterface> extends AnyClient {
        void setState(int state, T service);

        String getServiceName();

        T createInterface(IBinder binder);

        String getActionName();
    }
}
