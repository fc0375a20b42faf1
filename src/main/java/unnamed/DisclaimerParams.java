/*
 * Builds a JSON body with the email under user_id and the disclaimer id.
 */
package unnamed;

import org.json.JSONException;

public class DisclaimerParams extends JsonBuilderBase
{
	public DisclaimerParams( String email, String disclaimerId ) throws JSONException
	{
		put( "user_id", email );
		put( "disclaimer_id", disclaimerId );
	}
}
