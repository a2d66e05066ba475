/*
 * Checks the account field after every edit against the page's bind type and stores the result in
 * the page's accountValid flag. A valid account shows validIcon at the right of the field and
 * enables the get-code button. Bind types 1, 2, 3 and 7 expect a phone number; types 4, 5 and 6
 * expect an email address.
 */
package com.vivo.sdkplugin.account.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.vivo.sdkplugin.account.utils.AccountValidator;

final class AccountFormatWatcher implements TextWatcher {
    final BindPhonePage activity;

    AccountFormatWatcher(BindPhonePage activity) {
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // Any other bind type matches no case, so accountValid keeps its previous value and the
        // button below follows that value.
        switch (activity.bindType) {
            case 1:
            case 2:
            case 3:
            case 7:
                if (TextUtils.isEmpty(editable.toString()) || !AccountValidator.isPhoneNumber(editable.toString())) {
                    activity.accountValid = false;
                    activity.accountInput.setCompoundDrawables(null, null, null, null);
                    break;
                }
                activity.accountValid = true;
                // setCompoundDrawables draws the icon with its existing bounds, so validIcon must
                // already have bounds set or it stays invisible.
                activity.accountInput.setCompoundDrawables(null, null, activity.validIcon, null);
                break;
            case 4:
            case 5:
            case 6:
                if (TextUtils.isEmpty(editable.toString()) || !AccountValidator.isEmail(editable.toString())) {
                    activity.accountValid = false;
                    activity.accountInput.setCompoundDrawables(null, null, null, null);
                    break;
                }
                activity.accountValid = true;
                activity.accountInput.setCompoundDrawables(null, null, activity.validIcon, null);
                break;
        }
        activity.getCodeButton.setEnabled(activity.accountValid);
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }
}
