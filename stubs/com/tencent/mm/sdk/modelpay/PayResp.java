/*
 * Stand-in for WeChat's SDK (a payment service, not bundled): the answer to a pay command
 * (command type 5), carrying the prepay id of the order.
 */
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseResp;

public class PayResp extends BaseResp {
    public String prepayId;

    @Override
    public int getType() {
        return 5;
    }
}
