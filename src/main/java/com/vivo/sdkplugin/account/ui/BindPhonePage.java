package com.vivo.sdkplugin.account.ui;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.Request;
import com.vivo.sdkplugin.account.AccountInfo;
import com.vivo.sdkplugin.account.AccountManager;
import com.vivo.unionsdk.RequestUrls;
import com.vivo.unionsdk.ResourceHelper;
import com.vivo.unionsdk.UrlUtils;
import com.vivo.unionsdk.request.RequestDispatcher;
import com.vivo.unionsdk.request.RequestListener;
import com.vivo.unionsdk.request.ResponseEntity;
import com.vivo.unionsdk.request.ServerError;
import com.vivo.unionsdk.ui.BasePage;

import java.util.HashMap;
import java.util.Map;

/**
 * Binds a phone number (bind types 1, 2, 3 and 7) or an email (4, 5 and 6) to the client's
 * account: the account is checked as typed, get-code asks the server for a code and starts a 60 s
 * countdown on its button, and bind sends the account and the code. The type comes in the params
 * as "bindType".
 */
public final class BindPhonePage extends BasePage implements RequestListener {
    int bindType;
    EditText accountInput;
    Drawable validIcon;
    boolean accountValid = false;
    EditText codeInput;
    boolean codeValid = false;
    Button getCodeButton;
    Button bindButton;
    /**
     * Starts true, so the button at first follows the account check.
     */
    boolean countdownFinished = true;
    int countdownSeconds = 0;
    private SmsCountDownTimer countdownTimer;

    public BindPhonePage(Activity activity, Map params) {
        super(activity, params);
        // bindType must be present as a numeric string; a missing or non-numeric value throws
        // here.
        bindType = Integer.parseInt((String) params.get("bindType"));
    }

    /** While the countdown runs the button shows the seconds left; after it, it follows the account check. */
    static void refreshCodeButton(BindPhonePage page) {
        if (page.countdownFinished) {
            page.getCodeButton.setText(ResourceHelper.getString("vivo_bind_get_code"));
            page.getCodeButton.setEnabled(page.accountValid);
        } else {
            page.getCodeButton.setText(ResourceHelper.getString("vivo_bind_get_code_wait")
                    .replace("*", String.valueOf(page.countdownSeconds)));
            page.getCodeButton.setEnabled(false);
        }
    }

    static void startCountdown(BindPhonePage page) {
        page.getCodeButton.setEnabled(false);
        // 60000 ms gives a 60 second countdown; the timer drives the ticks.
        page.countdownTimer = new SmsCountDownTimer(page, 60000L);
        page.countdownTimer.start();
    }

    /** Asks the server to send a code to the typed account; the countdown starts as the request goes. */
    static void sendCode(BindPhonePage page) {
        RequestDispatcher.addEntityRequest(page.hostActivity, Request.Method.POST, RequestUrls.BIND_SEND_CODE,
                accountParams(page), new BindSendCodeListener(page), new BindPhoneParser(page, page.hostActivity));
        // The countdown starts before any answer. An error answer stops it through
        // BindSendCodeListener.
        startCountdown(page);
    }

    /** An error answer to the send-code request ends the countdown, so the button can be pressed again. */
    static void stopCountdown(BindPhonePage page) {
        // This is reached only after sendCode, so the timer exists.
        page.countdownTimer.cancel();
        page.countdownFinished = true;
        refreshCodeButton(page);
    }

    static void bind(BindPhonePage page) {
        HashMap params = accountParams(page);
        params.put("code", page.codeInput.getText().toString());
        RequestDispatcher.addEntityRequest(page.hostActivity, Request.Method.POST, RequestUrls.BIND_ACCOUNT, params, page,
                new BindPhoneParser(page, page.hostActivity));
    }

    /** The bind type, the typed account, the logged-in account's openid and vivotoken, the common params. */
    private static HashMap accountParams(BindPhonePage page) {
        // A logged-in account for the client is required; the openid and vivotoken sent come from
        // it.
        AccountInfo userInfo = AccountManager.getInstance().getAccountByClient(page.clientPackage);
        HashMap params = new HashMap();
        params.put("type", String.valueOf(page.bindType));
        params.put("account", page.accountInput.getText().toString());
        params.put("openid", userInfo.getOpenId());
        params.put("vivotoken", userInfo.getToken());
        UrlUtils.addCommonParams(page.hostActivity, page.clientPackage, params);
        return params;
    }

    @Override
    protected void initView() {
        super.initView();
        setContentLayout("vivo_bind_phone_layout");
        accountInput = (EditText) findViewByName("vivo_bind_account_input");
        codeInput = (EditText) findViewByName("vivo_bind_code_input");
        getCodeButton = (Button) findViewByName("vivo_bind_get_code_btn");
        bindButton = (Button) findViewByName("vivo_bind_commit_btn");
        // Types 4 to 6 are email; every other type gets the phone hint.
        accountInput.setHint(ResourceHelper.getString(bindType >= 4 && bindType <= 6 ? "vivo_bind_email_hint" : "vivo_bind_phone_hint"));
        validIcon = ResourceHelper.getDrawable("vivo_bind_valid_icon");
        // Bounds are set once so the icon can be drawn as a compound drawable.
        validIcon.setBounds(0, 0, validIcon.getIntrinsicWidth(), validIcon.getIntrinsicHeight());
        refreshCodeButton(this);
        // Bind starts disabled; BindCodeWatcher enables it once both flags are true.
        bindButton.setEnabled(false);
        accountInput.addTextChangedListener(new AccountFormatWatcher(this));
        codeInput.addTextChangedListener(new BindCodeWatcher(this));
        getCodeButton.setOnClickListener(new BindGetCodeClickListener(this));
        bindButton.setOnClickListener(new BindCommitClickListener(this));
    }

    @Override
    protected void onPageDestroy() {
        // The timer is null until a code has been asked for.
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
    }

    @Override
    public void onSuccess(ResponseEntity responseEntity) {
        // The data is the server's "msg" string from BindPhoneParser.
        String message = (String) responseEntity.getData();
        if (!TextUtils.isEmpty(message)) {
            Toast.makeText(hostActivity, message, Toast.LENGTH_SHORT).show();
        }
        // Any success closes the page, with or without a message.
        finishPage();
    }

    @Override
    public void onError(ServerError serverError) {
        // The page stays open after an error, so the user can try again.
        String message = serverError.getErrorMessage();
        if (!TextUtils.isEmpty(message)) {
            Toast.makeText(hostActivity, message, Toast.LENGTH_SHORT).show();
        }
    }
}
