/*
 * Caps the IMEI input of FindInfoInputPresenter at 15 characters, cutting off the excess after
 * each edit and putting the cursor at the end.
 */
package com.vivo.sdkplugin.account.presenter;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

final class FindInfoInputWatcher implements TextWatcher {
    final FindInfoInputPresenter presenter;

    FindInfoInputWatcher(FindInfoInputPresenter findInfoInputPresenter) {
        this.presenter = findInfoInputPresenter;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // setText makes afterTextChanged run again, but the text is then 15 long and this branch
        // is skipped. Pasting 17 characters keeps the first 15.
        if (!TextUtils.isEmpty(editable) && editable.length() > 15) {
            String text = String.valueOf(editable.subSequence(0, 15));
            this.presenter.imeiInput.setText(text);
            this.presenter.imeiInput.setSelection(text.length());
        }
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
