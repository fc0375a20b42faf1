package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * This class reads a set of double values stored as packed longs,
 * each one the difference to the previous value.
 *
 */
public class ScaledDoubleReader {
	/**
     * Reads data from an input stream for a set of scaled double values.
     * Each packed long read is added to the running total, which is then
     * divided by 10 to the power of {@code scaling}.
     * It reads data for all 'length' items.
     *
     * @param output  the array to fill; its length is the number of values read
     * @param scaling the power of ten each value is divided by
     * @param in      the stream to read from
     * @throws IOException if reading fails
     */
    public static final void readScaledDoubles(double[] output, int scaling,
            final DataInputStream in) throws IOException {
    	// Each packed long is a delta added to a running long total, so rounding never builds up.
    	// With scaling 2, deltas 12345 and 5 give 123.45 and 123.50.
    	double pow = Math.pow(10.0, scaling);
    	
    	long val = 0;
    	byte[] workBuffer = new byte[9];
    	// An empty output array reads nothing from the stream.
    	for (int i=0; i<output.length; ++i) {
    		val += PackedLong.readPacked(in, workBuffer);
    		output[i] = ((double)val) / pow;
    	}
    }
}
