// Stand-in for the Facebook SDK (sign-in and social service, not reachable here): the method of a Graph request.
package com.facebook;

public enum HttpMethod
{
	GET, POST, DELETE
}
