package com.elsarix.extension.facebookapi.controller.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.elsarix.extension.facebookapi.FacebookAPITestBase;
import com.facebook.share.model.GameRequestContent;

import org.junit.Test;

import java.util.Arrays;

public class GameRequestControllerTest extends FacebookAPITestBase
{
	@Test
	public void gameRequestShowsAndIsCancelled()
	{
		GameRequestController gameRequest = context.controller().gameRequest();
		assertTrue( gameRequest.canShow() );
		GameRequestContent.Builder builder = new GameRequestContent.Builder();
		builder.setMessage( "Play" ).setRecipients( Arrays.asList( "10", "11" ) )
				.setActionType( GameRequestContent.ActionType.SEND ).setFilters( GameRequestContent.Filters.APP_USERS );
		// The dialog opens and ends cancelled. The event has an empty level, hence the trailing
		// space.
		assertTrue( gameRequest.show( builder.build() ) );
		assertEquals( "[facebookapi:gamerequest:dialog:cancelled ]", settle().toString() );
	}
}
