package com.elsarix.extension.facebookapi.controller.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.adobe.fre.FREObject;
import com.elsarix.extension.facebookapi.FacebookAPITestBase;
import com.elsarix.extension.facebookapi.utils.FacebookAPIFREUtils;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.ShareMediaContent;
import com.facebook.share.model.ShareOpenGraphContent;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.model.ShareVideoContent;

import org.junit.Test;

import java.util.Arrays;

public class ShareControllersTest extends FacebookAPITestBase
{
	/**
	 * A link share used by several tests. The _contentType value picks which content gets built.
	 */
	private static final FREObject LINK = object( "_contentType", "link_content", "contentTitle", "Hello",
			"contentUrl", "https://example.com/", "peopleIds", array( "7", "8" ), "shareHashTag", "#air" );

	private static ShareContent content( FREObject object )
	{
		return FacebookAPIFREUtils.objectToShareContent( object );
	}

	@Test
	public void shareDialogShowsEachContentTypeAndIsCancelled()
	{
		ShareDialogController dialog = context.controller().shareDialog();
		// One object per content type, in the same order as the types below. The photos mix local
		// paths and URLs.
		FREObject[] objects = {
				LINK,
				object( "_contentType", "photo_content", "imageUrls", array( "/sdcard/a.jpg", "https://example.com/b.jpg" ) ),
				object( "_contentType", "video_content", "videoUrl", "/sdcard/v.mp4" ),
				object( "_contentType", "media_content", "imageUrls", array( "/sdcard/a.jpg" ), "videoUrls", array( "/sdcard/v.mp4" ) ),
				object( "_contentType", "openGraph_content", "previewPropertyName", "game", "action", object(
						"actionType", "games.celebrate", "objectName", "game",
						"object", object( "string_keys", array( "og:title" ), "string_values", array( "Level 3" ),
								"photos", array( object( "name", "shot", "url", "/sdcard/s.jpg" ) ) ),
						"photos", array( object( "name", "image", "caption", "Me", "url", "https://example.com/c.jpg" ) ) ) ) };
		Class<?>[] types = { ShareLinkContent.class, SharePhotoContent.class, ShareVideoContent.class,
				ShareMediaContent.class, ShareOpenGraphContent.class };
		for (int i = 0; i < objects.length; i++)
		{
			ShareContent content = content( objects[i] );
			// Each type must be showable, build the matching SDK class and end with a cancelled
			// event that has an empty level.
			assertTrue( content.contentType, dialog.canShow( content.contentType ) );
			assertEquals( types[i], content.toShareContent().getClass() );
			assertTrue( content.contentType, dialog.show( content ) );
			assertEquals( "[facebookapi:dialog:cancelled ]", settle().toString() );
			// Cleared so each type is checked against its own events only.
			events.clear();
		}
	}

	@Test
	public void contentThatCantBeBuiltIsNotShown()
	{
		ShareDialogController dialog = context.controller().shareDialog();
		// text_content is neither showable nor shown.
		assertFalse( dialog.canShow( "text_content" ) );
		assertFalse( dialog.show( content( object( "_contentType", "text_content" ) ) ) );
		// Open Graph content without an action gives no content
		ShareContent openGraph = content( object( "_contentType", "openGraph_content", "previewPropertyName", "game" ) );
		assertNull( openGraph.toShareContent() );
		assertFalse( dialog.show( openGraph ) );
		assertEquals( "[]", settle().toString() );
	}

	@Test
	public void messageDialogShowsAllButOpenGraphAndIsCancelled()
	{
		MessageDialogController dialog = context.controller().messageDialog();
		assertTrue( dialog.canShow( "media_content" ) );
		// The message dialog takes media content but not Open Graph.
		assertFalse( dialog.canShow( "openGraph_content" ) );
		assertTrue( dialog.show( content( LINK ) ) );
		assertEquals( "[facebookapi:message:dialog:cancelled ]", settle().toString() );
	}

	@Test
	public void shareApiCannotShareAndSaysSo()
	{
		// The share API returns false and also sends an error event.
		assertFalse( context.controller().shareAPI().share( content( LINK ) ) );
		assertEquals( Arrays.asList( "facebookapi:shareapi:error {\"errorCode\":-1,\"errorMessage\":\"Cannot share this content\"}" ),
				settle() );
	}
}
