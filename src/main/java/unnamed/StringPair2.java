/*
 * Immutable pair of two strings, set once in the constructor.
 */
package unnamed;

public class StringPair2 {
	
	public final String first;
	public final String second;
	
	
	public String getSecond() {
		return second;
	}
	public String getFirst() {
		return first;
	}
	public StringPair2(String first, String second) {
		this.first = first;
		this.second = second;
	}

	
}
