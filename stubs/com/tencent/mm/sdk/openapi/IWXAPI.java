/*
 * Stand-in for WeChat's SDK (a payment service, not bundled): the app's handle on WeChat.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

public interface IWXAPI {
    /** Reads WeChat's answer from the intent and hands it to the handler; false when it holds none. */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
