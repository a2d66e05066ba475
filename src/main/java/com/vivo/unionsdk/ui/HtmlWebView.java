package com.vivo.unionsdk.ui;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebBackForwardList;
import android.webkit.WebHistoryItem;
import android.webkit.WebView;

public class HtmlWebView extends WebView {

	private InputMethodManager inputManager;
	Context activity;
	BackNavigationListener callback;

	private float touchStartY = 0.0F;
	private float touchStartX;
	private boolean keyboardHidden = false;
	private float touchSlop = 0.0F;
	private boolean touchConsumed = false;
    private HtmlChromeClient chromeClient;
    private TouchInterceptor gestureListener;

    public HtmlWebView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public HtmlWebView(Context context, AttributeSet attrs, int defStyle) {
        // The WebView is built on the application context; an Activity can be stored separately
        // through setActivity.
        super(context.getApplicationContext(), attrs, defStyle);
        setFocusable(true);
        setFocusableInTouchMode(true);
        // 6 dp converted to pixels, so a density of 3.0 gives 18 px.
        this.touchSlop = (6.0F * getContext().getResources().getDisplayMetrics().density);
        this.chromeClient = new HtmlChromeClient(this);
		setWebChromeClient(this.chromeClient);
        setWebViewClient(new HtmlWebViewClient(this));
    }
    
	/**
	 * Handles backward moves only. If the current item's original URL contains "text/html", it
	 * steps back once more, or reports cancellation to the callback when no history is left.
	 */
	private void handleBackNavigation(int direction) {
		if (direction < 0) {
			boolean isHtml = false;
			WebBackForwardList backForwardList = copyBackForwardList();
			
			if (backForwardList != null) {
				WebHistoryItem item = backForwardList.getCurrentItem();
				if (item != null) {
					String url = item.getOriginalUrl();
					isHtml = (url != null) && (url.contains("text/html"));
				}
			}
			
			if (isHtml) {
				if (canGoBack()) {
					super.goBack();
				} else if (callback != null) {
					callback.onLoadCancelled();
				}
			}
		}
	}

	public final void setActivity(Activity activity) {
		this.activity = activity;
	}

    public final void setCallback(BackNavigationListener callback) {
        this.callback = callback;
    }
    
    @Override
    public void goBack() {
    	super.goBack();
    	handleBackNavigation(-1);
    }

    @Override
    public void goBackOrForward(int steps) {
    	// Positive steps move forward and get no extra handling.
    	super.goBackOrForward(steps);
    	handleBackNavigation(steps);
    }
    
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// After super measures, the size is forced to the full spec sizes whatever the measure
		// mode.
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_MOVE:
				float x = Math.abs(event.getX() - this.touchStartX);
				float y = Math.abs(event.getY() - this.touchStartY);
				// Once a move passes the slop, the keyboard is hidden at most once per gesture,
				// and the interceptor can claim the rest of the gesture.
				if ((x >= this.touchSlop) || (y >= this.touchSlop)) {
	                if (inputManager == null) {
	                    inputManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
	                }
					if (!keyboardHidden) {
						keyboardHidden = inputManager.hideSoftInputFromWindow(getWindowToken(), 0);
					}
					
					if (!touchConsumed && (this.gestureListener != null) && (this.gestureListener.shouldIntercept())) {
						touchConsumed = true;
					}
				}
				break;
			// Each new gesture clears both flags.
			case MotionEvent.ACTION_DOWN:
				keyboardHidden = false;
				touchConsumed = false;
				this.touchStartX = event.getX();
				this.touchStartY = event.getY();
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				keyboardHidden = false;
				touchConsumed = false;
				break;
			default:
				break;
		}

		// Short-circuit: a gesture that hid the keyboard or was intercepted is consumed here and
		// never reaches the WebView.
		return (keyboardHidden) || (touchConsumed) || (super.onTouchEvent(event));
	}
}
