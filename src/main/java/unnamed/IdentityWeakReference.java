/*
 * Weak reference to a Throwable whose hash comes from the referent's identity and is captured
 * once, so the hash stays the same after the referent is cleared.
 */
package unnamed;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

/**
 *  A WeakReference subclass that compares based on the referenced objects' identities.
 */
public final class IdentityWeakReference extends WeakReference<Throwable> {
  public final int identityHash;
  
  public IdentityWeakReference(Throwable referent, ReferenceQueue<Throwable> queue) {
    super(referent, queue);
    if (referent == null) {
      throw new NullPointerException("The referent cannot be null");
    }
    // Captured now because get() may later return null.
    identityHash = System.identityHashCode(referent);
  }
  
  @Override
  public boolean equals(Object other) {
    if (other == null || other.getClass() != IdentityWeakReference.class) {
      return false;
    }
    if (this == other) {
      return true;
    }
    IdentityWeakReference otherRef = (IdentityWeakReference) other;
    // Two cleared references with equal stored hashes compare equal, because both get() calls
    // return null.
    return identityHash == otherRef.identityHash && get() == otherRef.get();
  }
  
  @Override
  public int hashCode() {
    return identityHash;
  }
}
