// Stand-in for the Facebook SDK (sign-in and social service, not reachable here): the result callback of logins, dialogs and shares.
package com.facebook;

public interface FacebookCallback<RESULT>
{
	void onSuccess( RESULT result );

	void onCancel();

	void onError( FacebookException error );
}
