/*
 * Defines two string constants that name a response type value.
 */
package com.elsarix.extension.facebookapi.controller.accountkit;

public class ResponseType 
{
	
	public static final String AUTHORISATION_CODE = "authorisationCode";
	public static final String ACCESS_TOKEN       = "accessToken";
	
	
	
}
