/*
 * Stand-in for WeChat's SDK (a payment service, not bundled): the base of an answer that WeChat
 * hands back to the app, with its error code and command type.
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {

    /** The answer's codes. */
    public interface ErrCode {
        /**
         * Fewer codes than WeChat's SDK, which goes on to -6.
         */
        int ERR_OK = 0;
        int ERR_COMM = -1;
        int ERR_USER_CANCEL = -2;
    }

    public int errCode;

    public abstract int getType();
}
