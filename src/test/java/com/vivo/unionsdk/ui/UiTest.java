/*
 * Tests three UI parts under Robolectric: CommonListView paging against the local server with a
 * footer that reflects the loading state, HtmlWebView back navigation that skips data: pages and
 * reports when none is left, and HtmlWebView hiding the soft keyboard on a drag. The class serves
 * as the web view's BackNavigationListener, counting onLoadCancelled calls, and as the list's
 * ItemClickListener, collecting clicked item data. ItemsParser turns each reply's items array into
 * adapter data, and TextAdapter shows each item as plain text.
 */
package com.vivo.unionsdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.ValueCallback;
import android.widget.TextView;

import com.hgqn.xcmfkds.vivo.R;
import com.vivo.unionsdk.request.ResponseEntity;
import com.vivo.unionsdk.request.ResponseParser;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.lanrotra.bear.AppActivity;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class UiTest implements BackNavigationListener, ItemClickListener {
    /**
     * Number of onLoadCancelled calls, checked by the back-navigation test.
     */
    private int cancelled;
    private final List<Object> clicked = new ArrayList<Object>();

    static final class ItemsParser extends ResponseParser {
        ItemsParser(Activity activity) {
            super(activity);
        }

        /**
         * Each string in items becomes one row of data; page and more drive the list's paging.
         */
        protected ResponseEntity parseEntity(JSONObject json) {
            ResponseEntity entity = new ResponseEntity();
            ArrayList items = new ArrayList();
            JSONArray array = json.optJSONArray("items");
            for (int i = 0; i < array.length(); i++) {
                items.add(array.optString(i));
            }
            entity.setData(items);
            entity.setPage(json.optInt("page"));
            entity.setHasMoreData(json.optBoolean("more"));
            return entity;
        }
    }

    static final class TextAdapter extends BasicAdapter {
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView row = new TextView(parent.getContext());
            row.setText(String.valueOf(getItemData(position)));
            return row;
        }
    }

    /**
     * Waits for at least count rows, or about 10 s, then measures and lays out at 480x2000 so the
     * rows become children for getChildAt and performItemClick.
     */
    private static void awaitCount(CommonListView list, int count) throws InterruptedException {
        for (int i = 0; i < 500 && list.getAdapter().getCount() < count; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
    }

    @Test
    public void listLoadsPagesAtItsEndShowsTheFooterStatesAndReportsClickedData() throws Exception {
        StandInServer.start();
        StandInServer.REQUESTS.clear();
        Activity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        CommonListView list = new CommonListView(activity);
        TextAdapter adapter = new TextAdapter();
        list.createHelper(new ListLoaderConfig("http://app.example:9448/request/page",
                new ItemsParser(activity), adapter)).start();
        list.setItemClickCallback(this);
        TextView footer = (TextView) list.findViewById(R.id.vivo_footer_text);
        // The list's adapter count includes the footer row, so 3 here means the two items of page
        // 1, and 5 below means four items.
        awaitCount(list, 3);
        // After the first page arrives, the footer text is empty.
        assertEquals("2 ", adapter.getCount() + " " + footer.getText());
        // Scroll state 0 is idle; stopping at the end of the list requests the next page and shows
        // the loading text.
        list.onScrollStateChanged(list, 0);
        assertEquals(activity.getString(R.string.vivo_footer_loading), footer.getText().toString());
        awaitCount(list, 5);
        // Page 2 reports no more data, so the footer shows the no-more text and this idle scroll
        // sends no third request.
        list.onScrollStateChanged(list, 0);
        assertEquals("4 " + activity.getString(R.string.vivo_footer_no_more), adapter.getCount() + " " + footer.getText());
        assertEquals(2, StandInServer.REQUESTS.size());
        assertEquals("2", StandInServer.REQUESTS.get(1).param("page_index"));
        // Position 3 is the fourth item, the second one from page 2.
        list.performItemClick(list.getChildAt(3), 3, 3);
        assertEquals("[item 2.2]", clicked.toString());
    }

    public boolean shouldOverrideUrl(String url) {
        return false;
    }

    public void openFileChooser(ValueCallback callback) {
    }

    public void onPageStarted() {
    }

    public void onProgressChanged(int progress) {
    }

    public void onPageFinished() {
    }

    public void onReceivedError(int errorCode) {
    }

    public void onLoadCancelled() {
        cancelled++;
    }

    public void onItemClick(Object data) {
        clicked.add(data);
    }

    @Test
    public void backSkipsHtmlPagesAndTellsTheOwnerWhenNoPageIsLeft() {
        HtmlWebView web = new HtmlWebView(RuntimeEnvironment.getApplication(), null);
        web.setCallback(this);
        for (String url : new String[] {"http://app.example:9448/help", "data:text/html,1", "data:text/html,2"}) {
            shadowOf(web).pushEntryToHistory(url);
        }
        // From the second data: page, back skips both data: entries and lands on the http page
        // without a cancel.
        web.goBack();
        assertEquals("http://app.example:9448/help", web.getUrl());
        assertEquals(0, cancelled);
        HtmlWebView single = new HtmlWebView(RuntimeEnvironment.getApplication(), null);
        single.setCallback(this);
        shadowOf(single).pushEntryToHistory("data:text/html,3");
        // With only a data: page in history, no other page is left, so the owner is told once
        // through onLoadCancelled.
        single.goBackOrForward(-1);
        assertEquals(1, cancelled);
    }

    @Test
    public void keyboardHidesOnlyOnceATouchMovesPastTheSlop() {
        Application app = RuntimeEnvironment.getApplication();
        HtmlWebView web = new HtmlWebView(app, null);
        InputMethodManager input = app.getSystemService(InputMethodManager.class);
        input.showSoftInput(web, 0);
        web.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // A move of (4, 3), or 5 px, stays within the touch slop, so the keyboard stays up.
        web.onTouchEvent(MotionEvent.obtain(0, 1, MotionEvent.ACTION_MOVE, 14, 13, 0));
        assertTrue(shadowOf(input).isSoftInputVisible());
        // A 20 px move passes the slop; the event is consumed and the keyboard hides.
        assertTrue(web.onTouchEvent(MotionEvent.obtain(0, 2, MotionEvent.ACTION_MOVE, 10, 30, 0)));
        assertFalse(shadowOf(input).isSoftInputVisible());
    }
}
