/*
 * A named group of SourceFilter items, ordered by name using the case-sensitive String compareTo.
 */
package unnamed;

import java.util.List;

public class NamedItemGroup implements Comparable<NamedItemGroup>
{
	public String name;
	public List<SourceFilter> items;

	@Override
	public int compareTo( NamedItemGroup o )
	{
		// Throws if either name is null.
		return(this.name.compareTo( o.name ));
	}

	public List<SourceFilter> getItems()
	{
		return items;
	}

	public String getName()
	{
		return name;
	}

	public void setItems( List<SourceFilter> items )
	{
		this.items = items;
	}

	public void setName( String name )
	{
		this.name = name;
	}
}
