/*
 * Stand-in for the billing service behind the SDK's pay: it takes no money, so every order
 * answers unpaid. Only a test's own call to markPaid may record an order as paid.
 */
package com.vivo.sdkplugin.payment;

import android.content.Context;

import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;

import java.util.HashSet;
import java.util.Set;

public final class PayManager {
    public static final int PAY_SUCCESS = 0;
    public static final int PAY_UNPAID = -1;

    private static PayManager instance;

    private final Set<String> paidOrders = new HashSet<String>();
    private VivoPayInfo payInfo;
    private VivoPayCallback callback;

    public static synchronized PayManager getInstance(Context context) {
        if (instance == null) {
            instance = new PayManager();
        }
        return instance;
    }

    public void pay(VivoPayInfo payInfo, VivoPayCallback callback) {
        this.payInfo = payInfo;
        this.callback = callback;
        notifyPayResult(queryPayResult(payInfo.getVivoOrder()));
    }

    public int queryPayResult(String orderNo) {
        return paidOrders.contains(orderNo) ? PAY_SUCCESS : PAY_UNPAID;
    }

    /** Answers the last pay, whose callback and order are kept until the next pay (WeChat answers later). */
    public void notifyPayResult(int resultCode) {
        if (callback != null) {
            callback.onVivoPayResult(payInfo.getVivoOrder(), resultCode == PAY_SUCCESS, resultCode);
        }
    }

    /** For tests only: records the order as paid. */
    public void markPaid(String orderNo) {
        paidOrders.add(orderNo);
    }
}
