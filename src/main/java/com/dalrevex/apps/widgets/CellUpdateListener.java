/*
 * Moves one grid child between two pixel positions as an animator runs. Each frame writes the
 * interpolated x and y into the child's layout params and asks for a new layout.
 */
package com.dalrevex.apps.widgets;

import android.animation.ValueAnimator;
import android.view.View;

final class CellUpdateListener implements ValueAnimator.AnimatorUpdateListener {
	final MiniGrid grid;
	final MiniGridLayoutParams params;
	final int fromX;
	final int toX;
	final int fromY;
	final int toY;
	final View child;

	CellUpdateListener(MiniGrid grid, MiniGridLayoutParams params, int fromX, int toX, int fromY, int toY,
			View child) {
		this.grid = grid;
		this.params = params;
		this.fromX = fromX;
		this.toX = toX;
		this.fromY = fromY;
		this.toY = toY;
		this.child = child;
	}

	/** Moves the child from its old position to the new one as the animated fraction runs 0 to 1. */
	public final void onAnimationUpdate(ValueAnimator animator) {
		float f = ((Float) animator.getAnimatedValue()).floatValue();
		// The fraction scales the distance to travel. With fromX 10, toX 110 and fraction 0.25, x
		// is 10 + 100 × 0.25 = 35. Math.round keeps the position a whole pixel.
		this.params.x = Math.round(this.fromX + (this.toX - this.fromX) * f);
		this.params.y = Math.round(this.fromY + (this.toY - this.fromY) * f);
		this.child.requestLayout();
	}
}
