/*
 * Callback that, given the route and a response, yields a follow-up Request or null when there is
 * none.
 */
package unnamed;

import java.io.IOException;

import javax.annotation.Nullable;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;

public interface Interceptor {
  /** Always answers with null. */
  Interceptor NO_OP = new Interceptor() {
    @Override
    public Request intercept(Route route, Response response) {
      return null;
    }
  };

  @Nullable Request intercept(Route route, Response response)
      throws IOException;
}
