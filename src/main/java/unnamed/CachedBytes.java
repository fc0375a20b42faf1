/*
 * Loads the certificate bytes through the subclass's loadBytes only when needed, keeps them behind
 * a weak reference, and reloads them under the instance lock whenever the garbage collector has
 * cleared the cached array.
 */
package unnamed;

import java.lang.ref.WeakReference;

public abstract class CachedBytes extends CertificateHolder {

	public WeakReference<byte[]> cachedBytes = EMPTY_REF;
	public static final WeakReference<byte[]> EMPTY_REF = 
			new WeakReference<byte[]>(
					null);

	public CachedBytes(byte[] seed) {
		super(seed);
	}

	@Override
	public final byte[] getCertificateBytes() {
		synchronized (this) {
			byte[] bytes = this.cachedBytes.get();
			if(bytes == null) {
				bytes = this.loadBytes();
				this.cachedBytes = new WeakReference<byte[]>(bytes);
			}
			return bytes;
		}
	}

	public abstract byte[] loadBytes();
}
