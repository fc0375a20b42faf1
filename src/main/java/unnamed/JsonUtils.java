package unnamed;

import java.util.HashMap;
import java.util.Iterator;

public class JsonUtils
{
	/**
	 * The output order follows HashMap iteration, not insertion. An empty map writes "{}".
	 */
	public static void appendJsonMap( StringBuilder jsonBuilder, HashMap<String, String> map )
	{
		jsonBuilder.append( "{" );
		Iterator<String> keys = map.keySet().iterator();
		String key;
		String value;
		boolean isFirst = true;
		while( keys.hasNext() )
		{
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
			jsonBuilder.append( key );
			jsonBuilder.append( "\":" );

			// A null value is written as a bare JSON null without quotes.
			if( value == null )
			{
				jsonBuilder.append( "null" );
				continue;
			}

			jsonBuilder.append( "\"" );
			jsonBuilder.append( value );
			jsonBuilder.append( "\"" );
		}
		jsonBuilder.append( "}" );
	}
}
