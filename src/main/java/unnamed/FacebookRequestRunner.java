package unnamed;

import android.os.Bundle;

import com.veldefen.api.share.facebook.FacebookError;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

import org.json.JSONException;

/**
 * Performs a request in the background and invokes the appropriate callback.
 */
public class FacebookRequestRunner {
    public static interface RequestListener {
        public abstract void onComplete(String response, final Object state);
        public abstract void onIOException(IOException e, final Object state);
        public abstract void onMalformedURLException(MalformedURLException e, final Object state);
        public abstract void onFileNotFoundException(FileNotFoundException e, final Object state);
        public abstract void onJsonException(JSONException e, final Object state);
        public abstract void onFacebookError(FacebookError e, final Object state);
    }

    public FacebookSession client;

    /**
     * Constructor.
     *
     * @param client
     *            Facebook.
     */
    public FacebookRequestRunner(FacebookSession client) {
        this.client = client;
    }

    /**
     * Runs the request on a new thread and reports the result to the listener.
     *
     * @param path
     *            Action path
     * @param params
     *            (optional) Parameters
     * @param methodHTTP
     *            HTTP method
     * @param listener
     *            Callback interface
     * @param state
     *            callback state to differentiate between multiple requests.
     */
    public void request(final String path, final Bundle params,
                        final String methodHTTP, final RequestListener listener,
                        final Object state) {
        // Each request starts its own thread, and the listener is called on that thread, not the
        // caller's.
        new Thread() {
            @Override
            public void run() {
                try {
                    String response = client.request(path, params,
                            methodHTTP);
                    // The result is only checked here; onComplete receives the raw response, and
                    // only after parsing succeeds.
                    FacebookUtil.parseJson(response);
                    listener.onComplete(response, state);
                } catch (FileNotFoundException e) {
                    listener.onFileNotFoundException(e, state);
                } catch (MalformedURLException e) {
                    listener.onMalformedURLException(e, state);
                } catch (IOException e) {
                    // Runtime exceptions are not caught here, so they end the thread without
                    // calling the listener.
                    listener.onIOException(e, state);
                } catch (JSONException e) {
                    listener.onJsonException(e, state);
                } catch (FacebookError e) {
                    listener.onFacebookError(e, state);
                }
            }
        }.start();
    }
}
