package com.elsarix.extension.facebookapi.controller.accountkit;

import com.elsarix.core.ActivityStateListener;
import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.facebookapi.utils.Errors;
import com.elsarix.extension.facebookapi.utils.Logger;

/**
 * Holds the response type chosen in setup for the phone and email login requests.
 */
public class AccountKitController extends ActivityStateListener
{
	
	public static final String TAG = "AccountKitController";
	private static final int LOGIN_REQUEST_CODE = 53;
	
	
	
	public AccountKitController( IExtensionContext context )
	{
		super();
		_extContext = context;
	}
	
	
	
	public void dispose()
	{
		_extContext = null;
	}
	
	
	
	/**
	 * Setup account kit 
	 * 
	 * @param responseType
	 */
	public boolean setup( String responseType )
	{
		Logger.d( TAG, "setup( %s )", responseType );
		try
		{
			// Any string is accepted here; it is not checked against the ResponseType constants.
			_responseType = responseType;
		}
		catch (Exception e)
		{
			Errors.handleException( e );
		}
		return false;
	}
	
	
	/**
	 *  
	 * Login using a phone number with an optional country code
	 *  
	 * @param phone
	 * @param countryCode
	 * 
	 * @see #setup(String)
	 * 
	 */
	public boolean loginWithPhone( String phone, String countryCode )
	{
		// Null arguments are logged as the text "null", because the country code is optional.
		Logger.d( TAG, "loginWithPhone( %s, %s )", phone == null?"null":phone, countryCode == null?"null":countryCode );
		
		return false;
	}
	
	
	/**
	 *  
	 * Login using an email address
	 * 
	 * @param email
	 * 
	 * @see #setup(String)
	 * 
	 */
	public boolean loginWithEmail( String email )
	{
		Logger.d( TAG, "loginWithEmail( %s )", email == null?"null":email );
		
		return false;
	}
	
	
	/**
	 * 
	 * Logout the current user
	 * 
	 */
	public boolean logout()
	{
		Logger.d( TAG, "logout" );
		
		return false;
	}
	
	
	/**
	 * Get account information
	 * 	 
	 */ 
	public boolean getAccountInfo()
	{
		Logger.d( TAG, "getAccountInfo()" );
		
		return false;
	}
	
	
	
	public  boolean isSupported()
	{
		return true;
	}
	
	
	private IExtensionContext _extContext;
	/**
	 * Stays the authorisation code type until setup replaces it.
	 */
	private String _responseType = ResponseType.AUTHORISATION_CODE;
	
}
