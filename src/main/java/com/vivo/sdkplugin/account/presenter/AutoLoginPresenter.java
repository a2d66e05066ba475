/*
 * Runs a silent login for a stored account on behalf of a host package and shows a progress dialog
 * while it works. autoLogin takes one of two paths. If the account's recorded SDK version is at
 * least 620 and the account holds both sk and an auth token, it hands the account straight to
 * LoginHelper. Otherwise it first posts a token-exchange request whose listener and parser receive
 * this presenter. Results come back through loginCallback, and onLoginSuccess records
 * loggedAccount with AccountManager, reports a track event and finishes the activity.
 */
package com.vivo.sdkplugin.account.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.android.volley.Request;
import com.dalrevex.apps.presenter.BasePresenter;
import com.vivo.sdkplugin.account.AccountInfo;
import com.vivo.sdkplugin.account.AccountManager;
import com.vivo.sdkplugin.account.LoginActionListener;
import com.vivo.sdkplugin.account.LoginCallback2;
import com.vivo.sdkplugin.account.LoginHelper;
import com.vivo.sdkplugin.account.ui.DialogListener;
import com.vivo.unionsdk.Logger;
import com.vivo.unionsdk.RequestUrls;
import com.vivo.unionsdk.ResourceHelper;
import com.vivo.unionsdk.SdkVersion;
import com.vivo.unionsdk.UrlUtils;
import com.vivo.unionsdk.request.RequestDispatcher;
import com.vivo.unionsdk.track.TrackReporter;
import com.vivo.unionsdk.ui.LoginProgressDialog;

import java.util.HashMap;

public final class AutoLoginPresenter extends BasePresenter implements LoginActionListener {
    public static final HashMap pendingRequests = new HashMap();
    Activity activity;
    AutoLoginCallback callback;
    /**
     * Receives the loading dialog's events; it is attached to the dialog again on every
     * showLoadingDialog call.
     */
    private DialogListener dialogCallback = new AutoLoginDialogListener(this);
    Handler handler = new Handler();
    AccountInfo lastAccount;
    private LoginProgressDialog loadingDialog;
    /**
     * Shared result sink for every login path here, including the null-account shortcut and
     * notifyLoginResult.
     */
    LoginCallback2 loginCallback = new AutoLoginLoginCallback(this);
    AccountInfo loggedAccount;
    /**
     * Cleared by each showLoadingDialog call and set to true only through markLoginStarted.
     */
    boolean loginStarted;
    String packageName;
    private boolean autoLoginFlag = false;

    public AutoLoginPresenter(Activity activity, String packageName, View rootView, AutoLoginCallback callback,
            LoginProgressDialog loadingDialog) {
        super(rootView);
        this.activity = activity;
        this.packageName = packageName;
        this.callback = callback;
        this.loadingDialog = loadingDialog;
    }

    /**
     * Static bridge that lets helper classes in this package open the loading dialog with a custom
     * message, which also makes the dialog button visible.
     */
    static void showLoading(AutoLoginPresenter presenter, String msg) {
        presenter.showLoadingDialog(msg);
    }

    /**
     * Always returns true after setting the flag, so a caller can return the result directly.
     */
    static boolean markLoginStarted(AutoLoginPresenter presenter) {
        presenter.loginStarted = true;
        return true;
    }

    /**
     * Sends a GET to the upgrade endpoint with the account's user open id, its vivo token and the
     * common parameters; the response and parser objects get the presenter and account so the flow
     * can continue.
     */
    static void requestUpgrade(AutoLoginPresenter presenter, AccountInfo account) {
        Logger.debug("AutoLoginPresenter", "temp login, requestUpgrade");
        HashMap params = new HashMap();
        params.put("openid", account.getUserOpenId());
        params.put("vivotoken", account.getVivoToken());
        UrlUtils.addCommonParams(presenter.activity, presenter.packageName, params);
        RequestDispatcher.addEntityRequest(presenter.activity, Request.Method.GET, RequestUrls.UPGRADE_ACCOUNT_URL, params,
                new UpgradeResponseListener(presenter, account),
                new UpgradeParser(presenter, presenter.activity));
    }

    public final void autoLogin(final AccountInfo account, final boolean auto) {
        // Stored so that a later loginFromIntent call reuses the same auto flag.
        autoLoginFlag = auto;
        // A null account is reported straight to loginCallback with no message, and no dialog or
        // request is started.
        if (account == null && this.loginCallback != null) {
            this.loginCallback.onLoginResult(null, account);
            return;
        }
        // Passing null shows the default logging-in text with the dialog button hidden.
        showLoadingDialog(null);
        final SdkVersion sdkVersion = SdkVersion.getInstance(context);
        int version = sdkVersion.getVersionCode(account.getOpenId());
        // Direct login needs all three conditions: version 620 or higher for this open id, a
        // non-empty sk and a non-empty auth token. For example, version 619 with both values
        // present still takes the exchange path below.
        if (version >= 620 && !TextUtils.isEmpty(account.getSk())
                && !TextUtils.isEmpty(account.getAuthToken())) {
            // Remembered so notifyLoginResult can report this account; the exchange path does not
            // set it.
            lastAccount = account;
            if (account.isVisitor()) {
                // Because sk was already checked above, only an empty vivo token reaches the
                // visitor error branch.
                if (!(TextUtils.isEmpty(account.getVivoToken())
                        || TextUtils.isEmpty(account.getSk()))) {
                    LoginHelper.loginWithListener(this.activity, this.packageName, account, null, this.loginCallback,
                            auto);
                    return;
                } else if (this.loginCallback != null) {
                    this.loginCallback.onLoginResult(ResourceHelper.getString("vivo_visiter_auto_login_error"), account);
                }
            } else if (TextUtils.isEmpty(account.getPassword())) {
                LoginHelper.login(this.activity, this.packageName, account, this.loginCallback, auto);
            } else {
                LoginHelper.loginWithListener(this.activity, this.packageName, account, this, this.loginCallback,
                        auto);
            }
        } else {
            // exchange the stored token before logging in again
            String pkg = this.packageName;
            Logger.debug("AutoLoginPresenter",
                    "exchangVivoToken by autologin, pkg=" + pkg);
            // Each lookup tries the plain key first and then the package-prefixed one. For
            // example, for package com.example.game the fallback key is com.example.game_openid.
            SharedPreferences prefs = context.getSharedPreferences("VivoBaseAccount", Context.MODE_PRIVATE);
            if (prefs != null) {
                String currentOpenId = prefs.getString("openid", null);
                if (TextUtils.isEmpty(currentOpenId)) {
                    currentOpenId = prefs.getString(pkg + "_openid", null);
                }
                // Main-account values are copied only when the stored open id equals this
                // account's open id, so values saved for another account are ignored.
                if (!TextUtils.isEmpty(currentOpenId)
                        && currentOpenId.equals(account.getOpenId())) {
                    String mainOpenId = prefs.getString("mainopenid", null);
                    if (TextUtils.isEmpty(mainOpenId)) {
                        mainOpenId = prefs.getString(pkg + "_mainopenid", null);
                    }
                    // mainopenid is applied only when it is non-empty and differs from both the
                    // stored open id and the account's user open id.
                    if (!(TextUtils.isEmpty(mainOpenId)
                            || mainOpenId.equals(currentOpenId)
                            || mainOpenId.equals(account.getUserOpenId()))) {
                        account.setMainOpenId(mainOpenId);
                    }
                    String mainAuthToken = prefs.getString("mainauthtoken", null);
                    if (TextUtils.isEmpty(mainAuthToken)) {
                        mainAuthToken = prefs.getString(pkg + "_mainauthtoken", null);
                    }
                    // The main auth token replaces the vivo token only when it is non-empty and
                    // differs from the account's auth token.
                    if (!(TextUtils.isEmpty(mainAuthToken)
                            || mainAuthToken.equals(account.getAuthToken()))) {
                        account.setVivoToken(mainAuthToken);
                    }
                }
            }
            HashMap params = new HashMap();
            params.put("openid", account.getUserOpenId());
            params.put("authtoken", account.getAuthToken());
            // The exchange request sends the user open id and auth token with writeCookie set to
            // 0.
            params.put("writeCookie", "0");
            UrlUtils.addCommonParams(context, pkg, params);

            // POST request; the response listener keeps the account and the auto flag so the login
            // can resume after the exchange.
            RequestDispatcher.addEntityRequest(this.context, Request.Method.POST, RequestUrls.EXCHANGE_TOKEN_URL, params,
                    new ExchangeResponseListener(this, account, auto),
                    new ExchangeParser(this, this.context));
        }
    }

    @Override
    public final void onDismiss() {
        dismissDialog();
    }

    /**
     * Reports success with no message for lastAccount, which stays null unless autoLogin took the
     * direct path.
     */
    public final void notifyLoginResult() {
        if (this.loginCallback != null) {
            this.loginCallback.onLoginResult(null, this.lastAccount);
        }
    }

    /**
     * Rebuilds an account from intent extras and starts login with the auto flag from the latest
     * autoLogin call, or false if there was none. A missing string extra leaves that field null,
     * and a missing visitor extra means false.
     */
    public final void loginFromIntent(Intent intent) {
        AccountInfo account = new AccountInfo();
        account.setOpenId(intent.getStringExtra("openid"));
        account.setPhoneNum(intent.getStringExtra("phonenum"));
        account.setId(intent.getStringExtra("id"));
        account.setName(intent.getStringExtra("name"));
        account.setVisitor(intent.getBooleanExtra("visitor", false));
        account.setSk(intent.getStringExtra("sk"));
        account.setVivoToken(intent.getStringExtra("vivotoken"));
        account.setEmail(intent.getStringExtra("email"));
        account.setUuid(intent.getStringExtra("uuid"));
        account.setName(intent.getStringExtra("name"));
        account.setPassword(intent.getStringExtra("pwd"));
        account.setNickname(intent.getStringExtra("nickname"));
        LoginHelper.startLogin(this.activity, this.packageName, account, this.loginCallback, this.autoLoginFlag);
    }

    @Override
    protected final void initView(View rootView) {
        // The view keeps its layout space but shows nothing while login runs.
        rootView.setVisibility(View.INVISIBLE);
    }

    @Override
    protected final void bindData(Object params) {
    }

    /**
     * loggedAccount must already be set, because its user open id is read for the track event; the
     * activity is finished last.
     */
    public final void onLoginSuccess() {
        dismissDialog();
        Toast.makeText(this.activity, ResourceHelper.getString("vivo_account_login_success"), Toast.LENGTH_SHORT).show();
        AccountManager.getInstance().loginAccount(this.packageName, this.loggedAccount);
        TrackReporter.addAccountTrackEvent(this.context, "007", "1", this.packageName, this.loggedAccount.getUserOpenId());
        this.activity.finish();
    }

    /**
     * Resets loginStarted each time. With no message, the default text is shown and the button is
     * hidden (INVISIBLE). A custom message shows the button.
     */
    private void showLoadingDialog(String msg) {
        this.loginStarted = false;
        // Nothing is shown when there is no dialog or the activity is finishing, but loginStarted
        // has still been reset.
        if (this.loadingDialog != null && !this.activity.isFinishing()) {
            if (TextUtils.isEmpty(msg)) {
                this.loadingDialog.setMessage(ResourceHelper.getString("vivo_logining_message"));
                this.loadingDialog.setButtonVisibility(View.INVISIBLE);
            } else {
                this.loadingDialog.setMessage(msg);
                this.loadingDialog.setButtonVisibility(View.VISIBLE);
            }
            this.loadingDialog.setDialogListener(this.dialogCallback);
            this.loadingDialog.show();
        }
    }

    final void dismissDialog() {
        // Skips dismissal when the dialog or the activity is null, or the activity is finishing.
        if (!(this.loadingDialog == null || this.activity == null || this.activity.isFinishing())) {
            Logger.info("AutoLoginPresenter", "dialog close, activity = " + this.activity);
            this.loadingDialog.dismiss();
        }
    }
}
