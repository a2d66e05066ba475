/*
 * Turns the balance response JSON into an AccountBalance, deciding success or failure from
 * respCode alone.
 */
package com.vivo.assist.huanju;

import android.content.Context;

import com.vivo.sdkplugin.payment.util.AmountUtils;
import com.vivo.unionsdk.JsonUtils;
import com.vivo.unionsdk.request.ResponseEntity;
import com.vivo.unionsdk.request.ResponseParser;

import org.json.JSONObject;

public final class AccountBalanceRequest extends ResponseParser {
    public AccountBalanceRequest(Context context) {
        super(context);
    }

    @Override
    protected final boolean isStatusIgnored() {
        // Answers true to the parent parser; the outcome is judged from respCode in parseEntity
        // instead.
        return true;
    }

    @Override
    protected final ResponseEntity parseEntity(JSONObject json) {
        AccountBalance accountBalance = new AccountBalance();
        int respCode = JsonUtils.getInt(json, "respCode");
        String respMsg = JsonUtils.getString(json, "respMsg");
        // Any code other than 200 gives a failed entity that carries respMsg and no balances.
        if (respCode != 200) {
            accountBalance.setSuccess(false);
            accountBalance.setMessage(respMsg);
        } else {
            accountBalance.setSuccess(true);
            // vcoinBalance arrives as a string and goes through AmountUtils parsing before it
            // becomes a float.
            accountBalance.setVcoinBalance(AmountUtils.toFloat(AmountUtils.parseAmount(JsonUtils.getString(json, "vcoinBalance"))));
            accountBalance.setTicketBalance(JsonUtils.optString(json, "userTicketBalance"));
            // A withholdStatus of 1 means enabled; any other value reads as disabled.
            accountBalance.setWithholdEnabled(JsonUtils.getInt(json, "withholdStatus") == 1);
        }
        return accountBalance;
    }
}
