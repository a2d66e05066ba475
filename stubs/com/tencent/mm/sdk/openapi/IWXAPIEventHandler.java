/*
 * Stand-in for WeChat's SDK (a payment service, not bundled): receives the answers that
 * IWXAPI.handleIntent reads from an intent.
 */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {
    void onResp(BaseResp resp);
}
