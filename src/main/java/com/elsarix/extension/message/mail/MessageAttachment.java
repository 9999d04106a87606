/*
 * Holds four string fields describing an attachment and converts them to and from a JSONObject
 * using the same key names. Output from toJSON can therefore be read back by fromJSON.
 */
package com.elsarix.extension.message.mail;

import org.json.JSONObject;

public class MessageAttachment
{
	public String						nativePath;
	public String						mimeType;
	public String						filename;
	public String						location;

	/**
	 * getString throws when a key is missing, so any absent field makes the whole parse return
	 * null. Callers must check for null.
	 */
	static public MessageAttachment fromJSON(JSONObject json)
	{
		try
		{
			MessageAttachment	attachment = new MessageAttachment();
			attachment.nativePath = json.getString( "nativePath" );
			attachment.mimeType = json.getString( "mimeType" );
			attachment.filename = json.getString( "filename" );
			attachment.location = json.getString( "location" );
			return attachment;
		}
		catch (Exception e)
		{
		}
		return null;
	}

	/**
	 * Returns null only if a put fails. Otherwise all four keys are written from the current field
	 * values.
	 */
	public JSONObject toJSON()
	{
		try
		{
			JSONObject json = new JSONObject();
			json.put( "nativePath", nativePath );
			json.put( "mimeType", mimeType );
			json.put( "filename", filename );
			json.put( "location", location );
			return json;
		}
		catch (Exception e)
		{
		}
		return null;
	}

}
