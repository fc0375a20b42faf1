/*
 * Immutable wrapper for a single token string.
 */
package unnamed;

public class TokenHolder
{

	public final String token;

	public  TokenHolder(final String token)
	{
		this.token = token;
	}

	public String getToken()
	{
		return this.token;
	}

}
