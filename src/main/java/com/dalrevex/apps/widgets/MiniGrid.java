/*
 * Lays children out in a grid of columnCount columns, giving each child the cell that matches its
 * index in row-major order. layoutCell turns incoming params into MiniGridLayoutParams. onMeasure
 * then sizes every child to the largest one, derives the cell sizes and has each params object
 * compute its pixel position, which onLayout applies. Because the grid listens to its own
 * hierarchy changes, each add or remove after the first layout shifts the following children one
 * cell and animates them, tracked in the animators map.
 */
package com.dalrevex.apps.widgets;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;

public class MiniGrid extends ViewGroup implements View.OnLongClickListener, ViewGroup.OnHierarchyChangeListener {

	private int columnCount = 4;
	private int verticalSpacing = 0;
	/**
	 * When all children fit in one row, the cells are split over the children present rather than
	 * over columnCount, and every visible child is animated on a change.
	 */
	private boolean fitSingleRow = false;
	private boolean animated = true;
	private boolean autoSpacing = false;
	private int maxChildWidth = 0; // the max width of children
	private int maxChildHeight = 0;
	private int cellWidth = 0;
	private int cellHeight = 0;
	private int animationDuration = 250;
	/**
	 * Stays true until the first onLayout; while it is true, adding or removing children moves
	 * nothing.
	 */
	private boolean firstLayout = true;

	/**
	 * Maps each child's MiniGridLayoutParams to its animator so a newer move can cancel the older
	 * one; ChildAnimatorListener removes the entries when animations end.
	 */
	HashMap animators;
	private Rect tmpRect;

	public MiniGrid(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.animators = new HashMap();
		this.tmpRect = new Rect();
		firstLayout = true;
		// Registering itself as hierarchy listener makes every add and remove run
		// animateChildCells.
		setMotionEventSplittingEnabled(false);
		setOnHierarchyChangeListener(this);
	}

	public MiniGrid(Context context) {
		this(context, null);
	}

	public MiniGrid(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Gives the params the cell for a child index, creating new params when p is null; for
	 * example, index 6 with 4 columns gives cellX 2 and cellY 1. The cellAssigned flag is what
	 * checkLayoutParams tests.
	 */
	private ViewGroup.LayoutParams layoutCell(MiniGridLayoutParams p, int index) {
		int cx = index % this.columnCount;
		int cy = index / this.columnCount;
		MiniGridLayoutParams lp;
		if (p == null) {
			lp = new MiniGridLayoutParams(cx, cy);
		} else {
			lp = p;
			lp.cellX = cx;
			lp.cellY = cy;
		}
		lp.cellChanged = true;
		lp.cellAssigned = true;

		int childCount = getChildCount();
		int rowCount = Math.max(0, (childCount - 1) / this.columnCount + 1);
		if (lp.cellX > childCount) {
			lp.oldCellX = lp.cellX;
			lp.cellX = childCount;
			Log.e("MiniGrid", "MiniGrid --- generateDefaultLayoutParams, the mCellX should not bigger then child counts"
					+ ", mCellX is " + lp.cellX + ", child count is " + childCount);
		}
		if (lp.cellY > rowCount) {
			Log.e("MiniGrid", "MiniGrid --- generateDefaultLayoutParams, the mCellY should not bigger then row counts"
					+ ", mCellY is " + lp.cellY + ", row count is " + rowCount);
		}

		return lp;
	}

	private static final int ADD = 0;
	private static final int REMOVE = 1;

	/**
	 * Moves every child whose cell index is at or after index one cell forward for ADD or back for
	 * REMOVE; it animates when animated is set and otherwise just rewrites the cell.
	 */
	private void animateChildCells(View child, int index, int action) {
		if (firstLayout) {
			return;
		}

		int totalCount = getChildCount();
		boolean needAnimation = false;

		Log.d("MiniGrid", "adjustChildCell : add or remove index " + index + ", child count is "
				+ totalCount + ", ADD or REMOVE is " + action);

		// children at or behind the added or removed index move one cell forward or back
		for (int i = 0; i < totalCount; i++) {
			needAnimation = false;
			View c = super.getChildAt(i);
			MiniGridLayoutParams lp = (MiniGridLayoutParams) c.getLayoutParams();
			// The added or removed child keeps index as its target, while every other child starts
			// from its current cell index.
			int toIndex = index;

			if (c != child) {
				toIndex = lp.cellX + lp.cellY * this.columnCount;
				if (toIndex >= index) {
					if (action == ADD) {
						toIndex++;
					} else if (action == REMOVE) {
						toIndex--;
					} else {
						toIndex = -1;
					}
					if (toIndex != -1) {
						lp.oldCellX = lp.cellX;
						lp.oldCellY = lp.cellY;
						lp.cellChanged = true;
						needAnimation = true;
					}
				}
			}
			
			if (toIndex == -1) {// index == -1 means nothing will be done
				continue;
			} else if (c == child && c.getVisibility() != View.VISIBLE) {
				continue;
			}
			
			if (this.fitSingleRow) {
				needAnimation = true;
			}
			if (needAnimation) {
				if (this.animated) {// need animation
					int toX = toIndex % this.columnCount;
					int toY = toIndex / this.columnCount;
					// Moves are staggered by 15 ms per cell of distance; for example, after an add
					// at 2, a child going from 5 to 6 waits (6 - 2) * 15 = 60 ms.
					int animationDelay = Math.abs(index - toIndex) * 15;
					if (c != null && indexOfChild(c) != -1) {
						MiniGridLayoutParams toLp = (MiniGridLayoutParams) c.getLayoutParams();
						Log.d("MiniGrid", "animChildToCell, index is " + (toLp.cellX + this.columnCount * toLp.cellY)
								+ ", cell is (" + toLp.cellX + ", " + toLp.cellY + "), toCell is (" + toX
								+ ", " + toY + ")");
						// A running move for the same params is cancelled and dropped, so only the
						// new animator stays mapped to this child.
						if (this.animators.containsKey(toLp)) {
							((Animator) this.animators.get(toLp)).cancel();
							this.animators.remove(toLp);
						}

						// The target position is computed for the new cell and saved in dX and dY,
						// then x and y are restored, so the child keeps its old spot and the
						// update listener gets both ends.
						int oldXPos = toLp.x;
						int oldYPos = toLp.y;
						toLp.cellX = toX;
						toLp.cellY = toY;
						toLp.animating = false;
						if (!this.firstLayout) {
							toLp.computePosition(getPaddingLeft() , getPaddingTop(), this.maxChildWidth,
									this.maxChildHeight, this.cellWidth, this.cellHeight);
						}
						// animating stays true until ChildAnimatorListener sees the animator end
						// without being cancelled.
						toLp.animating = true;
						int dX = toLp.x;
						int dY = toLp.y;
						toLp.x = oldXPos;
						toLp.y = oldYPos;

						ValueAnimator a = ValueAnimator.ofFloat(new float[] { 0.0F, 1.0F });
						this.animators.put(toLp, a);
						a.addUpdateListener(new CellUpdateListener(this, toLp, oldXPos, dX,
								oldYPos, dY, c));
						a.addListener(new ChildAnimatorListener(this, toLp, c));
						a.setDuration(this.animationDuration);
						if (animationDelay > 0) {
							postDelayed(new StartAnimatorTask(this, a), animationDelay);
						} else {
							a.start();
						}
					}

				} else {// dont need animation
					// Without animation the cell changes at once, and the pixel position follows
					// on the next onMeasure.
					lp.cellX = toIndex % this.columnCount;
					lp.cellY = toIndex / this.columnCount;
				}
			}

		}

	}

	/**
	 * Only stores the value; no layout is requested, and cells already assigned keep their cellX
	 * and cellY.
	 */
	public final void setColumnCount(int c) {
		this.columnCount = c;
	}

	public void addView(View child, int index) {
		addView(child, index, child.getLayoutParams());
	}

	/**
	 * A negative index appends the child. Params that are not assigned MiniGridLayoutParams are
	 * copied into new ones, and in either case the cell is reassigned from index.
	 */
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		if (index < 0) {
			index = getChildCount();
		}

		if (!(checkLayoutParams(params))) {
			params = layoutCell((params == null) ? null : new MiniGridLayoutParams(params), index);
		} else {
			params = layoutCell((MiniGridLayoutParams) params, index);
		}

		super.addView(child, index, params);
	}

	public final void setVerticalSpacing(int verticalSpacing) {
		this.verticalSpacing = verticalSpacing;
	}

	protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
		return ((p != null) && (p instanceof MiniGridLayoutParams) && (((MiniGridLayoutParams) p).cellAssigned));
	}

	/**
	 * Default and inflated params get the cell after the last child.
	 */
	protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
		return layoutCell(null, getChildCount());
	}

	public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
		return layoutCell(new MiniGridLayoutParams(getContext(), attrs), getChildCount());
	}

	protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
		return layoutCell((p == null) ? null : new MiniGridLayoutParams(p), getChildCount());
	}

	/**
	 * Called after a child is added; its index is recovered from the cell that layoutCell gave it.
	 */
	public void onChildViewAdded(View parent, View child) {
		child.setHapticFeedbackEnabled(false);
		child.setOnLongClickListener(this);
		MiniGridLayoutParams lp = (MiniGridLayoutParams) child.getLayoutParams();
		int index = lp.cellX + lp.cellY * this.columnCount;
		animateChildCells(child, index, ADD);
	}

	public void onChildViewRemoved(View parent, View c) {
		MiniGridLayoutParams lp = (MiniGridLayoutParams) c.getLayoutParams();
		int index = lp.cellX + lp.cellY * this.columnCount;
		animateChildCells(c, index, REMOVE);
	}

	/**
	 * Places each child that is not GONE at its params' x and y, at its measured size; the first
	 * run clears firstLayout so that later changes animate.
	 */
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int totalCount = getChildCount();

		for (int i = 0; i < totalCount; i++) {
			View c = getChildAt(i);
			if (c.getVisibility() != View.GONE) { 
				MiniGridLayoutParams lp = (MiniGridLayoutParams) c.getLayoutParams();
				int childLeft = lp.x;
				int childTop = lp.y;
				int childWidth = c.getMeasuredWidth();
				int childHeight = c.getMeasuredHeight();
				c.layout(childLeft, childTop, childLeft + childWidth, childTop + childHeight);
			}
		}
		this.firstLayout = false;
	}

	public boolean onLongClick(View v) {
		return false;
	}
	
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		
		if (this.columnCount <= 0) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			return;
		}
		
		int totalCount = getChildCount();
		if (totalCount <= 0) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			return;
		}
		
		int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
		this.maxChildHeight = 0;
		this.maxChildWidth = 0;
		// Example: 6 children in 4 columns give rowCount 2 and colCount 4, and an exact width of
		// 400 gives columnWidth 100.
		int rowCount = Math.max(0, (totalCount - 1) / columnCount + 1);
		int colCount = Math.min(totalCount, columnCount);
		boolean singleRow = this.fitSingleRow && (rowCount == 1);
		// A fitted single row splits the width among the children present, so 3 children in 300 px
		// get cells of 100 instead of 75.
		int cellColumns = singleRow ? colCount : columnCount;
		int columnWidth = (widthSpecMode == MeasureSpec.EXACTLY) ? widthSpecSize / columnCount
				: 0;
		
		for (int i = 0; i < totalCount; i++) {
			View c = getChildAt(i);
			if ((c == null) || (c.getVisibility() == View.GONE)) {
				continue;
			}
			MiniGridLayoutParams lp = (MiniGridLayoutParams) c.getLayoutParams();

			// In the first pass, an exact width limits each child to columnWidth (exactly, for
			// MATCH_PARENT); otherwise the child measures unconstrained, and its height is never
			// constrained.
			int childWidthSpec = widthSpecMode == MeasureSpec.EXACTLY ? (lp.width == ViewGroup.LayoutParams.MATCH_PARENT ? getChildMeasureSpec(
					MeasureSpec.makeMeasureSpec(columnWidth, MeasureSpec.EXACTLY), 0, lp.width)
					: getChildMeasureSpec(MeasureSpec.makeMeasureSpec(columnWidth, MeasureSpec.AT_MOST),
							0, lp.width))
					: getChildMeasureSpec(MeasureSpec.makeMeasureSpec(columnWidth,
							MeasureSpec.UNSPECIFIED), 0, lp.width);
			int childHeightSpec = getChildMeasureSpec(
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0, lp.height);
			c.measure(childWidthSpec, childHeightSpec);
			int w = c.getMeasuredWidth();
			int h = c.getMeasuredHeight();
			if (w > this.maxChildWidth) {
				this.maxChildWidth = w;
			}
			if (h > this.maxChildHeight) {
				this.maxChildHeight = h;
			}

		}

		// The second pass forces every visible child to the largest width and height found.
		for (int i = 0; i < totalCount; i++) {
			View c = getChildAt(i);
			if ((c == null) || (c.getVisibility() == View.GONE)) {
				continue;
			}
			int childWidthSpec = MeasureSpec.makeMeasureSpec(maxChildWidth, MeasureSpec.EXACTLY);
			int childHeightSpec = MeasureSpec.makeMeasureSpec(maxChildHeight, MeasureSpec.EXACTLY);
			c.measure(childWidthSpec, childHeightSpec);
		}

		int width = widthSpecMode == MeasureSpec.EXACTLY ? widthSpecSize : maxChildWidth * columnCount
				+ getPaddingLeft() + getPaddingRight();
		this.cellWidth = ((width - getPaddingLeft() - getPaddingRight()) / cellColumns);

		// autoSpacing makes each row step equal the cell width; for example, cellWidth 100 and
		// maxChildHeight 80 give a spacing of 20.
		if (this.autoSpacing) {
			this.verticalSpacing = this.cellWidth - this.maxChildHeight;
		}
		int height = this.maxChildHeight * rowCount + getPaddingTop() + getPaddingBottom()
				+ this.verticalSpacing * rowCount;
		// Example: 2 rows of height 80 with spacing 20 and no padding give height 200 and
		// cellHeight 100.
		height = heightSpecMode == MeasureSpec.EXACTLY ? heightSpecSize : height;
		// height already holds the padding, which the cells leave out.
		this.cellHeight = (height - getPaddingTop() - getPaddingBottom()) / rowCount;

		setMeasuredDimension(width, height);

		int startLeft = getPaddingLeft();
		int startTop = getPaddingTop();

		if (totalCount == 0) {
			return;
		}

		// computePosition stores the x and y that onLayout and animateChildCells read.
		for (int i = 0; i < totalCount; i++) {
			View c = getChildAt(i);
			if ((c == null) || (c.getVisibility() == View.GONE)) {
				continue;
			}
			MiniGridLayoutParams lp = (MiniGridLayoutParams) c.getLayoutParams();
			lp.computePosition(startLeft, startTop, this.maxChildWidth, this.maxChildHeight,
					this.cellWidth, this.cellHeight);
		}
	}
}
