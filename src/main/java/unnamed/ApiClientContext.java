/*
 * Builds the API clients of one service. buildClientSettings takes the account and granted scopes
 * from `options` and the class and package name from `context`. createClient passes those
 * settings, with the options and the listener, to the service's client builder, and
 * createSignInClient wraps them in a SignInConnection. The fields are public and set from outside,
 * so `options`, `context` and `api` must be set before either create method runs; a null `context`
 * fails in buildClientSettings.
 */
package unnamed;

import android.accounts.Account;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Scope;

import java.util.Collections;
import java.util.Set;

/**
 * Creates the API clients of one service for this application.
 *
 * @see ServiceContract2
 */
public class ApiClientContext<O extends ServiceContract2.Options> {
    public ServiceContract2<O> api;
    public O options;
    public ClientKey<O> clientKey;
    public Context context;
    public int clientId;

    /**
     * Build the client settings corresponding to this client.
     */
    public ApiClientSettings.ClientSettingsBuilder buildClientSettings() {
        ApiClientSettings.ClientSettingsBuilder builder = new ApiClientSettings.ClientSettingsBuilder();
        O clientOptions = options;
        GoogleSignInAccount signIn;
        Account account;
        // The account comes from the sign-in account when the options carry one that is not null.
        // Otherwise it comes from AccountOptions, or is null when the options implement neither
        // interface.
        if (clientOptions instanceof ServiceContract2.Options.SignInAccountOptions
                && (signIn = ((ServiceContract2.Options.SignInAccountOptions) clientOptions).getSignInAccount()) != null) {
            account = signIn.getAccount();
        } else {
            O accountOptions = options;
            account = accountOptions instanceof ServiceContract2.Options.AccountOptions
                    ? ((ServiceContract2.Options.AccountOptions) accountOptions).getAccount() : null;
        }
        builder.setAccount(account);
        O signInOptions = options;
        GoogleSignInAccount grantedAccount;
        Set<Scope> grantedScopes;
        // The same sign-in test is repeated for scopes. Without a sign-in account the set is
        // empty, and addScopes still creates an empty scope set in the builder.
        if (signInOptions instanceof ServiceContract2.Options.SignInAccountOptions
                && (grantedAccount = ((ServiceContract2.Options.SignInAccountOptions) signInOptions).getSignInAccount()) != null) {
            grantedScopes = grantedAccount.getGrantedScopes();
        } else {
            grantedScopes = Collections.emptySet();
        }
        builder.addScopes(grantedScopes);
        // This is the runtime class of the context, for example an Application subclass, not the
        // declared type.
        builder.setClientClassName(context.getClass().getName());
        builder.setClientPackageName(context.getPackageName());
        return builder;
    }

    public final int getClientId() {
        return clientId;
    }

    public ServiceContract2.Client createClient(Looper looper, ApiManager.ConnectionFailedListener<O> listener) {
        ApiClientSettings settings = buildClientSettings().build();
        // The same listener object fills both listener positions of buildClient.
        return this.api.getClientBuilder().buildClient(
                this.context,
                looper,
                settings,
                this.options,
                listener,
                listener);
    }

    public SignInConnection createSignInClient(Context context, Handler handler) {
        // A new settings object is built on every call, so later changes to `options` show up in
        // the next client.
        final ApiClientSettings settings = buildClientSettings().build();
        return new SignInConnection(context, handler, settings);
    }

    public final ClientKey<O> getClientKey() {
        return clientKey;
    }
}
