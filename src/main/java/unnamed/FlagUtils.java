/*
 * Packs int flags into one value by OR, and unpacks a value into the four known bits.
 */
package unnamed;

public final class FlagUtils
{
  public static final int[] flagBits = { 2, 1, 4, 8 };
  
  public static int combineFlags(int[] arrayOfInt)
  {
    if (arrayOfInt == null) {
      return 0;
    }
    int i = 0;
    for (int j : arrayOfInt) {
      i |= j;
    }
    return i;
  }
  
  /**
   * Counts matches first to size the array exactly, then fills it in flagBits order. Flags 7 gives
   * [2, 1, 4], and bits outside the four, such as 16, are dropped.
   */
  public static int[] splitFlags(int flags)
  {
    int count = 0;
    for (int bit : flagBits) {
      count += (flags & bit) == bit ? 1 : 0;
    }
    int[] result = new int[count];
    int index = 0;
    for (int bit : flagBits)
    {
      if ((flags & bit) == bit)
      {
        result[index] = bit;
        index++;
      }
    }
    return result;
  }
}
