/*
 * Stream helpers in which copy calls copyWithCloseOption, which calls copyWithBufferSize with a
 * 1024-byte buffer.
 */
package unnamed;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.annotation.Nullable;

public final class IoUtils {
    public static void closeQuietly(@Nullable Closeable closeable) {
        if (closeable != null) {
            try {
                // Any IOException from close is caught and dropped.
                closeable.close();
            } catch (IOException e) {
            }
        }
    }

    public static long copy(InputStream in, OutputStream out) throws IOException {
        return copyWithCloseOption(in, out, false);
    }

    public static long copyWithBufferSize(InputStream in, OutputStream out, boolean closeStreams, int bufferSize) throws IOException {
        long totalCount = 0;
        byte[] buffer = new byte[bufferSize];
        try {
            while (true) {
                int bytesRead = in.read(buffer, 0, bufferSize);
                // A read returning -1 marks end of stream, and the total byte count copied so far
                // is returned.
                if (bytesRead == -1) {
                    return totalCount;
                }
                totalCount += bytesRead;
                out.write(buffer, 0, bytesRead);
            }
        } finally {
            // Runs in finally, so when closing is asked for, both streams are closed even if a
            // read or write throws.
            if (closeStreams) {
                closeQuietly(in);
                closeQuietly(out);
            }
        }
    }

    public static long copyWithCloseOption(InputStream in, OutputStream out, boolean closeStreams) throws IOException {
        return copyWithBufferSize(in, out, closeStreams, 1024);
    }
}
