/*
 * bindData parses the params' text JSON and rebuilds the list with one TextView per campaign;
 * setListener then puts one listener on every row and on close. The rows exist only after
 * bindData, so setListener must follow it. A later bindData drops the rows together with their
 * listeners.
 */
package com.vivo.sdkplugin.activities.presenter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalrevex.apps.presenter.BasePresenter;
import com.vivo.sdkplugin.activities.bean.ActsText;
import com.vivo.sdkplugin.activities.util.ActivitiesUtils;
import com.vivo.unionsdk.Logger;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;

/**
 * The text campaigns of the login dialog's params ("actsTxtsContent"), one row each with its
 * title and date; a row carries its campaign as its tag.
 */
public final class MultiTextPresenter extends BasePresenter {
    final Activity activity;
    private ViewGroup list;
    private View closeButton;

    public MultiTextPresenter(View view, Activity activity) {
        super(view);
        this.activity = activity;
    }

    public final void setListener(View.OnClickListener listener) {
        // Only the rows present now get the listener; rows added by a later bindData have none.
        for (int i = 0; i < this.list.getChildCount(); i++) {
            this.list.getChildAt(i).setOnClickListener(listener);
        }
        this.closeButton.setOnClickListener(listener);
    }

    @Override
    protected final void initView(View contentView) {
        this.list = (ViewGroup) findView("vivo_acts_list");
        this.closeButton = findView("vivo_acts_close");
    }

    @Override
    protected final void bindData(Object data) {
        ArrayList texts;
        try {
            // On a JSON error the list stays as it was, since removeAllViews comes after the
            // parse.
            texts = ActivitiesUtils.parseActsTextList((String) ((Map) data).get("actsTxtsContent"));
        } catch (JSONException e) {
            Logger.error("MultiTextPresenter", "bindData, bad campaign text", e);
            return;
        }
        this.list.removeAllViews();
        for (int i = 0; i < texts.size(); i++) {
            ActsText text = (ActsText) texts.get(i);
            TextView row = new TextView(this.activity);
            // Title and date are joined by two spaces, so a title A with a date B shows as "A  B".
            row.setText(text.getTitle() + "  " + text.getDate());
            row.setTextSize(16);
            row.setTextColor(0xFF212121);
            // setPadding takes raw pixels, while setTextSize(16) above is in scaled pixels.
            row.setPadding(0, 12, 0, 12);
            // MultiTextListener reads this tag to open the campaign's detail; a clicked view
            // without a tag only ends the dialog.
            row.setTag(text);
            this.list.addView(row);
        }
    }
}
