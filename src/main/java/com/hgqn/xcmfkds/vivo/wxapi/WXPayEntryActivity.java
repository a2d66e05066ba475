package com.hgqn.xcmfkds.vivo.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.vivo.unionsdk.open.VivoPayUtils;

/** WeChat starts this activity of the app's package with its pay answer, which goes to the pending pay. */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Gives the pay helper this activity both as the context and as the handler whose onResp
        // gets WeChat's answer.
        VivoPayUtils.weiXinPayInit(this, this);
    }

    @Override
    public void onResp(BaseResp resp) {
        VivoPayUtils.weiXinPayResponse(this, resp);
    }
}
