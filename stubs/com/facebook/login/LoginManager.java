// Stand-in for the Facebook SDK (sign-in and social service, not reachable here): logs users in and out.
// The service can't be reached: a login answers the registered callback's onError on the main looper, and
// nobody is ever signed in.
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.util.Collection;

public class LoginManager
{
	private static final LoginManager INSTANCE = new LoginManager();

	private FacebookCallback<LoginResult> _callback;
	private LoginBehavior _loginBehavior = LoginBehavior.NATIVE_WITH_FALLBACK;

	public static LoginManager getInstance()
	{
		return INSTANCE;
	}

	public void registerCallback( CallbackManager callbackManager, FacebookCallback<LoginResult> callback )
	{
		// Ignores the callback manager, through which the SDK routes login results.
		_callback = callback;
	}

	public void setLoginBehavior( LoginBehavior loginBehavior )
	{
		_loginBehavior = loginBehavior;
	}

	public void logInWithReadPermissions( Activity activity, Collection<String> permissions )
	{
		logIn();
	}

	public void logInWithPublishPermissions( Activity activity, Collection<String> permissions )
	{
		logIn();
	}

	/** Nobody is signed in, so there is nothing to clear. */
	public void logOut()
	{
	}

	private void logIn()
	{
		final FacebookCallback<LoginResult> callback = _callback;
		if (callback != null)
			new Handler( Looper.getMainLooper() ).post( () -> callback.onError( new FacebookException( "not available" ) ) );
	}
}
