/*
 * Binds one saved-account row in the login history list: the account name, the last logon time, a
 * divider, and one shared click handler on both the row and its delete button. The constructor
 * receives the row's position and the list size and looks up every view itself, so initView has
 * nothing to do. bindData then fills the row from an AccountInfo.
 */
package com.vivo.sdkplugin.account.presenter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalrevex.apps.presenter.BasePresenter;
import com.vivo.sdkplugin.account.AccountInfo;
import com.vivo.sdkplugin.account.view.AccountItemView;
import com.vivo.unionsdk.Logger;

import java.text.SimpleDateFormat;

public final class HisAccountPresenter extends BasePresenter {
    /**
     * A single listener instance serves both the row and the delete button. It gets this
     * presenter, so it can read position and accountItemView.
     */
    View.OnClickListener itemClickListener = new AccountItemClickListener(this);
    AccountItemView accountItemView;
    private int count;
    private ImageView deleteBtn;
    private View divider;
    private TextView lastLogonTime;
    private RelativeLayout accountLayout;
    /**
     * Index of this row; compared with count to hide the last divider and read by the click
     * listener.
     */
    int position;
    private TextView userName;

    public HisAccountPresenter(View view, int count, int position, AccountItemView accountItemView) {
        super(view);
        this.position = position;
        this.accountItemView = accountItemView;
        this.count = count;
        this.userName = (TextView) findView("user_name");
        this.lastLogonTime = (TextView) findView("last_logon_time");
        this.accountLayout = (RelativeLayout) findView("account_layout");
        this.deleteBtn = (ImageView) findView("del_his_account_btn");
        this.divider = findView("his_user_line");
    }

    @Override
    protected final void bindData(Object data) {
        AccountInfo accountInfo = (AccountInfo) data;
        Logger.info("HisAccountPresenter", "onBind(),--- userInfo:" + accountInfo);
        // With no stored time the label is hidden, although it is still given the current time as
        // text.
        if (TextUtils.isEmpty(accountInfo.getLastLogonTime())) {
            this.lastLogonTime.setVisibility(View.GONE);
            this.lastLogonTime.setText(formatTime(System.currentTimeMillis()));
        } else {
            this.lastLogonTime.setVisibility(View.VISIBLE);
            // The stored value is parsed as epoch milliseconds; non-numeric text throws
            // NumberFormatException.
            this.lastLogonTime.setText(formatTime(Long.parseLong(accountInfo.getLastLogonTime())));
        }
        // No divider below the last item
        if (this.position == this.count - 1) {
            this.divider.setVisibility(View.GONE);
        } else {
            this.divider.setVisibility(View.VISIBLE);
        }
        this.userName.setText(accountInfo.getAccount());
        this.accountLayout.setOnClickListener(this.itemClickListener);
        this.deleteBtn.setOnClickListener(this.itemClickListener);
    }

    @Override
    protected final void initView(View view) {
    }

    private static String formatTime(long time) {
        // The "yyyy/MM/dd HH:mm" pattern uses the device's default locale and time zone.
        return new SimpleDateFormat("yyyy/MM/dd HH:mm").format(Long.valueOf(time));
    }
}
