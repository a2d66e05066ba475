/*
 * Holds a CommonListView's footer view with its spinner and text, and switches them by state
 * number.
 */
package com.vivo.unionsdk.ui;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.vivo.unionsdk.ResourceHelper;

/**
 * Presents a CommonListView's footer in its states: 0 idle, 1 loading, 2 no more data, 3 load
 * failed.
 */
final class FooterView {
    final CommonListView owner;
    private final View view;
    private final ProgressBar progress;
    private final TextView text;

    FooterView(CommonListView owner) {
        this.owner = owner;
        this.view = ResourceHelper.inflateLayout("vivo_list_footer", null);
        this.progress = (ProgressBar) ResourceHelper.findView("vivo_footer_progress", view);
        this.text = (TextView) ResourceHelper.findView("vivo_footer_text", view);
    }

    final View getView() {
        return view;
    }

    /**
     * The data is ignored, so binding always resets the footer to idle.
     */
    final void bind(Object data) {
        setFooterState(0);
    }

    /**
     * Only state 1 shows the spinner. State 0, or any number outside 1 to 3, leaves the text
     * empty; for example, state 2 hides the spinner and shows the no-more string.
     */
    final void setFooterState(int state) {
        progress.setVisibility(state == 1 ? View.VISIBLE : View.GONE);
        text.setText(state == 1 ? ResourceHelper.getString("vivo_footer_loading")
                : state == 2 ? ResourceHelper.getString("vivo_footer_no_more")
                : state == 3 ? ResourceHelper.getString("vivo_footer_failed") : "");
    }
}
