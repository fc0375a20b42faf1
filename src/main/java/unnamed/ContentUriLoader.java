package unnamed;

import android.content.ContentResolver;
import android.content.Context;

import com.squareup.picasso.Picasso;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class ContentUriLoader extends RequestResultHolder {
  public final Context context;

  public ContentUriLoader(Context context) {
    this.context = context;
  }

  @Override public boolean canHandleRequest(RequestData data) {
    return "content".equals(data.uri.getScheme());
  }

  @Override public RequestResultHolder.LoadResult load(RequestData data, int networkPolicy) throws IOException {
    // openInputStream throws FileNotFoundException if the URI cannot be opened. The result is
    // reported as loaded from disk.
    InputStream is = openStream(data);
    DecodedImage decodedImage = ImageDecoder.decode(is);
    return new RequestResultHolder.LoadResult(decodedImage, Picasso.LoadedFrom.DISK);
  }

  public InputStream openStream(RequestData data) throws FileNotFoundException {
    ContentResolver contentResolver = context.getContentResolver();
    return contentResolver.openInputStream(data.uri);
  }
}
