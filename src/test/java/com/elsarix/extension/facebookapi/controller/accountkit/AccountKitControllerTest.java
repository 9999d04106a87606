package com.elsarix.extension.facebookapi.controller.accountkit;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.elsarix.extension.facebookapi.FacebookAPITestBase;

import org.junit.Test;

public class AccountKitControllerTest extends FacebookAPITestBase
{
	@Test
	public void accountKitIsSupportedButEveryCallAnswersFalse()
	{
		AccountKitController accountKit = context.accountKit();
		// Reports itself supported, yet setup, both logins, logout and the account query each
		// return false.
		assertTrue( accountKit.isSupported() );
		assertFalse( accountKit.setup( ResponseType.ACCESS_TOKEN ) );
		assertFalse( accountKit.loginWithPhone( "612345678", "+33" ) );
		assertFalse( accountKit.loginWithEmail( "someone@example.com" ) );
		assertFalse( accountKit.logout() );
		assertFalse( accountKit.getAccountInfo() );
	}
}
