/*
 * Account callback for TestActivity that ignores login and login-cancel events and starts the SDK
 * login again after any logout.
 */
package com.vivo.sdkplugin;

import android.app.Activity;

import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoUnionSDK;

final class AccountLoginCallback implements VivoAccountCallback {
    final TestActivity activity;

    AccountLoginCallback(TestActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onVivoAccountLoginCancel() {
    }

    @Override
    public final void onVivoAccountLogin(String uid, String magicToken, String userName) {
    }

    @Override
    public final void onVivoAccountLogout(int code) {
        // The cast throws ClassCastException if the activity's context field does not hold an
        // Activity.
        VivoUnionSDK.login((Activity) activity.context);
    }
}
