package unnamed;

import android.accounts.Account;
import android.support.v4.util.ArraySet;
import android.view.View;

import com.google.android.gms.common.api.Scope;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nullable;

/**
 * Account, scopes and client identity used to create an API client.
 */
public final class ApiClientSettings {

    /**
     * The account to use for the client.
     */
    public final Account account;
    /**
     * Exactly the scopes given to the constructor, read-only, or empty when none were given.
     */
    public final Set<Scope> requestedScopes;
    /**
     * The requested scopes plus the scopes of every optional service, read-only.
     */
    public final Set<Scope> allScopes;

    /**
     * App code package name.
     */
    public final String clientPackageName;

    /**
     * App code class name.
     */
    public final String clientClassName;
    public final SignInClientOptions clientOptions;
    public final Map<ServiceContract2<?>, ScopeHolder> optionalApis;
    /**
     * The only field that can change after construction, through setServiceId. It is null until
     * set.
     */
    public Integer serviceId;

    /**
     * Null scopes and a null optional-service map become empty collections, so both scope sets are
     * never null.
     */
    public ApiClientSettings(Account account,
                          Set<Scope> scopes,
                          Map<ServiceContract2<?>, ScopeHolder> optionalScopes,
                          int gravityForView,
                          View view,
                          String clientPackageName,
                          String clientClassName,
                          SignInClientOptions clientOptions) {
        this.account = account;
        // This is a read-only view, not a copy, so later changes to the passed set still show
        // through here but not in allScopes.
        requestedScopes = (scopes == null ? Collections.EMPTY_SET : Collections.unmodifiableSet(scopes));
        optionalApis = optionalScopes == null ? Collections.EMPTY_MAP : optionalScopes;
        this.clientPackageName = clientPackageName;
        this.clientClassName = clientClassName;
        this.clientOptions = clientOptions;
        // the requested scopes plus the scopes of every optional service
        Set allScopes = new HashSet(this.requestedScopes);
        for (ScopeHolder s : this.optionalApis.values()) {
            // Every ScopeHolder in the map needs non-null scopes, or addAll throws
            // NullPointerException.
            allScopes.addAll(s.scopes);
        }
        this.allScopes = Collections.unmodifiableSet(allScopes);
    }

    @Nullable
    public final Account getAccount() {
        return this.account;
    }

    /**
     * Returns the account, or a default Google account when none is set.
     */
    public final Account getAccountOrDefault() {
        if (this.account != null) {
            return this.account;
        } else {
            // A new placeholder account of the standard Google type is created on each call.
            return new Account("<<default account>>", "com.google");
        }
    }

    public final Set<Scope> getAllScopes() {
        return allScopes;
    }

    @Nullable
    public final Integer getServiceId() {
        return serviceId;
    }

    /**
     * Returns the class name of the app code using the client.
     */
    @Nullable
    public final String getClientClassName() {
        return clientClassName;
    }

    /**
     * Returns the package name of the app using the client.
     */
    @Nullable
    public final String getClientPackageName() {
        return clientPackageName;
    }

    /**
     * Returns the set of scopes requested by the client.
     */
    public final Set<Scope> getRequestedScopes() {
        return requestedScopes;
    }

    @Nullable
    public final SignInClientOptions getClientOptions() {
        return clientOptions;
    }

    public final void setServiceId(Integer serviceId) {
        this.serviceId = serviceId;
    }

    /**
     * Builder for {@link ApiClientSettings}.
     */
    public static final class ClientSettingsBuilder {
        public Account account;
        /**
         * Created lazily by addScopes. If addScopes is never called, this stays null and the
         * settings get an empty scope set.
         */
        public ArraySet<Scope> scopes;
        public Map<ServiceContract2<?>, ScopeHolder> optionalApis;
        public View view;
        public String clientPackageName;
        public String clientClassName;
        /**
         * Passed to the settings constructor as gravityForView.
         */
        public int flags = 0;
        public SignInClientOptions clientOptions = SignInClientOptions.DEFAULT;

        /**
         * Repeated calls accumulate scopes, and duplicates collapse because the target is a set.
         */
        public final ClientSettingsBuilder addScopes(Collection<Scope> collection) {
            if (this.scopes == null) {
                this.scopes = new ArraySet<>();
            }
            this.scopes.addAll(collection);
            return this;
        }

        /**
         * Builds the settings configured by this builder.
         */
        public final ApiClientSettings build() {
            // The builder's own scope set is passed and only wrapped, so adding scopes after build
            // also changes the requested scopes of settings already built.
            return new ApiClientSettings(this.account, this.scopes, this.optionalApis, this.flags, this.view, this.clientPackageName, this.clientClassName, this.clientOptions);
        }

        public final ClientSettingsBuilder setAccount(Account account) {
            this.account = account;
            return this;
        }

        public final ClientSettingsBuilder setClientClassName(String clientClassName) {
            this.clientClassName = clientClassName;
            return this;
        }

        public final ClientSettingsBuilder setClientPackageName(String clientPackageName) {
            this.clientPackageName = clientPackageName;
            return this;
        }
    }

    /**
     * Holds the scopes of one service.
     */
    public static final class ScopeHolder {
        /**
         * Must be non-null for any holder put in the optional services map.
         */
        public Set<Scope> scopes;
    }
}
