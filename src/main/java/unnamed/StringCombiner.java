/*
 * Contract for merging two strings into one result string.
 */
package unnamed;

public interface StringCombiner {

	public String combine(String str1, String str2);
}
