/*
 * initView finds the picture, the campaign button and the two dialog buttons. It wires the
 * campaign button to ExitActsClickListener, which reads activity and pkgName from this presenter.
 * bindData shows or hides the campaign parts depending on whether an ActsExitPicture is given.
 * setListener lets the dialog take the confirm and cancel clicks.
 */
package com.vivo.sdkplugin.activities.presenter;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.dalrevex.apps.presenter.BasePresenter;
import com.vivo.sdkplugin.activities.bean.ActsExitPicture;

/**
 * The exit dialog: bound to null it shows the plain question; bound to an exit campaign it also
 * shows the campaign's picture and its button, which opens the campaign's detail for the client
 * package.
 */
public final class AppExitPresenter extends BasePresenter {
    final Activity activity;
    final String pkgName;
    private ImageView picture;
    private Button actsButton;
    private View confirmButton;
    private View cancelButton;

    public AppExitPresenter(View view, Activity activity) {
        // This leaves pkgName null; ExitActsClickListener passes it as is to openDetail.
        this(view, activity, null);
    }

    public AppExitPresenter(View view, Activity activity, String pkgName) {
        super(view);
        this.activity = activity;
        this.pkgName = pkgName;
    }

    /**
     * initView must have run first, since the two buttons are found there.
     */
    public final void setListener(View.OnClickListener listener) {
        this.confirmButton.setOnClickListener(listener);
        this.cancelButton.setOnClickListener(listener);
    }

    @Override
    protected final void initView(View contentView) {
        this.picture = (ImageView) findView("vivo_exit_pic");
        this.actsButton = (Button) findView("vivo_exit_act_btn");
        this.confirmButton = findView("vivo_exit_confirm");
        this.cancelButton = findView("vivo_exit_cancel");
        this.actsButton.setOnClickListener(new ExitActsClickListener(this));
    }

    @Override
    protected final void bindData(Object data) {
        ActsExitPicture item = (ActsExitPicture) data;
        // Both campaign views share one visibility, so a null item hides the picture and the
        // button together.
        int shown = item == null ? View.GONE : View.VISIBLE;
        this.picture.setVisibility(shown);
        this.actsButton.setVisibility(shown);
        if (item != null) {
            this.picture.setImageBitmap(item.getBmpPic());
            this.actsButton.setText(item.getActivityButton());
            // ExitActsClickListener reads the campaign id from this tag; with no item the button
            // stays hidden and untagged.
            this.actsButton.setTag(item);
        }
    }
}
