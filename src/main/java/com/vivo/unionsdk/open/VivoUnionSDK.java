package com.vivo.unionsdk.open;

import android.app.Activity;
import android.content.Context;

import com.vivo.mobilead.manager.SettingsManager;
import com.vivo.mobilead.util.CacheFileUtils;
import com.vivo.sdkplugin.account.AccountManager;
import com.vivo.sdkplugin.account.ui.LoginPage;
import com.vivo.sdkplugin.activities.ActivitiesLoginListener;
import com.vivo.sdkplugin.activities.dialog.AppExitDialog;
import com.vivo.sdkplugin.payment.PayManager;
import com.vivo.unionsdk.ClientAccountStore;
import com.vivo.unionsdk.ResourceHelper;
import com.vivo.unionsdk.cmd.CommandServer;
import com.vivo.unionsdk.track.TrackManager;
import com.vivo.unionsdk.ui.UnionActivity;

import java.util.HashMap;

public class VivoUnionSDK {

    /** Gives the SDK's helpers the app's Context; the app's start calls it first. */
    public static void init(Context context) {
        // Runs first so that lookups in the later steps find a Context.
        ResourceHelper.init(context);
        TrackManager.getInstance(context);
        SettingsManager.init(context);
        CacheFileUtils.init(context);
        // AccountManager is initialised before a listener is added to it.
        AccountManager.getInstance().init(context);
        AccountManager.getInstance().addAccountListener(new ActivitiesLoginListener(context));
    }

    /** Registers the game's account callback for the activity's package. */
    public static void registerAccountCallback(Activity activity, VivoAccountCallback callback) {
        // Replaces any callback registered earlier for the package, creating its client if needed.
        CommandServer.getInstance(activity).getClient(activity.getPackageName()).setAccountCallback(callback);
    }

    /**
     * Opens the login page for the activity's package, with the package's stored account (if any)
     * for the page to log in at once.
     */
    public static void login(Activity activity) {
        String pkg = activity.getPackageName();
        HashMap params = new HashMap();
        // The open id stored by putOpenId or putAccount for this package. When it is null, the
        // page opens without an auto login.
        String openId = ClientAccountStore.getInstance(activity).getOpenId(pkg);
        if (openId != null) {
            params.put(LoginPage.EXTRA_AUTO_LOGIN, openId);
        }
        UnionActivity.open(activity, LoginPage.class, pkg, params);
    }

    /** Opens the exit dialog; its answer reaches the callback, registered for the activity's package. */
    public static void exit(Activity activity, VivoExitCallback callback) {
        // Registered before the dialog opens, so the dialog's answer finds a callback.
        CommandServer.getInstance(activity).getClient(activity.getPackageName()).setExitCallback(callback);
        UnionActivity.open(activity, AppExitDialog.class, activity.getPackageName(), null);
    }

    public static void pay(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback) {
        // The callback goes to PayManager along with the payment info.
        PayManager.getInstance(activity).pay(payInfo, callback);
    }
}
