package io.presage.javascript;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.webkit.JavascriptInterface;

import io.presage.actions.ActionException;
import io.presage.actions.ActionRegistry;
import io.presage.actions.NewAction;
import io.presage.helper.PermissionHelper;
import io.presage.helper.Permissions;

import java.util.Locale;

public class JavascriptBridge {
    private Context context;
    private Permissions permissions;

    public JavascriptBridge(Context context, Permissions permissions) {
        this.context = context;
        this.permissions = permissions;
    }

    @JavascriptInterface
    public String getVersion() {
        return "2.1.13";
    }

    // Looks up the registered action by name and runs it with the given parameters.
    @JavascriptInterface
    public void execute(String event, String params) throws ActionException {
        ActionRegistry.Entry action = ActionRegistry.getInstance().find(event);

        if (action != null) {
            NewAction new_action = (NewAction) io.presage.factory.ActionFactory.getInstance(context, this.permissions).create(params, action.getType());
            new_action.execute();
        } else {
            throw new IllegalArgumentException("Action " + event + " does not exist.");
        }
    }

    @JavascriptInterface
    public String getLocale() {
        StringBuilder locale = new StringBuilder();
        try {
            Locale configLocale = this.context.getResources().getConfiguration().locale;
            String language = configLocale.getLanguage();
            if (language.length() != 2) {
                locale.append("en");
            } else {
                locale.append(language);
                String country = configLocale.getCountry();
                if (country.length() == 2) {
                    locale.append("_");
                    locale.append(country);
                }
            }
        } catch (Exception e) {
            if (locale.length() == 0) {
                locale.append("en");
            }
        }

        return locale.toString();
    }

    @JavascriptInterface
    public String getOrientation() {
        String orientation = "unknown";

        int current = this.context.getResources().getConfiguration().orientation;
        switch (current) {
            case Configuration.ORIENTATION_LANDSCAPE:
                orientation = "landscape";
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                orientation = "portrait";
                break;
            default:
                orientation = "unknown";
                break;
        }

        return orientation;
    }

    @JavascriptInterface
    public void forceOrientation(String orientation) {
        int newOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

        if (orientation.equals("landscape")) {
            newOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        } else if (orientation.equals("portrait")) {
            newOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        }

        this.context.getResources().getConfiguration().orientation =
                newOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                        ? Configuration.ORIENTATION_LANDSCAPE : Configuration.ORIENTATION_PORTRAIT;
        ((Activity) this.context).setRequestedOrientation(newOrientation);
    }

    @JavascriptInterface
    public boolean checkPermission(int permission) {
        return PermissionHelper.hasPermission(this.context, permission);
    }

    @JavascriptInterface
    public boolean resolveIntent(String intentUri) {
        PackageManager pm = this.context.getPackageManager();
        if (intentUri != null && pm != null) {

            try {

                Intent intent = Intent.parseUri(intentUri, 0);
                ResolveInfo res = pm.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
                return res != null;

            } catch (Exception e) {
                return false;
            }

        } else {
            return false;
        }
    }
}
