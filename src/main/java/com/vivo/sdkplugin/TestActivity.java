package com.vivo.sdkplugin;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;

import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;

/**
 * The SDK's demo: it starts the SDK, registers its account callback and logs in; its Pay button
 * orders 6.00 from the merchant's server and pays it, and back asks the SDK's exit dialog.
 */
public class TestActivity extends Activity {
    Context context;
    VivoPayInfo payInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        Button payButton = new Button(this);
        payButton.setText("Pay");
        payButton.setOnClickListener(new PayClickListener(this));
        setContentView(payButton);
        // The SDK is started before its account callback is registered and login is asked for.
        VivoUnionSDK.init(this);
        VivoUnionSDK.registerAccountCallback(this, new AccountLoginCallback(this));
        VivoUnionSDK.login(this);
    }

    void pay() {
        // An AsyncTask runs only once, so each press makes a new task.
        new PayOrderTask(this, "6.00").execute();
    }

    @Override
    public void onBackPressed() {
        // No call to super, so back alone never finishes the activity; the exit callback decides.
        VivoUnionSDK.exit(this, new ExitCallback(this));
    }
}
