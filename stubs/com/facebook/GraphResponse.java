// Stand-in for the Facebook SDK (sign-in and social service, not reachable here): the answer to a Graph request.
// Every answer here is an error response (no connection), so it carries no data.
package com.facebook;

import org.json.JSONArray;
import org.json.JSONObject;

public class GraphResponse
{
	private final FacebookRequestError _error;

	GraphResponse( FacebookRequestError error )
	{
		_error = error;
	}

	public FacebookRequestError getError()	{ return _error; }
	public JSONObject getJSONObject()		{ return null; }
	public JSONArray getJSONArray()			{ return null; }
}
