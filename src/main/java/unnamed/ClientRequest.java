/*
 * A request built from a watch group's id, search text and group name; it keeps the group and a
 * count that starts at 0 and changes only through setCount.
 */
package unnamed;

public class ClientRequest extends BaseRequest
{
	public final WatchGroup client;
	public Integer count;

	public ClientRequest(WatchGroup client, String txtSearch, String groupName, 
	ClientCallback clientCallback, AccountInfo accountInfo)
	{
		super(createParams(client.getId(), false, txtSearch, groupName, clientCallback, accountInfo), true);
		this.client = client;
		this.count = 0;
	}

	public Integer getCount()
	{
		return this.count;
	}

	public WatchGroup getClient()
	{
		return this.client;
	}

	public void setCount(Integer count)
	{
		this.count = count;
	}
}
