/*
 * Shows the user agreement in a web view with a progress bar. initView builds the page, registers
 * itself as the web view's callback and posts a request; onSuccess or onError then loads a page
 * into the web view. The web callbacks drive the bar: it is reset on start, updated with progress
 * and filled on error, and a delayed runnable is posted when loading finishes. fadeOutProgress
 * fades the bar out, and onPageDestroy detaches and destroys the web view.
 */
package com.vivo.sdkplugin.account.ui;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.webkit.ValueCallback;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.android.volley.Request;
import com.vivo.unionsdk.RequestUrls;
import com.vivo.unionsdk.UrlUtils;
import com.vivo.unionsdk.request.RequestDispatcher;
import com.vivo.unionsdk.request.RequestListener;
import com.vivo.unionsdk.request.ResponseEntity;
import com.vivo.unionsdk.request.ServerError;
import com.vivo.unionsdk.ui.BackNavigationListener;
import com.vivo.unionsdk.ui.BasePage;
import com.vivo.unionsdk.ui.HtmlWebView;

import java.util.HashMap;
import java.util.Map;

public final class UserProtocolPage extends BasePage implements RequestListener, BackNavigationListener {
   protected HtmlWebView webView;
   protected ProgressBar progressBar;
   private ImageView backButton;
   private LinearLayout backLayout;
   private Button agreeButton;

   public UserProtocolPage(Activity activity, Map params) {
      super(activity, params);
   }

   static void fadeOutProgress(UserProtocolPage page) {
      // Fades alpha from 1 to 0 over 450 ms, slowing toward the end; only transparency changes, so
      // the bar keeps its place in the layout.
      ObjectAnimator animator = ObjectAnimator.ofFloat(page.progressBar, "alpha", new float[]{1.0F, 0.0F}).setDuration(450L);
      animator.setInterpolator(new DecelerateInterpolator());
      animator.start();
   }

   @Override
   protected void initView() {
      super.initView();
      this.setContentLayout("vivo_user_protocol_layout");
      this.backButton = (ImageView)this.findViewByName("titleLeftBtn");
      this.backLayout = (LinearLayout)this.findViewByName("titleLeftBtn_layout");
      this.agreeButton = (Button)this.findViewByName("vivo_agree_btn");
      this.webView = (HtmlWebView)this.findViewByName("web_layer_web");
      this.webView.setCallback(this);
      this.webView.setActivity(this.hostActivity);
      this.progressBar = (ProgressBar)this.findViewByName("web_layer_progress_bar");
      this.backButton.setOnClickListener(new ProtocolBackClickListener(this));
      this.backLayout.setOnClickListener(new ProtocolBackLayoutClickListener(this));
      this.agreeButton.setOnClickListener(new ProtocolAgreeClickListener(this));
      HashMap params = new HashMap();
      UrlUtils.addCommonParams(this.hostActivity, this.clientPackage, params);
      // The page itself is the listener, so onSuccess or onError receives the result produced by
      // ProtocolResponseParser.
      RequestDispatcher.addEntityRequest(this.hostActivity, Request.Method.POST, RequestUrls.USER_PROTOCOL, params, this, new ProtocolResponseParser(this, this.hostActivity));
   }

   @Override
   public boolean shouldOverrideUrl(String url) {
      return false;
   }

   @Override
   public void openFileChooser(ValueCallback callback) {
   }

   @Override
   public void onSuccess(ResponseEntity entity) {
      if (this.webView != null) {
         Object data = entity.getData();
         // The response data is used as the address to load; null data loads an empty string.
         this.webView.loadUrl(data == null ? "" : data.toString());
      }

   }

   // Falls back to the bundled protocol page when the request fails.
   @Override
   public void onError(ServerError error) {
      if (this.webView != null) {
         this.webView.loadUrl("https://download.example/pro/reg_pro_zh_CN.html");
      }

   }

   @Override
   public void onPageStarted() {
      // Alpha is reset because an earlier fade may have left the bar fully transparent.
      this.progressBar.setAlpha(1.0F);
      this.progressBar.setProgress(0);
   }

   @Override
   public void onReceivedError(int errorCode) {
      // Jumping to the maximum makes the bar look complete when loading fails.
      this.progressBar.setProgress(this.progressBar.getMax());
   }

   @Override
   public void onProgressChanged(int progress) {
      this.progressBar.setProgress(progress);
      // The bar is made visible only below the maximum; reaching the maximum does not hide it
      // here.
      if (progress < this.progressBar.getMax()) {
         this.progressBar.setVisibility(View.VISIBLE);
      }

   }

   @Override
   public void onPageFinished() {
      // The runnable is posted on the bar's own queue and runs 500 ms after loading finishes.
      this.progressBar.postDelayed(new ProgressHideRunnable(this), 500L);
   }

   @Override
   public void onLoadCancelled() {
   }

   @Override
   protected void onPageDestroy() {
      super.onPageDestroy();
      if (this.webView != null) {
         this.webView.setActivity(null);
         // The web view is removed from its parent before destroy(), which a WebView needs in
         // order to be torn down.
         ViewGroup parent = (ViewGroup)this.webView.getParent();
         if (parent != null) {
            parent.removeView(this.webView);
         }

         this.webView.removeAllViews();
         this.webView.destroy();
         // Clearing the field makes onSuccess and onError skip loading if a response arrives after
         // the page is destroyed.
         this.webView = null;
      }

   }
}
