/*
 * Tests the widgets under Robolectric. For MiniGrid it checks cell placement, staggered animated
 * moves on add and remove, cancelling of replaced moves, index clamping and measuring; it also
 * checks PersonalGridView's two columns, the ad widgets' click reports and BasePresenter's
 * one-time setup. setUp gives each test a fresh activity and grid, and showGrid pauses the
 * Choreographer, so animators advance only as idle moves the main looper clock.
 */
package com.dalrevex.apps.widgets;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dalrevex.apps.presenter.BasePresenter;
import com.hgqn.xcmfkds.vivo.R;
import com.vivo.ad.widget.ADWidgetButton;
import com.vivo.ad.widget.ADWidgetImageView;
import com.vivo.ad.widget.OnADWidgetClickListener;
import com.vivo.assist.PersonalGridView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WidgetTest {
    private Activity activity;
    private MiniGrid grid;

    @Before
    public void setUp() {
        // setup takes the activity through to resumed, so a content view set on it is attached and
        // laid out.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        grid = new MiniGrid(activity);
    }

    private View child(int width, int height) {
        View v = new View(activity);
        v.setLayoutParams(new ViewGroup.LayoutParams(width, height));
        return v;
    }

    /**
     * This holds only after the view has gone through a MiniGrid's addView, which gives it these
     * params even when the add then fails.
     */
    private static MiniGridLayoutParams lp(View v) {
        return (MiniGridLayoutParams) v.getLayoutParams();
    }

    /** Moves the clock on in 10 ms steps, a frame each. */
    private static void idle(int ms) {
        // The clock runs in whole 10 ms steps and rounds up: idle(15) moves it 20 ms, and
        // idle(600) runs sixty frames.
        for (int t = 0; t < ms; t += 10) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    private static void assertAt(View v, int left, int top) {
        assertEquals(left + "," + top, v.getLeft() + "," + v.getTop());
    }

    /** Five 50 px high children in a 400 px wide grid of four columns, shown in the activity. */
    private List<View> showGrid() {
        List<View> kids = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            kids.add(child(ViewGroup.LayoutParams.MATCH_PARENT, 50));
            grid.addView(kids.get(i));
        }
        // frames come only as the test moves the clock, so the moves can be watched on the way
        ShadowChoreographer.setPaused(true);
        activity.setContentView(grid, new ViewGroup.LayoutParams(400, ViewGroup.LayoutParams.WRAP_CONTENT));
        idle(20);
        return kids;
    }

    @Test
    public void miniGridPlacesChildrenInCellsAndMovesThemAnimatedOnAddAndRemove() {
        List<View> kids = showGrid();
        for (int i = 0; i < 5; i++) {
            // Index i sits in column i % 4 and row i / 4, and each cell is 100 by 50, so kids[4]
            // is at (0,50).
            assertAt(kids.get(i), i % 4 * 100, i / 4 * 50);
            assertEquals(100, kids.get(i).getWidth());
        }
        View added = child(ViewGroup.LayoutParams.MATCH_PARENT, 50);
        // Inserting at index 0 shifts every child one cell on; for example, kids[3] has to go from
        // (300,0) to (0,50).
        grid.addView(added, 0);
        // each moved child waits 15 ms per cell between its new index and the added one
        idle(20);
        // At 20 ms, kids[0] (now index 1) is 15 ms in and has started. kids[2] (now index 3) waits
        // 45 ms, so it has not started and is still at its old cell.
        assertTrue(((ValueAnimator) grid.animators.get(lp(kids.get(0)))).isStarted());
        assertFalse(((ValueAnimator) grid.animators.get(lp(kids.get(2)))).isStarted());
        assertAt(kids.get(2), 200, 0);
        idle(600);
        // After 600 ms every move is done and each animator has left the map.
        assertTrue(grid.animators.isEmpty());
        assertAt(added, 0, 0);
        for (int i = 0; i < 5; i++) {
            assertAt(kids.get(i), (i + 1) % 4 * 100, (i + 1) / 4 * 50);
            assertFalse(lp(kids.get(i)).animating);
        }
        // Removing the view shifts each child back one cell, again with animation.
        grid.removeView(added);
        idle(600);
        for (int i = 0; i < 5; i++) {
            assertAt(kids.get(i), i % 4 * 100, i / 4 * 50);
        }
    }

    @Test
    public void aReplacedMoveIsCancelledKeepingItsFlagAndAPendingOneNeverStarts() {
        List<View> kids = showGrid();
        grid.addView(child(ViewGroup.LayoutParams.MATCH_PARENT, 50), 0);
        // At 40 ms, kids[0] (delayed 15 ms) is running, while kids[4] (now index 5) waits 75 ms
        // and is still pending.
        idle(40);
        ValueAnimator running = (ValueAnimator) grid.animators.get(lp(kids.get(0)));
        ValueAnimator pending = (ValueAnimator) grid.animators.get(lp(kids.get(4)));
        assertTrue(running.isRunning());
        // A second insert replaces the moves under way. The running move is cancelled and its
        // listener records that, the child stays flagged as animating, and a new animator takes
        // its place in the map.
        grid.addView(child(ViewGroup.LayoutParams.MATCH_PARENT, 50), 0);
        assertFalse(running.isRunning());
        assertTrue(((ChildAnimatorListener) running.getListeners().get(0)).cancelled);
        assertTrue(lp(kids.get(0)).animating);
        assertNotSame(running, grid.animators.get(lp(kids.get(0))));
        // By 100 ms the replaced pending move's 75 ms delay has passed, yet it never starts.
        idle(100);
        assertFalse(pending.isStarted());
        idle(600);
        for (int i = 0; i < 5; i++) {
            // After two inserts, each old child sits two cells on, at index i + 2.
            assertAt(kids.get(i), (i + 2) % 4 * 100, (i + 2) / 4 * 50);
        }
    }

    @Test
    public void miniGridCellIndexClampingAndMeasure() {
        grid.setColumnCount(3);
        View a = child(60, 40);
        View b = child(ViewGroup.LayoutParams.MATCH_PARENT, 30);
        grid.addView(a);
        grid.addView(b);
        for (int i = 0; i < 3; i++) {
            grid.addView(child(50, 20), -1);
        }
        // With three columns, the fifth child (index 4) lands in column 1 of row 1.
        View last = grid.getChildAt(4);
        assertEquals(1, lp(last).cellX);
        assertEquals(1, lp(last).cellY);
        // exact width: a column is 300 / 3 px, MATCH_PARENT fills it, a fixed width is kept, then
        // every child takes the largest size
        grid.setPadding(5, 0, 5, 0);
        grid.measure(MeasureSpec.makeMeasureSpec(310, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        assertEquals(310, grid.getMeasuredWidth());
        // Two rows, each as tall as the tallest child (a, at 40 px), with no vertical padding,
        // give a height of 80.
        assertEquals(80, grid.getMeasuredHeight());
        assertEquals(103, a.getMeasuredWidth());
        // b asked for 30 but is measured at the tallest child's 40.
        assertEquals(40, b.getMeasuredHeight());
        assertEquals(104, lp(b).x);
        // The second row starts one 40 px row down.
        assertEquals(40, lp(last).y);
        // an exact height holds the top and bottom padding, and the rows share the rest
        grid.setPadding(5, 4, 5, 6);
        grid.measure(MeasureSpec.makeMeasureSpec(310, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(100, MeasureSpec.EXACTLY));
        // Taking the 4 px top and 6 px bottom padding from 100 leaves 90, so each of the two rows
        // is 45 px.
        assertEquals(100, grid.getMeasuredHeight());
        assertEquals(4 + 45 + 2, lp(last).y);
        // unspecified width: the widest fixed child times the columns
        grid.removeView(b);
        grid.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        // Without b, the widest fixed child is a at 60 px, so three columns plus 10 px of padding
        // give 190, and each child is measured 60 wide.
        assertEquals(60 * 3 + 10, grid.getMeasuredWidth());
        assertEquals(60, grid.getChildAt(3).getMeasuredWidth());
        // a column past the child count is clamped, keeping the asked one; the add itself fails
        MiniGrid empty = new MiniGrid(activity);
        View v = new View(activity);
        try {
            // Index 2 is past the empty grid's child count, so cellX is clamped to 0 while
            // oldCellX keeps 2; ViewGroup then rejects index 2 for a group with no children.
            empty.addView(v, 2);
            fail();
        } catch (IndexOutOfBoundsException expected) {
            assertEquals(0, lp(v).cellX);
            assertEquals(2, lp(v).oldCellX);
        }
    }

    @Test
    public void personalGridViewPutsVisibleChildrenInTwoEqualColumns() {
        PersonalGridView view = new PersonalGridView(activity, null);
        View[] kids = new View[4];
        for (int i = 0; i < 4; i++) {
            kids[i] = child(ViewGroup.LayoutParams.WRAP_CONTENT, 50);
            view.addView(kids[i]);
        }
        kids[1].setVisibility(View.GONE);
        // kids[1] is GONE and takes no cell, so kids[0] and kids[2] fill row 0 and kids[3] starts
        // row 1. The 200 px width makes two 100 px columns, and two 50 px rows give a height of
        // 100.
        view.measure(MeasureSpec.makeMeasureSpec(200, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        assertEquals(200, view.getMeasuredWidth());
        assertEquals(100, view.getMeasuredHeight());
        view.layout(0, 0, 200, 100);
        assertArrayEquals(new int[] {0, 0, 100, 50, 100, 0, 200, 50, 0, 50, 100, 100}, new int[] {
                kids[0].getLeft(), kids[0].getTop(), kids[0].getRight(), kids[0].getBottom(),
                kids[2].getLeft(), kids[2].getTop(), kids[2].getRight(), kids[2].getBottom(),
                kids[3].getLeft(), kids[3].getTop(), kids[3].getRight(), kids[3].getBottom()});
    }

    @Test
    public void adWidgetsReportTheLastReleaseAndWhetherTheButtonWasClicked() {
        List<String> clicks = new ArrayList<>();
        OnADWidgetClickListener listener = (view, x, y, isButton) -> clicks.add(x + "," + y + "," + isButton);
        ADWidgetButton button = new ADWidgetButton(activity);
        ADWidgetImageView image = new ADWidgetImageView(activity);
        button.setOnADWidgetClickListener(listener);
        image.setOnADWidgetClickListener(listener);
        // A click before any release reports (0,0), because the coordinates come from the last
        // ACTION_UP and are reported as ints.
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 2, 0));
        button.performClick();
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 12, 34, 0));
        button.performClick();
        // The image view reports isButton as false for the same kind of click.
        image.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 56, 78, 0));
        image.performClick();
        assertEquals(List.of("0,0,true", "12,34,true", "56,78,false"), clicks);
    }

    /**
     * Counts initView calls, looks up one view by name and records each item it is bound to.
     */
    static final class TestPresenter extends BasePresenter {
        final List<Object> bound = new ArrayList<>();
        int setups;
        View found;

        TestPresenter(View view) {
            super(view);
        }

        @Override
        protected void initView(View view) {
            setups++;
            found = findView("complain_btn_send");
        }

        @Override
        protected void bindData(Object data) {
            bound.add(data);
        }
    }

    @Test
    public void presenterSetsUpItsViewOnceAndBindsEveryTime() {
        FrameLayout root = new FrameLayout(activity);
        View send = new View(activity);
        // The id matches the name that initView looks up, so findView returns this view.
        send.setId(R.id.complain_btn_send);
        root.addView(send);
        TestPresenter presenter = new TestPresenter(root);
        presenter.bind("a");
        presenter.bind("b");
        // Two binds run initView once but bindData each time, in order, and the presenter sets
        // itself as the root view's tag.
        assertEquals(1, presenter.setups);
        assertEquals(List.of("a", "b"), presenter.bound);
        assertSame(send, presenter.found);
        assertSame(presenter, root.getTag());
    }
}
