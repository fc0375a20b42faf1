/*
 * Converts a stored flag value to a Long: a Long passes through and a String is parsed in base 10.
 * Anything else, including null or text such as "4.2", is logged with the flag name and returns
 * null.
 */
package unnamed;

import android.util.Log;

public final class LongFlag extends CacheManager {


   public LongFlag(SettingsStore store, String flag, Long defValue) {
      super(store, flag, defValue, null);
   }

   public final Long parseLong(Object obj) {
      if (obj instanceof Long) {
         return (Long)obj;
      } else {
         if (obj instanceof String) {
            try {
               return Long.parseLong((String)obj);
            }
            catch (NumberFormatException ne){
               // not a number, logged below
            }
         }


         String name = super.getFlagName();
         String s = String.valueOf(obj);
         // The capacity 25 is the length of the fixed text: 23 for the prefix plus 2 for the
         // separator.
         Log.e("PhenotypeFlag", (new StringBuilder(25 + String.valueOf(name).length() + String.valueOf(s).length())).append("Invalid long value for ").append(name).append(": ").append(s).toString());
         return null;
      }
   }

   @Override
   public final Object parseValue(Object value) {
      return this.parseLong(value);
   }
}
