package com.vivo.unionsdk.ui;

import android.app.Activity;
import android.view.View;
import android.view.Window;

import com.vivo.unionsdk.ResourceHelper;

import java.util.Map;

/**
 * A screen of the SDK, hosted by UnionActivity: the host builds it with its intent's extras as
 * params, calls initView, and calls onPageDestroy when it is destroyed.
 */
public abstract class BasePage {
    public Activity hostActivity;
    protected Map params;
    protected String clientPackage;
    /**
     * Null until setContentLayout runs; findViewByName needs that first.
     */
    private View contentView;

    public BasePage(Activity activity, Map params) {
        this.hostActivity = activity;
        this.params = params;
        // Null when the extras hold no package name; UnionActivity puts only strings or null in
        // params.
        this.clientPackage = (String) params.get(UnionActivity.EXTRA_PKG_NAME);
    }

    protected void initView() {
    }

    /** 0 for a full screen page, 1 for one that floats over the game. */
    protected int getPageType() {
        return 0;
    }

    protected Window getPageWindow() {
        return hostActivity.getWindow();
    }

    /**
     * Replaces the host activity's whole content with the inflated layout.
     */
    protected void setContentLayout(String layoutName) {
        contentView = ResourceHelper.inflateLayout(layoutName, null);
        hostActivity.setContentView(contentView);
    }

    protected View findViewByName(String name) {
        return ResourceHelper.findView(name, contentView);
    }

    public void finishPage() {
        hostActivity.finish();
    }

    /**
     * Called from the host's onDestroy, after the activity's own teardown has run.
     */
    protected void onPageDestroy() {
    }
}
