/*
 * A quote symbol whose key is its prefix and suffix joined by a pipe. It also holds a display
 * name, subtitle, enabled flag, type, two indices, and a short-keyed attribute map stored as
 * key:value pairs joined by pipes. Each instance takes an id from AlertSource.nextId when it is
 * built. setKey and getKey split and join the key, and serializeAttributes and parseAttributes
 * convert the attribute map to and from text. NAME_ORDER sorts symbols with type 4 first.
 */
package unnamed;

import java.util.Comparator;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Pattern;

public class SymbolInfo
{
	/**
	 * A type 4 symbol named b sorts before a type 0 symbol named a. Two symbols of the same group
	 * compare by name ignoring case, and a null name throws.
	 */
	public static final Comparator<SymbolInfo> NAME_ORDER = new Comparator<SymbolInfo>()
	{
		@Override
		public int compare(SymbolInfo lhs, SymbolInfo rhs)
		{
			//entries of type 4 are sorted before all others
			if( lhs.getType() == 4 &&
						rhs.getType() != 4 )
			{
				return -1;
			}
			else if( rhs.getType() == 4 &&
					lhs.getType() != 4 )
			{
				return 1;
			}

			//case insensitive comparison by name
			return lhs.getName().compareToIgnoreCase( rhs.getName() );
		}
	};

	public String name;
	public String suffix;
	public String prefix;
	public String subtitle;
	@Deprecated public String alias;
	/**
	 * Assigned once, from exchange.nextId() in the constructor.
	 */
	public final int sourceId;
	/**
	 * Null until initAttributes runs, which happens through getAttributes or parseAttributes.
	 */
	public Map<Short, String> attributes;

	public boolean enabled;
	public int type;

	public int index;
	public int subIndex;

	public SymbolInfo( String name, AlertSource exchange )
	{
		this.name = name;
		this.sourceId = exchange.nextId();
		this.enabled = true;
		// The index and subIndex stay -1 until their setters are called.
		this.index = -1;
		this.type = 0;
		this.subIndex = -1;
	}

	public SymbolInfo( String key, String name, AlertSource exchange )
	{
		this( name, exchange );
		setKey( key );
	}

	public static String join( String pre, String suf )
	{
		// Same format as getKey. Because setKey splits at the last pipe, join("A|B", "C") gives
		// A|B|C and splits back into prefix A|B and suffix C, while a suffix containing a pipe
		// does not split back the same way.
		return(pre + "|" + suf);
	}

	/**
	 * Returns null when the map is missing or empty. Otherwise a map of 3 to x and 7 to y gives
	 * 3:x|7:y, in the order the Hashtable iterates its entries.
	 */
	public String serializeAttributes()
	{
		String attributeStr = null;
		if( attributes != null && attributes.size() > 0 )
		{
			StringBuilder builder = new StringBuilder();
			Iterator<Map.Entry<Short, String>> iter = attributes.entrySet().iterator();

			while( iter.hasNext() )
			{
				Map.Entry<Short, String> entry = iter.next();
				builder.append( entry.getKey().shortValue() );
				builder.append( ":" );
				builder.append( entry.getValue() );

				if( iter.hasNext() )
				{
					builder.append( "|" );
				}
			}

			attributeStr = builder.toString();
		}

		return(attributeStr);
	}

	public int getIndex()
	{
		return this.index;
	}

	public int getSubIndex()
	{
		return this.subIndex;
	}

	public Map<Short, String> getAttributes()
	{
		// Creates the map on first access, so callers can add to the map it returns.
		initAttributes();
		return this.attributes;
	}

	@Deprecated
	public String getAlias()
	{
		return alias;
	}

	public String getName()
	{
		return this.name;
	}

	public String getSubtitle()
	{
		return(this.subtitle);
	}

	public String getSuffix()
	{
		return this.suffix;
	}

	public int getSourceId()
	{
		return sourceId;
	}

	public String getPrefix()
	{
		return this.prefix;
	}

	public String getKey()
	{
		// A null prefix or suffix appears as the text null.
		return( this.prefix + "|" + this.suffix );
	}

	public int getType()
	{
		return this.type;
	}

	public boolean isPrefixEmpty()
	{
		// Throws if prefix is null.
		return( this.prefix.trim().length() == 0 );
	}

	public final void initAttributes()
	{
		if( this.attributes == null )
		{
			this.attributes = new Hashtable<>();
		}
	}

	public boolean isEnabled()
	{
		return(enabled);
	}

	/**
	 * Merges into any existing attributes, and a repeated key keeps the last value. For example,
	 * 1:a|x|2:b adds 1 mapped to a and 2 mapped to b, and the token x is skipped because it has no
	 * colon. The accounts argument is not read.
	 */
	public void parseAttributes( String attrs, AccountInfo accounts )
	{
		if( attrs != null )
		{
			initAttributes();

			Pattern pattern = Pattern.compile( "\\|" );
			String[] tokens = pattern.split( attrs );

			for( int count = 0; count < tokens.length; count++ )
			{
				String[] parts = new String[2];

				// Splitting at the last colon means a value that contains a colon leaves a
				// non-numeric key part.
				int pos = tokens[count].lastIndexOf( ':' );

				if( pos >= 0 )
				{
					parts[0] = tokens[count].substring( 0, pos );
					parts[1] = tokens[count].substring( pos + 1 );

					// Throws NumberFormatException for a key that is not a number or that falls
					// outside the short range; attributes stored from earlier tokens remain.
					short val = Short.valueOf( parts[0] );
					this.attributes.put( val, parts[1] );
				}
			}
		}
	}

	public void setIndex( int idx )
	{
		this.index = idx;
	}

	public void setSubIndex( int subIndex )
	{
		this.subIndex = subIndex;
	}

	public void setEnabled( boolean enabled )
	{
		this.enabled = enabled;
	}

	@Override
	public final String toString()
	{
		// Shows only the name.
		return( SymbolInfo.class.getSimpleName() + "[name=" + this.name + "]" );
	}

	@Deprecated
	public void setAlias( String alias )
	{
		this.alias = alias;
	}

	public void setName( String name )
	{
		this.name = name;
	}

	public void setSubtitle( String subtitle )
	{
		this.subtitle = subtitle;
	}

	public void setPrefix( String prefix )
	{
		this.prefix = prefix;

		// The prefix becomes the name only when StringUtils.isEmpty reports the name empty.
		if( StringUtils.isEmpty(this.name) )
		{
			this.name = prefix;
		}
	}

	public void setKey( String key )
	{
		if( key == null )
		{
			throw new NullPointerException( "The quote symbol key cannot be null." );
		}

		// The key ABC|X gives prefix ABC and suffix X. A key with no pipe makes pos -1, and
		// substring then throws StringIndexOutOfBoundsException.
		int pos = key.lastIndexOf( '|' );
		this.prefix = key.substring( 0, pos );
		this.suffix = key.substring( pos + 1 );
	}

	public void setType( int type )
	{
		this.type = type;
	}
}
