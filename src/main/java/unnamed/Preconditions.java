package unnamed;

/**
* Functions to test preconditions.
*/
public class Preconditions {

  /**
   * Checks that an integer is nonnegative.
   *
   * @param i The integer to be tested.
   * @return The verified integer.
   * @exception IllegalArgumentException Thrown if {@code i} is negative.
   */
  public static int checkNonNegative(int i) {
    if (i < 0) {
      // Thrown without a message.
      throw new IllegalArgumentException();
    }
    // Returning the value lets the check be used inline in an assignment.
    return i;
  }

  /**
   * Checks that a pointer is non-null.
   *
   * @param <T> The element type.
   * @param reference The pointer to be checked.
   * @return The checked pointer.
   * @throws NullPointerException Thrown if {@code reference} is null.
   */
  public static <T extends Object> T requireNonNull(T reference) 
  {
    if (reference == null) {
      throw new NullPointerException();
    }
    return reference;
  }

  /**
   * Checks that a pointer is non-null, and provides an error
   * message on failure.
   *
   * @param <T> The element type.
   * @param reference The pointer to be checked.
   * @param errorMessage The exception message on failure.
   * @return The checked pointer.
   * @exception NullPointerException Thrown if {@code reference} is null.
   */
  public static <T extends Object> T requireNonNullWithMessage(T reference, 
                                                               Object errorMessage) {
    if (reference == null) {
      // A null message becomes the text "null".
      throw new NullPointerException(String.valueOf(errorMessage));
    }
    return reference;
  }

  /**
   * Checks that an argument condition holds.
   *
   * @param expression The condition to be tested.
   * @exception IllegalArgumentException Thrown if {@code expression} is false.
   */
  public static void checkArgument(boolean expression) {
    if (!expression) {
      throw new IllegalArgumentException();
    }
  }

  /**
   * Checks that a string is neither null nor empty.
   *
   * @param s The string to be checked.
   * @return The checked string.
   * @exception IllegalArgumentException Thrown if {@code s} is null or empty.
   */
  public static String checkNotEmpty(String s) {
    if (s == null || s.length() == 0) {
      throw new IllegalArgumentException("Given String is empty or null");
    }
    return s;
  }

}
