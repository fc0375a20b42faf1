/*
 * Lets Picasso load images from content URIs: canHandleRequest accepts only the content scheme,
 * and load opens the URI through the context's content resolver and returns the stream marked as
 * loaded from disk.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Request;
import com.squareup.picasso.RequestHandler;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class ContentUriLoader extends RequestHandler {
  public final Context context;

  public ContentUriLoader(Context context) {
    this.context = context;
  }

  @Override public boolean canHandleRequest(Request data) {
    // Putting the literal first means a URI with no scheme yields false rather than a null
    // dereference.
    return "content".equals(data.uri.getScheme());
  }

  @Override public RequestHandler.Result load(Request data, int networkPolicy) throws IOException {
    // A missing resource raises FileNotFoundException, an IOException, which propagates out of
    // load.
    InputStream is = openStream(data);
    return new RequestHandler.Result(is, Picasso.LoadedFrom.DISK);
  }

  public InputStream openStream(Request data) throws FileNotFoundException {
    ContentResolver contentResolver = context.getContentResolver();
    return contentResolver.openInputStream(data.uri);
  }
}
