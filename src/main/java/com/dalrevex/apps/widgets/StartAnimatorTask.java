package com.dalrevex.apps.widgets;

import android.animation.Animator;

/**
 * Starts a move's animator later, but only while the grid still holds that animator as the current
 * one.
 */
final class StartAnimatorTask implements Runnable {
	final MiniGrid grid;
	final Animator animator;

	StartAnimatorTask(MiniGrid grid, Animator animator) {
		this.grid = grid;
		this.animator = animator;
	}

	/**
	 * Starts the delayed move, unless a newer move for the same child has replaced it in the
	 * grid's animators meanwhile: only one animator per child writes its position.
	 */
	public final void run() {
		if (this.grid.animators.containsValue(this.animator)) {
			this.animator.start();
		}
	}
}
