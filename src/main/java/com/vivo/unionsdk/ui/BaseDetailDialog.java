package com.vivo.unionsdk.ui;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.vivo.unionsdk.ResourceHelper;
import com.vivo.unionsdk.request.RequestListener;
import com.vivo.unionsdk.request.ResponseEntity;
import com.vivo.unionsdk.request.ServerError;

import java.util.Map;

/**
 * A dialog that shows one detail from the server: bindView shows its layout, the host then calls
 * loadDetail (unless bindView closed the dialog), whose request answers onRequestSuccess or
 * onRequestFailed; these call showDetail, which shows the text or, for null, that there is none.
 */
public abstract class BaseDetailDialog extends BaseDialog implements RequestListener {
    /**
     * Set by bindView; loadDetail and showDetail look up their views in it, so both need bindView
     * first.
     */
    private View contentView;

    public BaseDetailDialog(Activity activity, Map params) {
        super(activity, params);
    }

    @Override
    protected void bindView() {
        contentView = ResourceHelper.inflateLayout("vivo_detail_dialog", null);
        // Closing finishes the host activity, taking the dialog with it.
        ResourceHelper.findView("vivo_detail_close", contentView).setOnClickListener(new DetailCloseListener(this));
        activity.setContentView(contentView);
    }

    /** Shows that the detail is loading; subclasses send its request. */
    protected void loadDetail() {
        // Stays shown until showDetail hides it on success or failure.
        ResourceHelper.findView("vivo_detail_loading", contentView).setVisibility(View.VISIBLE);
    }

    protected void showDetail(String detail) {
        // Null and empty both count as no detail; the empty notice then takes the text's place.
        boolean none = TextUtils.isEmpty(detail);
        ResourceHelper.findView("vivo_detail_loading", contentView).setVisibility(View.GONE);
        ResourceHelper.findView("vivo_detail_empty", contentView).setVisibility(none ? View.VISIBLE : View.GONE);
        TextView text = (TextView) ResourceHelper.findView("vivo_detail_text", contentView);
        text.setText(detail);
        text.setVisibility(none ? View.GONE : View.VISIBLE);
    }

    public abstract void onRequestSuccess(ResponseEntity response);

    public abstract void onRequestFailed(ServerError error);

    /**
     * Final, so the listener callbacks always reach the subclass through onRequestSuccess and
     * onRequestFailed.
     */
    @Override
    public final void onSuccess(ResponseEntity response) {
        onRequestSuccess(response);
    }

    @Override
    public final void onError(ServerError error) {
        onRequestFailed(error);
    }
}
