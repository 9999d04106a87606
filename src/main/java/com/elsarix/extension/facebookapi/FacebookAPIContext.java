package com.elsarix.extension.facebookapi;

import android.content.Intent;

import com.adobe.air.ActivityResultCallback;
import com.adobe.air.AndroidActivityWrapper;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.facebookapi.controller.FacebookAPIController;
import com.elsarix.extension.facebookapi.controller.accountkit.AccountKitController;
import com.elsarix.extension.facebookapi.functions.ActivateAppFunction;
import com.elsarix.extension.facebookapi.functions.CloseSessionFunction;
import com.elsarix.extension.facebookapi.functions.CreateSessionFunction;
import com.elsarix.extension.facebookapi.functions.DeactivateAppFunction;
import com.elsarix.extension.facebookapi.functions.GetAccessTokenFunction;
import com.elsarix.extension.facebookapi.functions.GetCurrentUserIDFunction;
import com.elsarix.extension.facebookapi.functions.InitialiseFunction;
import com.elsarix.extension.facebookapi.functions.IsFacebookAppInstalledFunction;
import com.elsarix.extension.facebookapi.functions.IsSessionOpenFunction;
import com.elsarix.extension.facebookapi.functions.RequestPermissionsFunction;
import com.elsarix.extension.facebookapi.functions.accountkit.GetAccountInfoFunction;
import com.elsarix.extension.facebookapi.functions.accountkit.LoginWithEmailFunction;
import com.elsarix.extension.facebookapi.functions.accountkit.LoginWithPhoneFunction;
import com.elsarix.extension.facebookapi.functions.accountkit.LogoutFunction;
import com.elsarix.extension.facebookapi.functions.accountkit.SetupFunction;
import com.elsarix.extension.facebookapi.functions.appevents.ClearUserIDFunction;
import com.elsarix.extension.facebookapi.functions.appevents.FlushFunction;
import com.elsarix.extension.facebookapi.functions.appevents.LogEventFunction;
import com.elsarix.extension.facebookapi.functions.appevents.LogPurchaseFunction;
import com.elsarix.extension.facebookapi.functions.appevents.SetAdvertiserIDCollectionEnabledFunction;
import com.elsarix.extension.facebookapi.functions.appevents.SetAppVersionFunction;
import com.elsarix.extension.facebookapi.functions.appevents.SetAutoInitEnabledFunction;
import com.elsarix.extension.facebookapi.functions.appevents.SetAutoLogAppEventsEnabledFunction;
import com.elsarix.extension.facebookapi.functions.appevents.SetFlushBehaviourFunction;
import com.elsarix.extension.facebookapi.functions.appevents.SetUserIDFunction;
import com.elsarix.extension.facebookapi.functions.appevents.SetUserPropertiesFunction;
import com.elsarix.extension.facebookapi.functions.appinvites.AppInvite_CanShowFunction;
import com.elsarix.extension.facebookapi.functions.appinvites.AppInvite_ShowFunction;
import com.elsarix.extension.facebookapi.functions.appinvites.AppLinks_FetchDeferredAppLink;
import com.elsarix.extension.facebookapi.functions.appinvites.AppLinks_OpenReferer;
import com.elsarix.extension.facebookapi.functions.games.GameRequest_CanShowFunction;
import com.elsarix.extension.facebookapi.functions.games.GameRequest_ShowFunction;
import com.elsarix.extension.facebookapi.functions.graphapi.MakeRequestBatchFunction;
import com.elsarix.extension.facebookapi.functions.graphapi.MakeRequestFunction;
import com.elsarix.extension.facebookapi.functions.share.MessageDialog_CanShowFunction;
import com.elsarix.extension.facebookapi.functions.share.MessageDialog_ShowFunction;
import com.elsarix.extension.facebookapi.functions.share.ShareAPI_ShareFunction;
import com.elsarix.extension.facebookapi.functions.share.ShareDialog_CanShowFunction;
import com.elsarix.extension.facebookapi.functions.share.ShareDialog_ShowFunction;
import com.facebook.CallbackManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Context for the Facebook API extension: creates the main controller and the Account Kit
 * controller lazily, and passes the host activity's results to the main controller, which hands
 * them to the Facebook SDK's CallbackManager so that its login and dialog callbacks can arrive.
 * No controller here acts on lifecycle or configuration changes, so those are not relayed.
 */
public class FacebookAPIContext
        extends FREContext
        implements ActivityResultCallback, IExtensionContext
{
    /**
     * Licence flag read by every function; nothing in this extension sets it.
     */
    public boolean v = false;


    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    //
    //  VARIABLES
    //
    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////

    private FacebookAPIController _controller = null;
    private AccountKitController  _accountKit = null;

    /**
     * Kept so that dispose unregisters from the same wrapper the constructor registered with.
     */
    private AndroidActivityWrapper _aaw;


    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    //
    //  CONSTRUCTOR
    //
    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////

    public FacebookAPIContext()
    {
        super();

        // Registration happens at construction, before any controller exists. Results that arrive
        // before controller() is first called reach onActivityResult but are dropped there.
        _aaw = AndroidActivityWrapper.GetAndroidActivityWrapper();
        _aaw.addActivityResultListener( this );
    }


    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    //
    //  DISPOSE
    //
    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////

    @Override
    public void dispose()
    {
        // Each controller is disposed and its field cleared. A later controller() or accountKit()
        // call therefore builds a fresh one rather than reusing a disposed one.
        if (_controller != null)
        {
            _controller.dispose();
            _controller = null;
        }
        if (_accountKit != null)
        {
            _accountKit.dispose();
            _accountKit = null;
        }

        // Pairs with addActivityResultListener in the constructor. It runs after the controllers
        // are cleared, so any result that still arrives finds no controller and is ignored.
        _aaw.removeActivityResultListener( this );
    }


    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    //
    //  CONTEXT
    //
    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////

    @Override
    public Map<String, FREFunction> getFunctions()
    {
        // Keys are "group_method", and the session functions, which belong to no group, take the
        // method name alone; the three isSupported functions share a class name, so they are
        // named in full.
        Map<String, FREFunction> functionMap = new HashMap<String, FREFunction>();

        functionMap.put( "isFacebookAppInstalled", new IsFacebookAppInstalledFunction() );
        functionMap.put( "initialise", new InitialiseFunction() );
        functionMap.put( "activateApp", new ActivateAppFunction() );
        functionMap.put( "deactivateApp", new DeactivateAppFunction() );
        functionMap.put( "createSession", new CreateSessionFunction() );
        functionMap.put( "requestPermissions", new RequestPermissionsFunction() );
        functionMap.put( "closeSession", new CloseSessionFunction() );
        functionMap.put( "getAccessToken", new GetAccessTokenFunction() );
        functionMap.put( "getCurrentUserID", new GetCurrentUserIDFunction() );
        functionMap.put( "isSessionOpen", new IsSessionOpenFunction() );

        functionMap.put( "accountKit_getAccountInfo", new GetAccountInfoFunction() );
        functionMap.put( "accountKit_isSupported", new com.elsarix.extension.facebookapi.functions.accountkit.IsSupportedFunction() );
        functionMap.put( "accountKit_loginWithEmail", new LoginWithEmailFunction() );
        functionMap.put( "accountKit_loginWithPhone", new LoginWithPhoneFunction() );
        functionMap.put( "accountKit_logout", new LogoutFunction() );
        functionMap.put( "accountKit_setup", new SetupFunction() );

        functionMap.put( "appEvents_clearUserID", new ClearUserIDFunction() );
        functionMap.put( "appEvents_flush", new FlushFunction() );
        functionMap.put( "appEvents_isSupported", new com.elsarix.extension.facebookapi.functions.appevents.IsSupportedFunction() );
        functionMap.put( "appEvents_logEvent", new LogEventFunction() );
        functionMap.put( "appEvents_logPurchase", new LogPurchaseFunction() );
        functionMap.put( "appEvents_setAdvertiserIDCollectionEnabled", new SetAdvertiserIDCollectionEnabledFunction() );
        functionMap.put( "appEvents_setAppVersion", new SetAppVersionFunction() );
        functionMap.put( "appEvents_setAutoInitEnabled", new SetAutoInitEnabledFunction() );
        functionMap.put( "appEvents_setAutoLogAppEventsEnabled", new SetAutoLogAppEventsEnabledFunction() );
        functionMap.put( "appEvents_setFlushBehaviour", new SetFlushBehaviourFunction() );
        functionMap.put( "appEvents_setUserID", new SetUserIDFunction() );
        functionMap.put( "appEvents_setUserProperties", new SetUserPropertiesFunction() );

        functionMap.put( "appInvite_canShow", new AppInvite_CanShowFunction() );
        functionMap.put( "appInvite_show", new AppInvite_ShowFunction() );
        functionMap.put( "appLinks_fetchDeferredAppLink", new AppLinks_FetchDeferredAppLink() );
        functionMap.put( "appLinks_openReferer", new AppLinks_OpenReferer() );

        functionMap.put( "gameRequest_canShow", new GameRequest_CanShowFunction() );
        functionMap.put( "gameRequest_show", new GameRequest_ShowFunction() );

        functionMap.put( "graphAPI_isSupported", new com.elsarix.extension.facebookapi.functions.graphapi.IsSupportedFunction() );
        functionMap.put( "graphAPI_makeRequest", new MakeRequestFunction() );
        functionMap.put( "graphAPI_makeRequestBatch", new MakeRequestBatchFunction() );

        functionMap.put( "messageDialog_canShow", new MessageDialog_CanShowFunction() );
        functionMap.put( "messageDialog_show", new MessageDialog_ShowFunction() );
        functionMap.put( "shareAPI_share", new ShareAPI_ShareFunction() );
        functionMap.put( "shareDialog_canShow", new ShareDialog_CanShowFunction() );
        functionMap.put( "shareDialog_show", new ShareDialog_ShowFunction() );

        // A new map and new function objects are built on every call. The keys are the names the
        // script side calls, so renaming one breaks its callers.
        return functionMap;
    }


    /**
     * Created on first call with its own CallbackManager, which stays with this controller until
     * dispose. Only this controller receives the activity results, so callbacks registered with
     * that manager can be answered.
     */
    public FacebookAPIController controller()
    {
        if (_controller == null)
        {
            _controller = new FacebookAPIController( this, CallbackManager.Factory.create() );
        }
        return _controller;
    }


    /**
     * Created on first call and kept until dispose, independent of controller(). This context
     * never passes activity results to it.
     */
    public AccountKitController accountKit()
    {
        if (_accountKit == null)
        {
            _accountKit = new AccountKitController( this );
        }
        return _accountKit;
    }


    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    //
    //  ACTIVITY RESULTS
    //
    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // The controller catches whatever the SDK throws, so the host's result handling goes on.
        if (_controller != null)
        {
            _controller.onActivityResult( requestCode, resultCode, data );
        }
    }


    ////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    //
    // EVENT DISPATCHER
    //
    /////////////////////////////////////////////////////////////////////////////////////////////////////////////////

    @Override
    public void dispatchEvent(String type, String data)
    {
        // The event is queued for the script side rather than delivered before this call returns.
        // Listeners therefore run later, not inside the caller.
        dispatchStatusEventAsync( type, data );
    }

}
