package com.vivo.ad.widget;

import android.view.View;

/**
 * Told of a click on an ad widget, with the raw screen coordinates of the last touch release;
 * isButton is true for ADWidgetButton and false for ADWidgetImageView.
 */
public interface OnADWidgetClickListener {
    void onClick(View view, int x, int y, boolean isButton);
}
