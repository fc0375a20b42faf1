/*
 * Holds a type code and a map of byte keys to strings, which is filled either by put or by reading
 * from a stream.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.HashMap;

public class GeneralMappedWrapper {
	public HashMap<Byte, String> parameters = new HashMap<Byte, String>();
	public int wrapperType = -1;
	
	public void put (byte key, String value) {
		// Null and empty values are dropped here, while readFrom stores whatever it reads.
		if (value != null && value.length() > 0) {
			parameters.put (key, value);
		}
	}

	public HashMap<Byte, String> getParameters() {
		return parameters;
	}
	
	public void readFrom (DataInputStream dataPack) throws IOException {
		// type, pair count, then key byte / UTF value pairs
		wrapperType = dataPack.readUnsignedByte();
		// The pair count is a single unsigned byte, so there are at most 255 pairs; repeated keys
		// overwrite, and entries already in the map stay.
		int length = dataPack.readUnsignedByte();
		for (int i=0; i<length; i++) {
			parameters.put(dataPack.readByte(), dataPack.readUTF());
		}
	}

	@Override
	public String toString() {
		return "GeneralMappedWrapper [wrapperType=" + wrapperType
				+ ", parameters=" + parameters + "]\n";
	}
	
}
