/*
 * Formats millisecond timestamps with a given pattern, reusing one SimpleDateFormat per pattern on
 * each thread.
 */
package unnamed;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;

public class ThreadLocalDateFormat
{
	public static ThreadLocal<HashMap<String, SimpleDateFormat>> formatCache = new ThreadLocal<HashMap<String, SimpleDateFormat>>();

	//one cached formatter per pattern and thread, since SimpleDateFormat is not thread safe
	public static String formatDate( String format, long milliseconds )
	{
		HashMap<String, SimpleDateFormat> formatMap = formatCache.get();

		// The first call on each thread creates that thread's map.
		if( formatMap == null )
		{
			formatMap = new HashMap<String, SimpleDateFormat>();
			formatCache.set( formatMap );
		}

		SimpleDateFormat sm = formatMap.get( format );

		if( sm == null )
		{
			// Locale is fixed to US, so month and day names do not follow the device locale; the
			// time zone is the default one.
			sm = new SimpleDateFormat( format, Locale.US );
			formatMap.put( format, sm );
		}

		// The long is boxed and formatted as milliseconds since the epoch.
		String formatStr = sm.format( milliseconds );
		return(formatStr);
	}
}
