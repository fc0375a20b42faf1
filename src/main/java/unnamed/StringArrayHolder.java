/*
 * Holds a String array supplied at construction and returns it from getValues.
 */
package unnamed;

public class StringArrayHolder {
	public String[] values;

	public StringArrayHolder(String[] values, int unused)
	{
		this.values = values;
	}
	
	public String[] getValues()
	{
		return values;
	}
}
