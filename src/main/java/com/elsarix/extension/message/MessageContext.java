/*
 * Serves as the AIR native extension context for mail, SMS and sharing. getFunctions maps the
 * names ActionScript calls to function objects. The mail, SMS and share controllers are built
 * lazily by their accessors, and each is registered as a state listener when first created. In its
 * constructor the context registers itself with AndroidActivityWrapper. From then on it relays
 * activity results, state changes and configuration changes to every registered controller.
 * dispose releases the controllers, clears the listener list and unregisters from the wrapper, and
 * dispatchEvent queues status events back to ActionScript.
 */
package com.elsarix.extension.message;

import android.content.Intent;
import android.content.res.Configuration;

import com.adobe.air.ActivityResultCallback;
import com.adobe.air.AndroidActivityWrapper;
import com.adobe.air.StateChangeCallback;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.elsarix.core.ActivityStateListener;
import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.message.functions.ImplementationFunction;
import com.elsarix.extension.message.functions.IsMailSupportedFunction;
import com.elsarix.extension.message.functions.IsShareSupportedFunction;
import com.elsarix.extension.message.functions.IsSupportedFunction;
import com.elsarix.extension.message.functions.SendMailFunction;
import com.elsarix.extension.message.functions.SendMailWithOptionsFunction;
import com.elsarix.extension.message.functions.ShareFunction;
import com.elsarix.extension.message.functions.VersionFunction;
import com.elsarix.extension.message.functions.authorisation.AuthorisationStatusFunction;
import com.elsarix.extension.message.functions.authorisation.HasAuthorisationFunction;
import com.elsarix.extension.message.functions.authorisation.RequestAuthorisationFunction;
import com.elsarix.extension.message.functions.sms.GetSubscriptionInfoFunction;
import com.elsarix.extension.message.functions.sms.IsSMSSupportedFunction;
import com.elsarix.extension.message.functions.sms.SendSMSFunction;
import com.elsarix.extension.message.functions.sms.SendSMSWithUIFunction;
import com.elsarix.extension.message.mail.MessageController;
import com.elsarix.extension.message.share.ShareController;
import com.elsarix.extension.message.sms.SMSController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MessageContext
        extends FREContext
        implements ActivityResultCallback, StateChangeCallback, IExtensionContext
{
    public static String IMPLEMENTATION = "Android";

    public static String VERSION = "2.0";

    public boolean v = true;


    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    //
    //  VARIABLES
    //
    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////

    private MessageController  _controller = null;
    /**
     * These controllers stay null until their accessor is first called, and dispose sets them back
     * to null.
     */
    private SMSController      _smsController = null;
    private ShareController    _shareController = null;

    /**
     * Obtained once in the constructor; this context registers for results and state changes there
     * and unregisters from the same wrapper in dispose.
     */
    private AndroidActivityWrapper      _aaw;
    /**
     * Holds each controller in creation order, which is the order every relayed callback follows;
     * an accessor adds its controller only when it creates it, so none appears twice while its
     * field is set.
     */
    private ArrayList<ActivityStateListener> _stateListeners;


    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    //
    //  CONSTRUCTOR
    //
    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////

    public MessageContext()
    {
        super();

        // From here on the wrapper calls back into this context, even before any controller
        // exists; with an empty list, those callbacks reach nobody.
        _aaw = AndroidActivityWrapper.GetAndroidActivityWrapper();
        _aaw.addActivityResultListener( this );
        _aaw.addActivityStateChangeListner( this );

        _stateListeners = new ArrayList<ActivityStateListener>();
    }


    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    //
    //  DISPOSE
    //
    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////

    @Override
    public void dispose()
    {
        // The message and SMS controllers have dispose called; the share controller is only
        // dereferenced, with no dispose call.
        if (_controller != null)
        {
            _controller.dispose();
            _controller = null;
        }
        if (_smsController != null)
        {
            _smsController.dispose();
            _smsController = null;
        }
        if (_shareController != null)
        {
            _shareController = null;
        }

        // Once the list is cleared, a callback that still arrives before unregistering reaches no
        // controller.
        _stateListeners.clear();

        // After both removals the wrapper no longer calls into this disposed context.
        _aaw.removeActivityResultListener( this );
        _aaw.removeActivityStateChangeListner( this );
    }


    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    //
    //  CONTEXT
    //
    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////

    @Override
    public Map<String, FREFunction> getFunctions()
    {
        // Builds a new map with fifteen new function objects on each call; the keys are the names
        // used on the ActionScript side, so renaming one breaks that call.
        Map<String, FREFunction> functionMap = new HashMap<String, FREFunction>();

        functionMap.put( "isSupported", new IsSupportedFunction() );
        functionMap.put( "version", new VersionFunction() );
        functionMap.put( "implementation", new ImplementationFunction() );

        functionMap.put( "authorisationStatus", new AuthorisationStatusFunction() );
        functionMap.put( "hasAuthorisation", new HasAuthorisationFunction() );
        functionMap.put( "requestAuthorisation", new RequestAuthorisationFunction() );

        functionMap.put( "isMailSupported", new IsMailSupportedFunction() );
        functionMap.put( "sendMail", new SendMailFunction() );
        functionMap.put( "sendMailWithOptions", new SendMailWithOptionsFunction() );

        functionMap.put( "isSMSSupported", new IsSMSSupportedFunction() );
        functionMap.put( "sendSMS", new SendSMSFunction() );
        functionMap.put( "sendSMSWithUI", new SendSMSWithUIFunction() );
        functionMap.put( "getSubscriptions", new GetSubscriptionInfoFunction() );

        functionMap.put( "isShareSupported", new IsShareSupportedFunction() );
        functionMap.put( "share", new ShareFunction() );

        return functionMap;
    }


    /**
     * The first call builds the controller around this context and adds it to the listener list,
     * so it gets lifecycle callbacks from then on; later calls return that same instance.
     */
    public MessageController controller()
    {
        if (_controller == null)
        {
            _controller = new MessageController( this );
            _stateListeners.add( _controller );
        }
        return _controller;
    }


    /**
     * Same lazy pattern as controller(): one SMSController, created and registered on first use.
     */
    public SMSController smsController()
    {
        if (_smsController == null)
        {
            _smsController = new SMSController( this );
            _stateListeners.add( _smsController );
        }
        return _smsController;
    }


    /**
     * Same lazy pattern: the ShareController is created and registered on first call.
     */
    public ShareController shareController()
    {
        if (_shareController == null)
        {
            _shareController = new ShareController( this );
            _stateListeners.add( _shareController );
        }
        return _shareController;
    }


    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    //
    //  ANDROID LIFECYCLE
    //
    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////

    /* (non-Javadoc)
     * @see com.adobe.air.ActivityResultCallback#onActivityResult(int, int, android.content.Intent)
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // The try surrounds the whole loop, so a throw from one listener skips all those after it;
        // the throwable is printed and swallowed rather than reaching the AIR runtime.
        try
        {
            for (ActivityStateListener item : _stateListeners)
            {
                item.onActivityResult( requestCode, resultCode, data );
            }
        }
        catch (Throwable e)
        {
            e.printStackTrace();
        }
    }


    /* (non-Javadoc)
     * @see com.adobe.air.StateChangeCallback#onActivityStateChanged(com.adobe.air.AndroidActivityWrapper.ActivityState)
     */
    @Override
    public void onActivityStateChanged(AndroidActivityWrapper.ActivityState state)
    {
        // Each state maps to one listener method, and states outside the switch are ignored; for
        // example, PAUSED calls onPause on each controller in creation order. With no try here, a
        // listener's exception propagates to the wrapper.
        for (ActivityStateListener item : _stateListeners)
        {
            switch (state)
            {
                case DESTROYED:  item.onDestroy();  break;
                case PAUSED:     item.onPause();    break;
                case RESTARTED:  item.onRestart();  break;
                case RESUMED:    item.onResume();   break;
                case STARTED:    item.onStart();    break;
                case STOPPED:    item.onStop();     break;
                default:         break;
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration configuration)
    {
        // Only Exception is caught, not Error; as with results, one failing listener stops
        // delivery to the rest.
        try
        {
            for (ActivityStateListener item : _stateListeners)
            {
                item.onConfigurationChanged( configuration );
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }


    ////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    //
    // EVENT DISPATCHER
    //
    /////////////////////////////////////////////////////////////////////////////////////////////////////////////////

    @Override
    public void dispatchEvent(String type, String message)
    {
        // FREContext's async status event takes a code and a level, so type is sent as the code
        // and message as the level.
        dispatchStatusEventAsync( type, message );
    }

}
