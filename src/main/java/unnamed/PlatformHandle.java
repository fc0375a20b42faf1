/*
 * Picks a PlatformImpl once at construction by Android SDK level, the API 28 variant from Android
 * P up and the legacy one below, passing the same three arguments; equality and hashing delegate
 * to that impl.
 */
package unnamed;

import android.os.Build;

public final class PlatformHandle {
   /**
    * Public and not final, so it can be replaced after construction; equals and hashCode read it
    * on each call.
    */
   public PlatformImpl impl;

   public PlatformHandle(String name, int firstValue, int secondValue) {
      // API 28 and newer get their own implementation
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
         this.impl = new PlatformImplApi28(name, firstValue, secondValue);
      } else {
         this.impl = new PlatformImplLegacy(name, firstValue, secondValue);
      }

   }

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof PlatformHandle)) {
         return false;
      } else {
         return this.impl.equals(((PlatformHandle)other).impl);
      }
   }

   @Override
   public int hashCode() {
      return this.impl.hashCode();
   }
}
