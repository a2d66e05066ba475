/*
 * Finishes one child's animated move in the grid. When the animator ends without being cancelled,
 * it clears animating and requests layout; in every case it drops the animator from the grid's
 * animators map.
 */
package com.dalrevex.apps.widgets;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class ChildAnimatorListener extends AnimatorListenerAdapter {
	final View child;
	final MiniGrid grid;
	final MiniGridLayoutParams params;
	boolean cancelled = false;

	ChildAnimatorListener(MiniGrid grid, MiniGridLayoutParams params, View child) {
		super();
		this.grid = grid;
		this.params = params;
		this.child = child;
	}

	public final void onAnimationCancel(Animator animator) {
		this.cancelled = true;
	}

	public final void onAnimationEnd(Animator animator) {
		// A cancelled move leaves animating untouched, since MiniGrid only cancels an animator to
		// start a replacing move.
		if (!this.cancelled) {
			this.params.animating = false;
			this.child.requestLayout();
		}
		if (this.grid.animators.containsKey(this.params)) {
			this.grid.animators.remove(this.params);
		}
	}
}
