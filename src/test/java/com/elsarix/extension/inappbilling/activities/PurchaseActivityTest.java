package com.elsarix.extension.inappbilling.activities;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.sysafen.enhance.Enhance;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith( RobolectricTestRunner.class )
public class PurchaseActivityTest
{
	/** Enhance knows it as the foreground activity while it lives, and forgets it once destroyed. */
	@Test
	public void reportsItsLifecycleToEnhance()
	{
		// setup() drives create, start and resume, so the activity is already in the foreground
		// when first checked.
		ActivityController<PurchaseActivity> controller = Robolectric.buildActivity( PurchaseActivity.class ).setup();
		assertSame( controller.get(), Enhance.getForegroundActivity() );
		// Only the state after the whole pause, stop and destroy sequence is asserted, not the
		// state after each step.
		controller.pause().stop().destroy();
		assertNull( Enhance.getForegroundActivity() );
	}
}
