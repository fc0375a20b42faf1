/*
 * Holds one shared empty KeyValue array; both constructors accept their arguments and keep none of
 * them.
 */
package unnamed;

public class KeyValueHolder
{
	public static final KeyValue[] EMPTY = new KeyValue[0];

	public KeyValueHolder(final String colId, final String title,
						  final String id, final String val, final KeyValue[] values)
	{
	}

	public static class KeyValue
	{
		public KeyValue(final String key, final String value)
		{
		}
	}
}
