/*
 * Writes a string map into a builder as JSON object text, escaping every key and value, with a
 * null value written as literal null.
 */
package unnamed;

import java.util.HashMap;
import java.util.Iterator;

public class JsonUtils
{
	public static void appendJsonMap( StringBuilder jsonBuilder, HashMap<String, String> map )
	{
		jsonBuilder.append( "{" );
		// Entries follow HashMap iteration order, not insertion order; an empty map gives {}.
		Iterator<String> keys = map.keySet().iterator();
		String key;
		String value;
		boolean isFirst = true;
		while( keys.hasNext() )
		{
			// A comma goes before every entry except the first.
			if( !isFirst )
			{
				jsonBuilder.append( "," );
			}
			else
			{
				isFirst = false;
			}

			key = keys.next();
			value = map.get( key );
			jsonBuilder.append( "\"" );
			appendEscaped( jsonBuilder, key );
			jsonBuilder.append( "\":" );

			// Skips the quotes around the value.
			if( value == null )
			{
				jsonBuilder.append( "null" );
				continue;
			}

			jsonBuilder.append( "\"" );
			appendEscaped( jsonBuilder, value );
			jsonBuilder.append( "\"" );
		}
		jsonBuilder.append( "}" );
	}

	private static void appendEscaped( StringBuilder jsonBuilder, String text )
	{
		// String.valueOf turns a null key into the text null.
		String s = String.valueOf( text );
		for( int i = 0; i < s.length(); i++ )
		{
			char c = s.charAt( i );
			switch( c )
			{
				case '"': jsonBuilder.append( "\\\"" ); break;
				case '\\': jsonBuilder.append( "\\\\" ); break;
				case '\n': jsonBuilder.append( "\\n" ); break;
				case '\r': jsonBuilder.append( "\\r" ); break;
				case '\t': jsonBuilder.append( "\\t" ); break;
				case '\b': jsonBuilder.append( "\\b" ); break;
				case '\f': jsonBuilder.append( "\\f" ); break;
				default:
					if( c < 0x20 )
					{
						jsonBuilder.append( String.format( "\\u%04x", (int) c ) );
					}
					else
					{
						jsonBuilder.append( c );
					}
			}
		}
	}
}
