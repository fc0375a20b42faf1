/*
 * Reads cached sign-in accounts from a private SharedPreferences file through a process-wide
 * singleton. getInstance creates that instance once, under the static lock, from the application
 * context. getDefaultAccount reads the stored default account id, and readAccount then parses the
 * JSON stored under "googleSignInAccount:<id>". Each preference read holds the instance lock.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import javax.annotation.Nullable;
import javax.annotation.concurrent.GuardedBy;

import org.json.JSONException;

public class SignInAccountCache {
    public static final Lock sLock = new ReentrantLock();
    @GuardedBy("sLk")
    public static SignInAccountCache instance;
    public final Lock lock = new ReentrantLock();
    @GuardedBy("mLk")
    public final SharedPreferences prefs;

    public SignInAccountCache(Context context) {
        prefs = context.getSharedPreferences("com.google.android.gms.signin", Context.MODE_PRIVATE);
    }

    public static SignInAccountCache getInstance(Context context) {
        Preconditions.requireNonNull(context);
        sLock.lock();
        try {
            if (instance == null) {
                // Storing the application context stops the singleton from keeping alive whatever
                // context the caller passed.
                instance = new SignInAccountCache(context.getApplicationContext());
            }
            return instance;
        } finally {
            sLock.unlock();
        }
    }

    /**
     * Joins the two parts with a colon, e.g. ("googleSignInAccount", "abc") gives
     * "googleSignInAccount:abc"; a null part appears as "null".
     */
    public static String createKey(String prefix, String value) {
        return new StringBuilder(String.valueOf(prefix).length() + 1 + String.valueOf(value).length()).append(prefix).append(":").append(value).toString();
    }

    @Nullable
    public GoogleSignInAccount getDefaultAccount() {
        return readAccount(getValue("defaultGoogleSignInAccount"));
    }

    @Nullable
    public final GoogleSignInAccount readAccount(String googleSignInAccount) {
        // A null or empty id, as when no default is stored, returns null without a second lookup;
        // JSON that fails to parse also returns null.
        if (TextUtils.isEmpty(googleSignInAccount)) {
            return null;
        }
        String value = getValue(createKey("googleSignInAccount", googleSignInAccount));
        if (value != null) {
            try {
                return GoogleSignInAccount.fromJson(value);
            } catch (JSONException e) {
            }
        }
        return null;
    }

    @Nullable
    public final String getValue(String key) {
        this.lock.lock();
        try {
            return this.prefs.getString(key, null);
        } finally {
            this.lock.unlock();
        }
    }
}
