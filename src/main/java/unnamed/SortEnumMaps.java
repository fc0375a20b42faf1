/*
 * Holds five int arrays, one per sort enum, that turn a constant into a small case number. Each
 * array has one slot per constant, indexed by ordinal. The static block fills them in declaration
 * order, giving the listed constants 1, 2, 3 or 4 and leaving every other slot 0.
 */
package unnamed;

import com.veldefen.ui.alert.SortEnums$SortActiveTypes;
import com.veldefen.ui.alert.SortEnums$SortDeletedTypes;
import com.veldefen.ui.alert.SortEnums$SortDirection;
import com.veldefen.ui.alert.SortEnums$SortSentTypes;
import com.veldefen.ui.alert.SortEnums$SortTypes;

// Ordinal lookup tables for switches over the SortEnums types.
public class SortEnumMaps {
   /**
    * Sized from values().length, so a new constant gets a slot holding 0; for example, INSTRUMENT
    * maps to 1 and DELETION_DATE to 4.
    */
   public static final int[] $SwitchMap$com$veldefen$ui$alert$SortEnums$SortTypes = new int[SortEnums$SortTypes.values().length];
   /**
    * The next four arrays are assigned in the static block, each right before its entries are set.
    */
   public static final int[] $SwitchMap$com$veldefen$ui$alert$SortEnums$SortDeletedTypes;
   public static final int[] $SwitchMap$com$veldefen$ui$alert$SortEnums$SortSentTypes;
   public static final int[] $SwitchMap$com$veldefen$ui$alert$SortEnums$SortActiveTypes;
   public static final int[] $SwitchMap$com$veldefen$ui$alert$SortEnums$SortDirection;

   static {
      try {
         // Each store sits in its own try, so a constant missing from the enum at run time raises
         // NoSuchFieldError only for that entry and the remaining entries still get their numbers.
         $SwitchMap$com$veldefen$ui$alert$SortEnums$SortTypes[SortEnums$SortTypes.INSTRUMENT.ordinal()] = 1;
      } catch (NoSuchFieldError e) {}
      try {
         $SwitchMap$com$veldefen$ui$alert$SortEnums$SortTypes[SortEnums$SortTypes.CREATION_DATE.ordinal()] = 2;
      } catch (NoSuchFieldError e) {}
      try {
         $SwitchMap$com$veldefen$ui$alert$SortEnums$SortTypes[SortEnums$SortTypes.TRIGGERED_DATE.ordinal()] = 3;
      } catch (NoSuchFieldError e) {}
      try {
         $SwitchMap$com$veldefen$ui$alert$SortEnums$SortTypes[SortEnums$SortTypes.DELETION_DATE.ordinal()] = 4;
      } catch (NoSuchFieldError e) {}
      // Case numbers restart at 1 for each enum, so the same number means different constants in
      // different arrays.
      $SwitchMap$com$veldefen$ui$alert$SortEnums$SortDeletedTypes = new int[SortEnums$SortDeletedTypes.values().length];
      try {
         $SwitchMap$com$veldefen$ui$alert$SortEnums$SortDeletedTypes[SortEnums$SortDeletedTypes.INSTRUMENT.ordinal()] = 1;
      } catch (NoSuchFieldError e) {}
      try {
         $SwitchMap$com$veldefen$ui$alert$SortEnums$SortDeletedTypes[SortEnums$SortDeletedTypes.DELETION_DATE.ordinal()] = 2;
      } catch (NoSuchFieldError e) {}
      $SwitchMap$com$veldefen$ui$alert$SortEnums$SortSentTypes = new int[SortEnums$SortSentTypes.values().length];
      try {
         $SwitchMap$com$veldefen$ui$alert$SortEnums$SortSentTypes[SortEnums$SortSentTypes.INSTRUMENT.ordinal()] = 1;
      } catch (NoSuchFieldError e) {}
      try {
         $SwitchMap$com$veldefen$ui$alert$SortEnums$SortSentTypes[SortEnums$SortSentTypes.TRIGGERED_DATE.ordinal()] = 2;
      } catch (NoSuchFieldError e) {}
      $SwitchMap$com$veldefen$ui$alert$SortEnums$SortActiveTypes = new int[SortEnums$SortActiveTypes.values().length];
      try {
         $SwitchMap$com$veldefen$ui$alert$SortEnums$SortActiveTypes[SortEnums$SortActiveTypes.INSTRUMENT.ordinal()] = 1;
      } catch (NoSuchFieldError e) {}
      try {
         $SwitchMap$com$veldefen$ui$alert$SortEnums$SortActiveTypes[SortEnums$SortActiveTypes.CREATION_DATE.ordinal()] = 2;
      } catch (NoSuchFieldError e) {}
      // For SortDirection, ASCENDING maps to 1 and DESCENDING to 2.
      $SwitchMap$com$veldefen$ui$alert$SortEnums$SortDirection = new int[SortEnums$SortDirection.values().length];
      try {
         $SwitchMap$com$veldefen$ui$alert$SortEnums$SortDirection[SortEnums$SortDirection.ASCENDING.ordinal()] = 1;
      } catch (NoSuchFieldError e) {}
      try {
         $SwitchMap$com$veldefen$ui$alert$SortEnums$SortDirection[SortEnums$SortDirection.DESCENDING.ordinal()] = 2;
      } catch (NoSuchFieldError e) {}
   }
}
