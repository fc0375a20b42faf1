package unnamed;

import android.content.Context;
import android.net.Uri;

import com.squareup.picasso.Picasso;

import java.io.IOException;

public class FileUriRequestHandler extends ContentUriLoader {

    public FileUriRequestHandler(Context context) {
        super(context);
    }

    @Override
    public boolean matchesFileScheme(RequestData data) {
        return "file".equals(data.uri.getScheme());
    }

    @Override
    public ImageRequestHandler.LoadResult loadOrientedBitmap(RequestData data, int exifOrientation)
            throws IOException {

        // The image is decoded from the stream. Its orientation is read separately from the file
        // path, so the file is opened twice.
        DecodedImage decoded = ImageDecoder.decode(openStream(data));

        return new ImageRequestHandler.LoadResult(null, decoded,
                Picasso.LoadedFrom.DISK, readExifOrientation(data.uri));
    }

    public static int readExifOrientation(Uri uri) throws IOException {
        ExifReader reader = new ExifReader(uri.getPath());
        // Defaults to 1 when the file has no Orientation tag.
        int exifRotation = reader.getIntAttribute("Orientation", 1);

        return exifRotation;
    }

}
