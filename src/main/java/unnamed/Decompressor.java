/*
 * Inflates one slice of a byte array that holds raw deflate data, which has no zlib header.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.Inflater;
import java.util.zip.InflaterInputStream;

/**
* Inflates a range of raw deflate-compressed bytes.
*/
public class Decompressor
{
	public static byte[] inflate(byte[] bytes, int position, int increment)
	{
		ByteArrayInputStream inputstream = new ByteArrayInputStream(bytes, position, increment);
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream(increment);
		// Passing true selects raw deflate without a header or checksum.
		Inflater inflater = new Inflater(true);
		InflaterInputStream inflaterStream = new InflaterInputStream(inputstream, inflater);
		try
		{
			// Reads one byte at a time until the stream reports end of data.
			for (int value; (value = inflaterStream.read()) != -1; )
			{
				outputStream.write(value);
			}
			outputStream.close();
			inputstream.close();
		}
		catch (IOException ioe)
		{
 			// On error the bytes inflated so far are returned.
		}
		finally
		{
			// Frees the inflater's native memory on every path, including errors.
			inflater.end();
		}
		return outputStream.toByteArray();
	}
}
