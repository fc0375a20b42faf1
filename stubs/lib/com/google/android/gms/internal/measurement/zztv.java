// Stand-in for the output stream class that Google Play services' measurement code shades from protobuf-lite: a writer into a byte array; the copies that compile only make one and ask how much room is left.
package com.google.android.gms.internal.measurement;

public abstract class zztv {

	/** A writer that fills buffer from its start. */
	public static zztv newInstance(byte[] buffer) {
		return new ArrayWriter(buffer);
	}

	/** Bytes of the buffer not written yet. */
	public abstract int spaceLeft();

	private static final class ArrayWriter extends zztv {
		private final byte[] buffer;
		private int position;

		ArrayWriter(byte[] buffer) {
			this.buffer = buffer;
		}

		@Override
		public int spaceLeft() {
			return buffer.length - position;
		}
	}
}
