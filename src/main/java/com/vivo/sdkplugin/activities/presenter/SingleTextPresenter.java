/*
 * bindData parses the params' text JSON and shows the first campaign in four text views, then tags
 * the detail button with it. setListener gives the detail and close buttons one listener, which
 * opens the detail only for the tagged view.
 */
package com.vivo.sdkplugin.activities.presenter;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.dalrevex.apps.presenter.BasePresenter;
import com.vivo.sdkplugin.activities.bean.ActsText;
import com.vivo.sdkplugin.activities.util.ActivitiesUtils;
import com.vivo.unionsdk.Logger;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;

/**
 * The single text campaign of the login dialog's params ("actsTxtsContent"): its title, date,
 * audience and description; the detail button carries the campaign as its tag.
 */
public final class SingleTextPresenter extends BasePresenter {
    private TextView title;
    private TextView date;
    /**
     * This shows the campaign's audience, read from its object field.
     */
    private TextView object;
    private TextView desc;
    private View detailButton;
    private View closeButton;

    public SingleTextPresenter(View view, Activity activity) {
        super(view);
    }

    /**
     * initView must have run first, since both buttons are found there.
     */
    public final void setListener(View.OnClickListener listener) {
        this.detailButton.setOnClickListener(listener);
        this.closeButton.setOnClickListener(listener);
    }

    @Override
    protected final void initView(View contentView) {
        this.title = (TextView) findView("vivo_acts_title");
        this.date = (TextView) findView("vivo_acts_date");
        this.object = (TextView) findView("vivo_acts_object");
        this.desc = (TextView) findView("vivo_acts_desc");
        this.detailButton = findView("vivo_acts_detail");
        this.closeButton = findView("vivo_acts_close");
    }

    @Override
    protected final void bindData(Object data) {
        ArrayList list;
        try {
            // The string is the array ActivitiesCallback sent as actsTxtsContent; a parse error
            // returns before any view changes.
            list = ActivitiesUtils.parseActsTextList((String) ((Map) data).get("actsTxtsContent"));
        } catch (JSONException e) {
            Logger.error("SingleTextPresenter", "bindData, bad campaign text", e);
            return;
        }
        // An empty array leaves the views as the layout set them and the detail button untagged,
        // so both buttons only close the dialog.
        if (list.isEmpty()) {
            return;
        }
        // Only the first entry is shown; any further ones in the array are ignored.
        ActsText text = (ActsText) list.get(0);
        this.title.setText(text.getTitle());
        this.date.setText(text.getDate());
        this.object.setText(text.getObject());
        this.desc.setText(text.getDesc());
        this.detailButton.setTag(text);
    }
}
