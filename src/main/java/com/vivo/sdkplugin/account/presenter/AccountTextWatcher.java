package com.vivo.sdkplugin.account.presenter;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.vivo.unionsdk.ResourceHelper;

/**
 * Switches the account icon and the clear button between empty and non-empty input. The clear
 * button is GONE, so it takes no space when there is no text.
 */
final class AccountTextWatcher implements TextWatcher {
    final AccountFormPresenter owner;

    AccountTextWatcher(AccountFormPresenter owner) {
        this.owner = owner;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        if (TextUtils.isEmpty(s)) {
            this.owner.accountIcon.setBackgroundResource(ResourceHelper
                    .getResourceId("vivo_account_icon_unselected", "drawable"));
            this.owner.accountClear.setVisibility(View.GONE);
            return;
        }
        this.owner.accountIcon.setBackgroundResource(ResourceHelper.getResourceId("vivo_account_icon_selected",
                "drawable"));
        this.owner.accountClear.setVisibility(View.VISIBLE);
    }

    @Override
    public final void beforeTextChanged(CharSequence startCharSequence, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }
}
