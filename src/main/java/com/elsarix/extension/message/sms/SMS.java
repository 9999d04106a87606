/*
 * Mutable holder for one text message's id, address and body.
 */
package com.elsarix.extension.message.sms;

public class SMS
{

	public String id;
	
	public String address;
	
	public String message;

}
