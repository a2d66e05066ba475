/*
 * Backs a list view with a list of question strings. setData swaps in the whole list and asks the
 * list view to redraw. getView reuses a recycled row or inflates the item layout as a TextView.
 */
package com.vivo.sdkplugin.account.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.vivo.unionsdk.ResourceHelper;

import java.util.ArrayList;

/** The question dialog's rows: one text row a question. */
public final class QuestionListAdapter extends BaseAdapter {
    private ArrayList questions = new ArrayList();

    public final void setData(ArrayList questions) {
        this.questions = questions;
        notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        return questions.size();
    }

    @Override
    public final Object getItem(int position) {
        return questions.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is, and the cast expects the root of the inflated layout
        // to be a TextView.
        TextView row = (TextView) (convertView != null ? convertView
                : ResourceHelper.inflateLayout("vivo_bind_questions_item", null));
        row.setText((String) questions.get(position));
        return row;
    }
}
