package com.dalrevex.apps.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

/**
 * A child's cell in the grid and its pixel position there.
 */
final class MiniGridLayoutParams extends ViewGroup.LayoutParams {
	int cellX;
	int cellY;
	int oldCellX;
	int oldCellY;
	boolean cellChanged;
	boolean cellAssigned;
	// While a move runs its animator owns x and y, so computePosition leaves them alone.
	boolean animating;
	int x;
	int y;

	/**
	 * Width and height are MATCH_PARENT; the cell is what places the child.
	 */
	MiniGridLayoutParams(int cellX, int cellY) {
		super(MATCH_PARENT, MATCH_PARENT);
		this.cellX = cellX;
		this.cellY = cellY;
	}

	MiniGridLayoutParams(ViewGroup.LayoutParams source) {
		super(source);
	}

	MiniGridLayoutParams(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Places the child in the middle of its cell: cell (1, 0) of 100 px cells holding an 80 px
	 * child starts at left + 110.
	 */
	void computePosition(int left, int top, int childWidth, int childHeight, int cellWidth, int cellHeight) {
		if (this.animating) {
			return;
		}
		// The halved gap truncates toward zero, and a child wider than its cell gets a negative
		// offset, so it starts left of the cell.
		this.x = left + this.cellX * cellWidth + (cellWidth - childWidth) / 2;
		this.y = top + this.cellY * cellHeight + (cellHeight - childHeight) / 2;
	}
}
