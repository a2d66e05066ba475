/*
 * An ImageView that reports each click to an OnADWidgetClickListener with the raw screen
 * coordinates of the touch that caused it. onTouchEvent stores the point of each ACTION_UP before
 * passing the event to ImageView. ImageView's own handling then fires onClick, so the listener
 * gets the release point of that click, with false as its last argument.
 */
package com.vivo.ad.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

public class ADWidgetImageView extends ImageView implements View.OnClickListener {
    private OnADWidgetClickListener clickListener;
    private int lastTouchX;
    private int lastTouchY;

    public ADWidgetImageView(Context context) {
        this(context, null);
    }

    public ADWidgetImageView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public ADWidgetImageView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.lastTouchX = 0;
        this.lastTouchY = 0;
        // Registering itself as its own click listener means that a later setOnClickListener call
        // would replace this one and stop the callback.
        setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // With no listener set, the click is dropped; a click raised without any touch reports the
        // initial 0, 0.
        if (this.clickListener != null) {
            this.clickListener.onClick(view, this.lastTouchX, this.lastTouchY, false);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // Remember where the finger was lifted for the click callback
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            // Raw coordinates are relative to the screen, not to this view.
            this.lastTouchX = (int) motionEvent.getRawX();
            this.lastTouchY = (int) motionEvent.getRawY();
        }
        return super.onTouchEvent(motionEvent);
    }

    public void setOnADWidgetClickListener(OnADWidgetClickListener listener) {
        this.clickListener = listener;
    }
}
