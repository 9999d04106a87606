/*
 * Connects an extension context to the Facebook Android SDK, turning login, token and profile
 * changes into named string events sent through that context. The constructor sets up the SDK, a
 * CallbackManager and the login callback and trackers. `initialise` registers the login callback
 * and reports any session that already exists. `createSession` and `requestPermissions` start
 * logins whose results come back through `onActivityResult` into the callback manager. The
 * `_reauthorise` flag they set decides which event names the login callback uses. Feature
 * controllers are built lazily, all sharing the same context and callback manager, and `dispose`
 * stops the trackers and disposes any controllers that were built.
 */
package com.elsarix.extension.facebookapi.controller;

import android.content.Intent;
import android.content.pm.PackageManager;

import com.elsarix.core.ActivityStateListener;
import com.elsarix.core.utils.DebugUtil;
import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.facebookapi.controller.appevents.AppEventsController;
import com.elsarix.extension.facebookapi.controller.appinvites.AppInviteController;
import com.elsarix.extension.facebookapi.controller.games.GameRequestController;
import com.elsarix.extension.facebookapi.controller.graphapi.GraphAPIController;
import com.elsarix.extension.facebookapi.controller.share.MessageDialogController;
import com.elsarix.extension.facebookapi.controller.share.ShareAPIController;
import com.elsarix.extension.facebookapi.controller.share.ShareDialogController;
import com.elsarix.extension.facebookapi.events.FacebookAPISessionEvent;
import com.elsarix.extension.facebookapi.utils.Errors;
import com.elsarix.extension.facebookapi.utils.Logger;
import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginBehavior;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Extends ActivityStateListener so that activity results reach onActivityResult, which Facebook
 * login and dialog flows need in order to report their outcome.
 */
public class FacebookAPIController extends ActivityStateListener
{
    /**
     * Used as the log tag for every Logger call in this class.
     */
    public static final String TAG = FacebookAPIController.class.getSimpleName();


    ///////////////////////////////////////////////////////////////////////////
    ///
    ///     VARIABLES
    ///
    ///////////////////////////////////////////////////////////////////////////


    //
    //  Utils
    //

    private IExtensionContext _extContext;

    //
    //  Variables
    //

    private String _appId;
    /**
     * Shared with LoginManager and every lazily built controller. The constructor replaces a null
     * argument with a new instance, so from then on it is not null.
     */
    private CallbackManager _callbackManager;
    /**
     * Set to false by createSession and to true by requestPermissions. The login callback reads it
     * to choose between the permissions:request:* and session:open:* event names, so it must be
     * set before the login starts.
     */
    private boolean _reauthorise = false;


    //
    //  Controllers
    //

    private AppEventsController _appEvents = null;

    /**
     * Each controller stays null until its accessor is first called. dispose disposes it and sets
     * it back to null.
     */
    private ShareDialogController   _shareDialog = null;
    private ShareAPIController      _shareAPI = null;
    private MessageDialogController _messageDialog = null;

    private AppInviteController     _appInvite = null;
    private GameRequestController   _gameRequest = null;

    private GraphAPIController     _graphAPI = null;

    //
    //  Listeners
    //

    // Facebook SDK events
    private FacebookCallback<LoginResult> _loginResultCallback;
    /**
     * Both trackers run until dispose calls stopTracking on them.
     */
    private AccessTokenTracker _tokenTracker;
    private ProfileTracker _profileTracker;



    ///////////////////////////////////////////////////////////////////////////
    ///
    ///     INITIALISATION
    ///
    ///////////////////////////////////////////////////////////////////////////


    public FacebookAPIController( IExtensionContext context, CallbackManager callbackManager )
    {
        super();

        _extContext = context;
        // Debug logging is switched on before any SDK initialisation.
        FacebookSdk.setIsDebugEnabled( true );
        // The SDK is initialised only if no earlier code has done so, using the application
        // context rather than the activity so that no activity is held by the SDK.
        if ( !FacebookSdk.isInitialized() )
        {
            FacebookSdk.sdkInitialize( _extContext.getActivity().getApplicationContext() );
        }

        // A caller may pass a shared CallbackManager. Passing null gives this controller its own
        // one.
        _callbackManager = callbackManager;
        if ( _callbackManager == null )
        {
            _callbackManager = CallbackManager.Factory.create();
        }

        // Receives LoginManager results once initialise has registered it and onActivityResult has
        // forwarded the activity result. All event payloads are built from the SDK's current token
        // and profile, not from loginResult.
        _loginResultCallback = new FacebookCallback<LoginResult>()
        {
            @Override
            public void onSuccess( LoginResult loginResult )
            {
                Logger.d( TAG, "createSession: onSuccess(): " );
                // A plain login success dispatches nothing here. For a first login the
                // "facebookapi:session:opened" event comes from the token tracker when the new
                // token is set.
                if ( _reauthorise )
                {
                    _extContext.dispatchEvent( "facebookapi:permissions:request:completed",
                            FacebookAPISessionEvent.formatForSessionEvent( AccessToken.getCurrentAccessToken(), Profile.getCurrentProfile() ) );
                }
            }

            @Override
            public void onCancel()
            {
                Logger.d( TAG, "createSession: onCancel()" );

                // A cancelled permission request and a cancelled first login are reported under
                // different event names. Each payload still carries whatever token and profile are
                // current.
                if ( _reauthorise )
                {
                    _extContext.dispatchEvent( "facebookapi:permissions:request:cancelled",
                            FacebookAPISessionEvent.formatForSessionEvent( AccessToken.getCurrentAccessToken(), Profile.getCurrentProfile() ) );
                }
                else
                {
                    _extContext.dispatchEvent( "facebookapi:session:open:cancelled",
                            FacebookAPISessionEvent.formatForSessionEvent( AccessToken.getCurrentAccessToken(), Profile.getCurrentProfile() ) );
                }
            }

            @Override
            public void onError( FacebookException exception )
            {
                Logger.d( TAG, "createSession: onError(): %s", exception.getMessage() );
                exception.printStackTrace();
                // Errors carry a fixed code of -1 with the exception's localized message. The
                // event name again depends on _reauthorise.
                if ( _reauthorise )
                {
                    _extContext.dispatchEvent( "facebookapi:permissions:request:error",
                            FacebookAPISessionEvent.formatForSessionErrorEvent( -1, exception.getLocalizedMessage() ) );
                }
                else
                {
                    _extContext.dispatchEvent( "facebookapi:session:open:error",
                            FacebookAPISessionEvent.formatForSessionErrorEvent( -1, exception.getLocalizedMessage() ) );
                }
            }
        };

        // When the token (AccessToken) is changed (logging in/out)...
        _tokenTracker = new AccessTokenTracker()
        {
            @Override
            protected void onCurrentAccessTokenChanged( AccessToken oldAccessToken, AccessToken currentAccessToken )
            {
                Logger.d( TAG, "onCurrentAccessTokenChanged" );

                // Dispatch the session opened event when a token is present
                if ( (AccessToken.getCurrentAccessToken() != null) && (_extContext != null) )
                {
                    // Only a change to a non-null token dispatches. A logout, which leaves the
                    // token null, sends nothing here; closeSession reports that case. The
                    // _extContext check skips dispatching after dispose has cleared it.
                    _extContext.dispatchEvent( "facebookapi:session:opened",
                            FacebookAPISessionEvent.formatForSessionEvent( AccessToken.getCurrentAccessToken(), Profile.getCurrentProfile() ) );
                }
            }
        };

        // When the profile changes (logging in/out)...
        _profileTracker = new ProfileTracker()
        {
            @Override
            protected void onCurrentProfileChanged( Profile oldProfile, Profile currentProfile )
            {
                Logger.d( TAG, "onCurrentProfileChanged" );

                // Dispatch the session info event when a profile is present
                if ( (Profile.getCurrentProfile() != null) && (_extContext != null) )
                {
                    // Fires when a profile becomes available, which can be after the token.
                    // Listeners may therefore get "facebookapi:session:info" separately from and
                    // later than "facebookapi:session:opened".
                    _extContext.dispatchEvent( "facebookapi:session:info",
                            FacebookAPISessionEvent.formatForSessionEvent( AccessToken.getCurrentAccessToken(), Profile.getCurrentProfile() ) );
                }
            }
        };

    }



    ///////////////////////////////////////////////////////////////////////////
    ///
    ///     FUNCTIONALITY
    ///
    ///////////////////////////////////////////////////////////////////////////


    public void dispose()
    {
        // The context is cleared first, so any tracker callback still on its way sees null and
        // skips dispatching.
        _extContext = null;
        _tokenTracker.stopTracking();
        _profileTracker.stopTracking();

        if ( _shareDialog != null )
        {
            _shareDialog.dispose();
            _shareDialog = null;
        }

        if ( _shareAPI != null )
        {
            _shareAPI.dispose();
            _shareAPI = null;
        }

        if ( _messageDialog != null )
        {
            _messageDialog.dispose();
            _messageDialog = null;
        }

        if ( _appInvite != null )
        {
            _appInvite.dispose();
            _appInvite = null;
        }

        if ( _gameRequest != null )
        {
            _gameRequest.dispose();
            _gameRequest = null;
        }

        if ( _appEvents != null )
        {
            _appEvents.dispose();
            _appEvents = null;
        }

        if ( _graphAPI != null )
        {
            _graphAPI.dispose();
            _graphAPI = null;
        }

    }



    /**
     * Checks whether the Facebook app's package is installed on the device.
     */
    public boolean isFacebookAppInstalled()
    {
        Logger.d( TAG, "isFacebookAppInstalled()" );

        try
        {
            PackageManager packageManager = _extContext.getActivity().getPackageManager();
            // getApplicationInfo throws NameNotFoundException when the package is absent. That
            // exception is the "not installed" signal; the returned info is not used.
            packageManager.getApplicationInfo( "com.facebook.katana", 0 );
            return true;
        }
        catch ( PackageManager.NameNotFoundException e )
        {
            return false;
        }
    }



    /**
     * Returns false and does nothing when appId is null. Otherwise it registers the login
     * callback, reports the existing session state and activates app invites, then returns true.
     */
    public boolean initialise( String appId )
    {
        Logger.d( TAG, "initialise()" );

        if ( appId != null )
        {
            _appId = appId;

            // Register the login result callback:
            if ( _callbackManager != null )
            {
                // Until this runs, login results forwarded to the callback manager have no login
                // callback to reach. That means initialise must come before createSession or
                // requestPermissions for their events to be sent.
                LoginManager.getInstance().registerCallback( _callbackManager, _loginResultCallback );
            }

            //
            //  Then check the current session and dispatch the info if there is one
            //

            if ( (AccessToken.getCurrentAccessToken()) != null )
            {
                // A session restored from an earlier run does not fire the token tracker, so it is
                // reported here. The two checks are independent: with a token and a profile both
                // events go out, and with a token only just "facebookapi:session:opened" does.
                _extContext.dispatchEvent( "facebookapi:session:opened",
                        FacebookAPISessionEvent.formatForSessionEvent( AccessToken.getCurrentAccessToken(), Profile.getCurrentProfile() ) );
            }
            if ( (Profile.getCurrentProfile()) != null )
            {
                _extContext.dispatchEvent( "facebookapi:session:info",
                        FacebookAPISessionEvent.formatForSessionEvent( AccessToken.getCurrentAccessToken(), Profile.getCurrentProfile() ) );
            }

            //
            //  Check for Invitations
            //

            appInvite().activateApp();

            // Returning true means setup was done, not that a session exists.
            return true;
        }
        return false;
    }



    /**
     * App-invite activation runs even when appId is null. Only the AppEventsLogger activation and
     * the true result need a non-null id.
     */
    public boolean activateApp( String appId )
    {
        Logger.d( TAG, "activateApp( %s )", ((appId == null) ? "null" : appId) );

        appInvite().activateApp();

        if ( appId != null )
        {
            AppEventsLogger.activateApp( _extContext.getActivity(), appId );
            return true;
        }
        return false;
    }



    /**
     * Returns false without calling the SDK when appId is null.
     */
    public boolean deactivateApp( String appId )
    {
        if ( appId != null )
        {
            AppEventsLogger.deactivateApp( _extContext.getActivity(), appId );
            return true;
        }
        return false;
    }



    /**
     * Returns true once a login has been started, not when it finishes; the outcome arrives later
     * as an event. Returns false, with no event, if a session is already open. A null permissions
     * array or null loginBehaviour throws inside the try, is passed to Errors.handleException and
     * yields false.
     */
    public boolean createSession( String[] permissions, boolean readPermissions, String loginBehaviour )
    {
        Logger.d( TAG, "createSession( %s, %b )", Arrays.toString( permissions ), readPermissions );

        try
        {
            if ( isSessionOpen() == false )
            {
                if ( _callbackManager == null )
                {
                    return false;
                }


                // Convert permissions list
                ArrayList<String> convertedPermissions = new ArrayList<String>( Arrays.asList( permissions ) );

                // This marks the login as a fresh session, so a cancel or error is reported as
                // "facebookapi:session:open:*".
                _reauthorise = false;

                LoginBehavior loginBehaviour_ = LoginBehavior.NATIVE_WITH_FALLBACK;
                // Switching on a String needs a non-null value. Only "browser" maps to WEB_ONLY;
                // "native_with_fallback", "system_account" and any other string all map to
                // NATIVE_WITH_FALLBACK.
                switch ( loginBehaviour )
                {
                    case "native_with_fallback":
                        loginBehaviour_ = LoginBehavior.NATIVE_WITH_FALLBACK;
                        break;

                    case "system_account":
                        loginBehaviour_ = LoginBehavior.NATIVE_WITH_FALLBACK;
                        break;

                    case "browser":
                        loginBehaviour_ = LoginBehavior.WEB_ONLY;
                        break;

                    default:
                        loginBehaviour_ = LoginBehavior.NATIVE_WITH_FALLBACK;
                        break;
                }
                // LoginManager is a singleton, so this behaviour stays in effect for later logins
                // until it is set again. requestPermissions sets it back to NATIVE_WITH_FALLBACK.
                LoginManager.getInstance().setLoginBehavior( loginBehaviour_ );

                // Read and publish permissions must be requested through separate LoginManager
                // calls. readPermissions picks which one is used.
                if ( readPermissions )
                {
                    LoginManager.getInstance().logInWithReadPermissions( _extContext.getActivity(), convertedPermissions );
                }
                else
                {
                    LoginManager.getInstance().logInWithPublishPermissions( _extContext.getActivity(), convertedPermissions );
                }

                return true;
            }
        }
        catch ( Exception e )
        {
            Errors.handleException( e );
        }
        return false;
    }



    /**
     * Starts a login even when a session is already open, so that extra permissions can be
     * granted. Returns true once the request is started. A null permissions array throws, is
     * handled and yields false.
     */
    public boolean requestPermissions( String[] permissions, boolean readPermissions, String loginBehaviour )
    {
        Logger.d( TAG, "requestPermissions( %s, %b )", Arrays.toString( permissions ), readPermissions );

        try
        {
            if ( _callbackManager == null )
            {
                return false;
            }


            // Convert permissions list
            ArrayList<String> convertedPermissions = new ArrayList<String>( Arrays.asList( permissions ) );

            // Makes the login callback report the outcome under
            // "facebookapi:permissions:request:*" names. Unlike createSession, a success here is
            // dispatched by onSuccess.
            _reauthorise = true;

            LoginBehavior loginBehaviour_ = LoginBehavior.NATIVE_WITH_FALLBACK;
            // The behaviour here is always NATIVE_WITH_FALLBACK, whatever loginBehaviour says.
            LoginManager.getInstance().setLoginBehavior( loginBehaviour_ );

            if ( readPermissions )
            {
                LoginManager.getInstance().logInWithReadPermissions( _extContext.getActivity(), convertedPermissions );
            }
            else
            {
                LoginManager.getInstance().logInWithPublishPermissions( _extContext.getActivity(), convertedPermissions );
            }

            return true;

        }
        catch ( Exception e )
        {
            Errors.handleException( e );
        }
        return false;
    }



    /**
     * Always returns true. Success or failure is reported only through the dispatched event, and
     * clearToken affects nothing but the log line.
     */
    public boolean closeSession( boolean clearToken )
    {
        Logger.d( TAG, "closeSession( %b )", clearToken );

        LoginManager.getInstance().logOut();
        // Reading the current token right after logOut decides the result. Null sends
        // "facebookapi:session:closed" with an empty payload; a token that is still there sends a
        // close error with code -1.
        if ( (AccessToken.getCurrentAccessToken()) == null )
        {
            _extContext.dispatchEvent( "facebookapi:session:closed",
                    FacebookAPISessionEvent.formatForSessionEvent( null, null ) );
        }
        else
        {
            _extContext.dispatchEvent( "facebookapi:session:close:error",
                    FacebookAPISessionEvent.formatForSessionErrorEvent( -1, "Could not close Facebook session" ) );
        }
        return true;
    }



    public AccessToken getAccessToken()
    {
        Logger.d( TAG, "getAccessToken()" );

        return AccessToken.getCurrentAccessToken();
    }



    /**
     * Returns an empty string, not null, when there is no current token.
     */
    public String getCurrentUserID()
    {
        Logger.d( TAG, "getCurrentUserID()" );

        String userId = "";
        if ( (AccessToken.getCurrentAccessToken()) != null )
        {
            userId = AccessToken.getCurrentAccessToken().getUserId();
        }
        return userId;
    }



    /**
     * An open session here means only that the SDK holds a current token; its expiry is not
     * checked. Any exception is swallowed and reported as false.
     */
    public boolean isSessionOpen()
    {
        Logger.d( TAG, "isSessionOpen()" );

        try
        {
            if ( (AccessToken.getCurrentAccessToken()) != null )
            {
                return true;
            }
        }
        catch ( Exception e )
        {
        }
        return false;
    }



    ///////////////////////////////////////////////////////////////////////////
    ///
    ///     CONTROLLERS
    ///
    ///////////////////////////////////////////////////////////////////////////


    public AppEventsController appEvents()
    {
        // Each accessor creates its controller on first use with the current context and the
        // shared callback manager, and returns the same instance until dispose resets it.
        if ( _appEvents == null )
        {
            _appEvents = new AppEventsController( _extContext, _callbackManager );
        }
        return _appEvents;
    }

    public ShareDialogController shareDialog()
    {
        if ( _shareDialog == null )
        {
            _shareDialog = new ShareDialogController( _extContext, _callbackManager );
        }
        return _shareDialog;
    }

    public ShareAPIController shareAPI()
    {
        if ( _shareAPI == null )
        {
            _shareAPI = new ShareAPIController( _extContext, _callbackManager );
        }
        return _shareAPI;
    }

    public MessageDialogController messageDialog()
    {
        if ( _messageDialog == null )
        {
            _messageDialog = new MessageDialogController( _extContext, _callbackManager );
        }
        return _messageDialog;
    }

    /**
     * Also called by initialise and activateApp, so this controller exists once either of them has
     * run.
     */
    public AppInviteController appInvite()
    {
        if ( _appInvite == null )
        {
            _appInvite = new AppInviteController( _extContext, _callbackManager );
        }
        return _appInvite;
    }

    public GameRequestController gameRequest()
    {
        if ( _gameRequest == null )
        {
            _gameRequest = new GameRequestController( _extContext, _callbackManager );
        }
        return _gameRequest;
    }

    public GraphAPIController graphAPI()
    {
        if ( _graphAPI == null )
        {
            _graphAPI = new GraphAPIController( _extContext, _callbackManager );
        }
        return _graphAPI;
    }


    ///////////////////////////////////////////////////////////////////////////
    ///
    ///     CALLBACKS
    ///
    ///////////////////////////////////////////////////////////////////////////


    @Override
    public void onActivityResult( int requestCode, int resultCode, Intent data )
    {
        // Logging sits in its own try block so that a failure while formatting the extras cannot
        // stop the result from being forwarded below.
        try
        {
            Logger.d( TAG, "onActivityResult( %d, %d, %s )", requestCode, resultCode, (data == null) ? "null" : "..." );
            if ( data != null )
            {
                Logger.d( TAG, "extras: %s", DebugUtil.bundleToString( data.getExtras() ) );
            }
        }
        catch ( Throwable e )
        {
        }

        // Pass activity results on to the callback manager so that
        // the Facebook SDK callbacks are received
        try
        {
            // Forwarding hands the result to callbacks registered on this callback manager,
            // including the login callback from initialise. Without it, login outcomes would never
            // reach the code above.
            if ( _callbackManager != null )
            {
                _callbackManager.onActivityResult( requestCode, resultCode, data );
            }
        }
        catch ( Throwable e )
        {
        }
    }


}
