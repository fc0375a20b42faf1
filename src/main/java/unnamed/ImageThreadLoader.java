/*
 * Downloads bitmaps from URLs on a worker and delivers them to callbacks on the thread that
 * created the loader. Decoded bitmaps are kept in a soft-reference cache keyed by the URL text.
 * LoadQueueWorker drains requestQueue front to back. A request whose cached reference still holds
 * a bitmap is answered from the cache. Otherwise downloadBitmap fetches and decodes the image, the
 * result is cached, and the callback is posted through mainHandler.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;

public class ImageThreadLoader {

    /**
     * Keys are URL strings. Soft references let the runtime reclaim bitmaps under memory pressure,
     * so a hit on a key can still yield no bitmap.
     */
    public final HashMap<String, SoftReference<Bitmap>> bitmapCache = new HashMap<String, SoftReference<Bitmap>>();
    /**
     * Requests are removed from index 0, so they are served in the order they were added.
     */
    public final ArrayList<ImageRequest> requestQueue = new ArrayList<ImageRequest>();
    public LoadQueueWorker loaderThread;
    /**
     * Created with no looper argument, so it is bound to the looper of the thread running the
     * constructor, and every posted callback runs there.
     */
    public final Handler mainHandler = new Handler();

    public ImageThreadLoader() {
        loaderThread = new LoadQueueWorker();
        new Thread(loaderThread);
    }

    public interface BitmapCallback {
        void onBitmapLoaded(Bitmap bitmap);
    }

    /**
     * A null callback still lets the download fill the cache; only the notification is skipped.
     */
    public final class ImageRequest {
        public URL url;
        public BitmapCallback callback;
    }

    public class LoadQueueWorker implements Runnable {

        public LoadQueueWorker() {
        }

        @Override
        public void run() {
            synchronized (this) {
                // Runs until the queue is empty and then returns, so requests added afterwards
                // need the worker to run again.
                while (requestQueue.size() > 0) {
                    final ImageRequest request = requestQueue.remove(0);

                    // A cached soft reference can already be cleared here, so the bitmap is taken
                    // once and the image is downloaded again when it is gone.
                    SoftReference<Bitmap> cachedReference = bitmapCache.get(request.url.toString());
                    final Bitmap cachedBitmap = cachedReference != null ? cachedReference.get() : null;
                    if (cachedBitmap != null) {
                        // Posting moves the callback off the worker thread onto mainHandler's
                        // thread.
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (request.callback != null) {
                                    request.callback.onBitmapLoaded(cachedBitmap);
                                }
                            }
                        });
                    } else {
                        // A failed download returns null; then nothing is cached and the callback
                        // for this request is never called.
                        final Bitmap bitmap = downloadBitmap(request.url);
                        if (bitmap != null) {
                            bitmapCache.put(request.url.toString(), new SoftReference<Bitmap>(bitmap));

                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (request.callback != null) {
                                        request.callback.onBitmapLoaded(bitmap);
                                    }
                                }
                            });
                        }
                    }
                }
            }
        }
    }

    /**
     * Opens the connection and decodes the whole response body with BitmapFactory. Returns null
     * when the URL cannot be opened, the read fails or the data is not a decodable image. Errors
     * are logged, not thrown.
     */
    public static Bitmap downloadBitmap(URL url) {
        InputStream inputStream = null;
        BufferedInputStream bufferedInputStream = null;
        Bitmap ret = null;

        try {
            URLConnection urlConnection = url.openConnection();
            urlConnection.connect();

            inputStream = urlConnection.getInputStream();

            bufferedInputStream = new BufferedInputStream(inputStream);

            ret = BitmapFactory.decodeStream(bufferedInputStream);
        } catch (MalformedURLException e) {
            Log.e("ImageThreadLoader", "Bad ad URL", e);
        } catch (java.io.IOException e) {
            Log.e("ImageThreadLoader", "Could not get remote ad image", e);
        } finally {
            // A failure while closing is only logged, and any bitmap already decoded is still
            // returned.
            try {
                if (inputStream != null) {
                    inputStream.close();
                }

                if (bufferedInputStream != null) {
                    bufferedInputStream.close();
                }
            } catch (IOException e) {
                Log.w("ImageThreadLoader", "Error closing stream.");
            }
        }

        return ret;
    }
}
