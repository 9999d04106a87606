package com.elsarix.extension.facebookapi.controller.graphapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.elsarix.extension.facebookapi.FacebookAPITestBase;
import com.elsarix.extension.facebookapi.utils.FacebookAPIFREUtils;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;

public class GraphAPIControllerTest extends FacebookAPITestBase
{
	private static String error( String id, String request )
	{
		// Builds the expected error event. The request reads "METHOD path", with slashes escaped
		// as in JSON output.
		return "facebookapi:graphapirequest:error {\"id\":\"" + id + "\",\"errorCode\":-1,\"errorMessage\":\"no connection: "
				+ request.replace( "/", "\\/" ) + "\"}";
	}

	@Test
	public void requestGetsAnIdThenAnErrorEvent() throws Exception
	{
		GraphAPIRequest request = FacebookAPIFREUtils.objectToGraphAPIRequest( object( "path", "/me/feed", "method", "POST",
				"fields", array( "id", "name" ), "params", object(), "paramsJSON", "{\"message\":\"hi\",\"tags\":[1,2],\"ids\":[\"a\"]}" ) );
		String id = context.controller().graphAPI().makeRequest( request );
		// 36 characters is the length of a UUID in its usual text form.
		assertEquals( 36, id.length() );
		assertEquals( "hi", request.params.getString( "message" ) );
		// JSON numbers come back as doubles, so the integer tags read as 1.0 and 2.0. The fields
		// are joined with commas.
		assertEquals( "[1.0, 2.0]", Arrays.toString( request.params.getDoubleArray( "tags" ) ) );
		assertEquals( "[a]", Arrays.toString( request.params.getStringArray( "ids" ) ) );
		assertEquals( "id,name", request.params.getString( "fields" ) );
		assertEquals( Arrays.asList( error( id, "POST /me/feed" ) ), settle() );
	}

	@Test
	public void badParamsJsonAndUnknownMethodStillMakeAGetRequest() throws Exception
	{
		GraphAPIRequest request = FacebookAPIFREUtils.objectToGraphAPIRequest( object( "path", "/me", "method", "PUT",
				"fields", array(), "params", object(), "paramsJSON", "{message" ) );
		// Malformed paramsJSON leaves params null. PUT is not taken as a method, so the request
		// goes out as GET.
		assertNull( request.params );
		String id = context.controller().graphAPI().makeRequest( request );
		assertEquals( Arrays.asList( error( id, "GET /me" ) ), settle() );
	}

	@Test
	public void batchNamesEachRequestAfterItsIdThenCompletes() throws Exception
	{
		ArrayList<GraphAPIRequest> requests = new ArrayList<GraphAPIRequest>();
		requests.add( FacebookAPIFREUtils.objectToGraphAPIRequest( object( "path", "/me", "method", "GET", "fields", array() ) ) );
		requests.add( FacebookAPIFREUtils.objectToGraphAPIRequest( object( "path", "/me/friends", "method", "DELETE", "fields", array() ) ) );
		String id = context.controller().graphAPI().makeRequestBatch( requests );
		// Each batch item's ID is the batch ID plus its index. The complete event follows all the
		// item errors.
		assertEquals( Arrays.asList( error( id + "0", "GET /me" ), error( id + "1", "DELETE /me/friends" ),
				"facebookapi:graphapirequestbatch:complete {\"id\":\"" + id + "\"}" ), settle() );
	}
}
