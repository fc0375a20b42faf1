/*
 * Fluent builder for a contact JSON object: each setter stores one value under a fixed key through
 * the inherited putString or putBoolean and returns the same builder, so calls can be chained in
 * any order. Any setter can throw JSONException from the underlying put.
 */
package unnamed;

import org.json.JSONException;

public class ContactJsonBuilder extends JsonBuilderBase
{
	public ContactJsonBuilder()
	{
		super();
	}

	/**
	 * The only boolean field; every other setter takes a String.
	 */
	public ContactJsonBuilder setAcceptEmails(boolean value) throws JSONException
	{
		putBoolean("acceptemails", value);
		return this;
	}

	public ContactJsonBuilder setAddress(String value) throws JSONException
	{
		putString("address", value);
		return this;
	}

	public ContactJsonBuilder setAppId(String value) throws JSONException
	{
		putString("appId", value);
		return this;
	}

	public ContactJsonBuilder setCity(String value) throws JSONException
	{
		putString("city", value);
		return this;
	}

	public ContactJsonBuilder setCompany(String value) throws JSONException
	{
		putString("company", value);
		return this;
	}

	public ContactJsonBuilder setCountry(String value) throws JSONException
	{	
		putString("country", value);
		return this;
	}

	public ContactJsonBuilder setEmail(String value) throws JSONException
	{
		putString("email", value);
		return this;
	}

	public ContactJsonBuilder setFirstName(String value) throws JSONException
	{
		// The key is "fName", not "firstName"; JSON keys are matched case-sensitively, so this
		// spelling must stay exactly as it is.
		putString("fName", value);
		return this;
	}

	public ContactJsonBuilder setGroup(String value) throws JSONException
	{
		putString("group", value);
		return this;
	}

	public ContactJsonBuilder setIsoCode(String value) throws JSONException
	{
		// Keys mix styles ("isocode" and "zipcode" all lower case, "appId" and "userName" camel
		// case), and each must be kept exactly as written.
		putString("isocode", value);
		return this;
	}

	public ContactJsonBuilder setJobTitle(String value) throws JSONException
	{
		putString("jobtitle", value);
		return this;
	}

	public ContactJsonBuilder setLastName(String value) throws JSONException
	{
		// Same short form as the first name: "lName".
		putString("lName", value);
		return this;
	}

	public ContactJsonBuilder setPhone(String value) throws JSONException
	{
		putString("phone", value);
		return this;
	}

	public ContactJsonBuilder setReferer(String value) throws JSONException
	{
		putString("referer", value);
		return this;
	}

	public ContactJsonBuilder setType(String value) throws JSONException
	{
		putString("type", value);
		return this;
	}

	public ContactJsonBuilder setUserName(String value) throws JSONException
	{
		putString("userName", value);
		return this;
	}

	public ContactJsonBuilder setZipCode(String value) throws JSONException
	{
		putString("zipcode", value);
		return this;
	}
}
