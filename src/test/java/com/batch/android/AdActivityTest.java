package com.batch.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import java.util.List;

import com.sysafen.enhance.Enhance;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith( RobolectricTestRunner.class )
public class AdActivityTest
{
	/** It reports to Enhance and closes; INVOKE broadcasts stay in process, other broadcasts and launches go out. */
	@Test
	public void finishesAndRoutesIntentsThroughEnhance()
	{
		// setup() runs the whole create-to-resume cycle, so by now the activity must be finishing
		// and must have registered as the foreground activity.
		AdActivity activity = Robolectric.buildActivity( AdActivity.class ).setup().get();
		assertTrue( activity.isFinishing() );
		assertSame( activity, Enhance.getForegroundActivity() );

		activity.sendBroadcast( new Intent( "com.sysafen.INVOKE" ) );
		activity.sendBroadcast( new Intent( "some.other.ACTION" ) );
		activity.sendBroadcast( new Intent().setClassName( activity, "some.Receiver" ) );
		List<Intent> broadcasts = shadowOf( activity.getApplication() ).getBroadcastIntents();
		// Of the three broadcasts, only the INVOKE action stays in process. The other two reach
		// the application in sending order: the other action, then the explicit component.
		assertEquals( 2, broadcasts.size() );
		assertEquals( "some.other.ACTION", broadcasts.get( 0 ).getAction() );
		assertEquals( "some.Receiver", broadcasts.get( 1 ).getComponent().getClassName() );

		activity.startActivity( new Intent( "some.VIEW" ) );
		assertEquals( "some.VIEW", shadowOf( activity ).getNextStartedActivity().getAction() );
	}
}
