/*
 * Null-safe emptiness test; whitespace-only strings count as non-empty.
 */
package unnamed;

public class Strings
{
	public static boolean isNullOrEmpty(String str)
	{
		return str == null || str.isEmpty();
	}
}
