/*
 * Collects the account-recovery details form, checks that no field is blank and packs the values
 * into a request parameter map. initView looks up every input. It also wires the title's right
 * button to FindInfoSubmitListener and the IMEI input to FindInfoInputWatcher, and both get this
 * presenter. checkInputs and buildParams are static helpers that read the package-private input
 * fields, so they work only after initView has run. hideLayout and showLayout switch the whole
 * form on and off without touching what was typed.
 */
package com.vivo.sdkplugin.account.presenter;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dalrevex.apps.presenter.BasePresenter;
import com.vivo.unionsdk.ResourceHelper;

import java.util.HashMap;

public final class FindInfoInputPresenter extends BasePresenter {
    /**
     * The input fields are package-private so the static helpers and the watcher and listener
     * classes in this package can read them directly.
     */
    EditText exchangeNumInput;
    EditText gameAreaInput;
    EditText gameNameInput;
    EditText imeiInput;
    /**
     * Stored by setListener. Nothing in this class reads it.
     */
    FindInfoListener listener;
    EditText roleLevelInput;
    EditText roleNameInput;
    EditText roleProfessionInput;
    EditText topUpAmountInput;
    EditText topUpDateInput;
    private TextView titleRightButton;
    private View totalLayout;

    public FindInfoInputPresenter(View view) {
        super(view);
    }

    // Shows a toast for the first empty field; returns true only when every field is filled in
    static boolean checkInputs(FindInfoInputPresenter presenter) {
        // The fields are checked in a fixed order: IMEI, game name, role name, level and
        // profession, area, then amount, date and transaction number. Only the first blank one
        // raises a toast, and because of trim a field with only spaces counts as blank.
        boolean valid = false;
        if (TextUtils.isEmpty(presenter.imeiInput.getText().toString().trim())) {
            Toast.makeText(presenter.context, "\u8bf7\u586b\u5199IMEI\u7801", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(presenter.gameNameInput.getText().toString().trim())) {
            Toast.makeText(presenter.context, "\u8bf7\u586b\u5199\u6e38\u620f\u540d\u79f0", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(presenter.roleNameInput.getText().toString().trim())) {
            Toast.makeText(presenter.context, "\u8bf7\u586b\u5199\u89d2\u8272\u540d\u79f0", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(presenter.roleLevelInput.getText().toString().trim())) {
            Toast.makeText(presenter.context, "\u8bf7\u586b\u5199\u89d2\u8272\u7b49\u7ea7", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(presenter.roleProfessionInput.getText().toString().trim())) {
            Toast.makeText(presenter.context, "\u8bf7\u586b\u5199\u89d2\u8272\u804c\u4e1a", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(presenter.gameAreaInput.getText().toString().trim())) {
            Toast.makeText(presenter.context, "\u8bf7\u586b\u5199\u6240\u5728\u5927\u5385", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(presenter.topUpAmountInput.getText().toString().trim())) {
            Toast.makeText(presenter.context, "\u8bf7\u586b\u5199\u5145\u503c\u91d1\u989d", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(presenter.topUpDateInput.getText().toString().trim())) {
            Toast.makeText(presenter.context, "\u8bf7\u586b\u5199\u5145\u503c\u65f6\u95f4", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(presenter.exchangeNumInput.getText().toString().trim())) {
            Toast.makeText(presenter.context, "\u8bf7\u586b\u5199\u4ea4\u6613\u53f7", Toast.LENGTH_SHORT).show();
        } else {
            // Reached only when all nine fields passed, so valid stays false otherwise.
            valid = true;
        }
        return valid;
    }

    /**
     * Values are trimmed the same way checkInputs trims them, but nothing is validated here.
     * Called on an unchecked form, blank fields go in as empty strings, and payrecord with all
     * three parts blank becomes "__".
     */
    static HashMap buildParams(FindInfoInputPresenter presenter) {
        HashMap params = new HashMap<>();
        params.put("imei", presenter.imeiInput.getText().toString().trim());
        params.put("gamename", presenter.gameNameInput.getText().toString().trim());
        params.put("rolename", presenter.roleNameInput.getText().toString().trim());
        params.put("rolelevel", presenter.roleLevelInput.getText().toString().trim());
        params.put("roleprofession", presenter.roleProfessionInput.getText().toString().trim());
        params.put("gamearea", presenter.gameAreaInput.getText().toString().trim());
        // Payment record is sent as "amount_date_transactionNo"
        params.put("payrecord",
                presenter.topUpAmountInput.getText().toString().trim() + "_" + presenter.topUpDateInput.getText().toString().trim() + "_"
                + presenter.exchangeNumInput.getText().toString().trim());
        return params;
    }

    @Override
    protected final void bindData(Object data) {
    }

    @Override
    protected final void initView(View view) {
        // The outer layout is found through ResourceHelper on the passed view, while the inputs
        // use the base class lookup.
        this.totalLayout = ResourceHelper.findView("vivo_find_info_input_total_layout", view);
        this.titleRightButton = (TextView) findView("titleRightBtn");
        this.imeiInput = (EditText) findView("imei_num_input");
        this.gameNameInput = (EditText) findView("game_num_input");
        this.roleNameInput = (EditText) findView("role_num_input");
        this.roleLevelInput = (EditText) findView("role_level_input");
        this.roleProfessionInput = (EditText) findView("role_classes_input");
        this.gameAreaInput = (EditText) findView("the_hall_input");
        this.topUpAmountInput = (EditText) findView("top_up_amount_input");
        this.topUpDateInput = (EditText) findView("top_up_date_input");
        this.exchangeNumInput = (EditText) findView("exchange_num_input");
        this.titleRightButton.setOnClickListener(new FindInfoSubmitListener(this));
        // Only the IMEI input gets a watcher; it caps that field at 15 characters.
        this.imeiInput.addTextChangedListener(new FindInfoInputWatcher(this));
    }

    public final void setListener(FindInfoListener listener) {
        this.listener = listener;
    }

    public final void hideLayout() {
        // GONE, so the hidden form takes no space.
        this.totalLayout.setVisibility(View.GONE);
    }

    public final void showLayout() {
        this.totalLayout.setVisibility(View.VISIBLE);
    }
}
