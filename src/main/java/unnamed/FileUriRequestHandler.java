package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Request;
import com.squareup.picasso.RequestHandler;

import java.io.IOException;
import java.io.InputStream;

public class FileUriRequestHandler extends ContentUriLoader {

    public FileUriRequestHandler(Context context) {
        super(context);
    }

    @Override
    public boolean canHandleRequest(Request data) {
        return "file".equals(data.uri.getScheme());
    }

    @Override
    public RequestHandler.Result load(Request data, int networkPolicy)
            throws IOException {

        // The image is decoded from the stream. Its orientation is read separately from the file
        // path, so the file is opened twice. Picasso 2.5.2 keeps a result that carries the
        // orientation to itself, so the bitmap is turned upright here.
        InputStream stream = openStream(data);
        Bitmap decoded;
        try {
            decoded = BitmapFactory.decodeStream(stream);
        } finally {
            stream.close();
        }

        return new RequestHandler.Result(rotate(decoded, readExifOrientation(data.uri)),
                Picasso.LoadedFrom.DISK);
    }

    public static int readExifOrientation(Uri uri) throws IOException {
        ExifInterface reader = new ExifInterface(uri.getPath());
        // Defaults to 1 when the file has no Orientation tag.
        return reader.getAttributeInt("Orientation", 1);
    }

    /**
     * Turns the bitmap by the EXIF orientation: 3 is 180 degrees, 6 is 90 and 8 is 270; other
     * values leave it as it is.
     */
    public static Bitmap rotate(Bitmap bitmap, int exifOrientation) {
        int degrees;
        switch (exifOrientation) {
            case 3:
                degrees = 180;
                break;
            case 6:
                degrees = 90;
                break;
            case 8:
                degrees = 270;
                break;
            default:
                return bitmap;
        }
        if (bitmap == null) {
            return null;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

}
