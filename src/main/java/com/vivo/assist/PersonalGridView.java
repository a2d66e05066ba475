/*
 * onMeasure sizes each visible child to half the given width and to its fixed layout height, then
 * totals the row heights. onLayout then places the children left to right, two per row, working
 * down. Both passes skip children that are not VISIBLE, so hidden children take no cell, and
 * onLayout relies on the sizes set by the preceding measure pass.
 */
package com.vivo.assist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

// Lays out its visible children in two equally wide columns.
public class PersonalGridView extends ViewGroup {
    public PersonalGridView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public PersonalGridView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int index = 0;
        int childCount = getChildCount();
        // Half the measured width, e.g. 600 gives columns 300 pixels wide; an odd pixel is left
        // unused on the right.
        int columnWidth = getMeasuredWidth() / 2;
        int nextRow = 0;
        int column = 0;
        while (true) {
            int row = nextRow;
            if (index < childCount) {
                View child = getChildAt(index);
                if (child.getVisibility() == View.VISIBLE) {
                    int measuredHeight = child.getMeasuredHeight();
                    // The top is the row index times this child's own height, so rows line up only
                    // when all children share one height; with width 600 and height 100, the third
                    // visible child gets 0, 100, 300, 200.
                    child.layout(column * columnWidth, measuredHeight * row, (column + 1) * columnWidth, (row + 1) * measuredHeight);
                    column++;
                    // After the second column the position wraps to column 0 of the next row.
                    if (column % 2 == 0) {
                        row++;
                        column = 0;
                    }
                }
                index++;
                nextRow = row;
            } else {
                return;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int totalHeight = 0;
        int size = View.MeasureSpec.getSize(widthMeasureSpec);
        int childCount = getChildCount();
        int index = 0;
        int visibleCount = 0;
        while (index < childCount) {
            View child = getChildAt(index);
            if (child.getVisibility() == View.VISIBLE) {
                ViewGroup.LayoutParams layoutParams = child.getLayoutParams();
                // The height must be a fixed pixel value, since
                // a negative one such as MATCH_PARENT gives no proper exact size.
                child.measure(View.MeasureSpec.makeMeasureSpec(size / 2, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(layoutParams.height, View.MeasureSpec.EXACTLY));
                int nextCount = visibleCount + 1;
                // Only the first child of each row adds to the height
                if (visibleCount % 2 == 0) {
                    totalHeight += child.getMeasuredHeight();
                    visibleCount = nextCount;
                } else {
                    visibleCount = nextCount;
                }
            }
            index++;
        }
        // The height spec is not consulted; the view reports the summed row heights.
        setMeasuredDimension(size, totalHeight);
    }
}
