package com.vivo.unionsdk.ui;

import android.app.Activity;
import android.view.Window;

import java.util.Map;

/**
 * A dialog of the SDK, hosted by UnionActivity: the host builds it with its intent's extras as
 * params and calls bindView; finish ends the host.
 */
public abstract class BaseDialog {
    protected Activity activity;
    protected Map params;
    protected String pkgName;

    public BaseDialog(Activity activity, Map params) {
        this.activity = activity;
        this.params = params;
        // Null when the extras hold no package name; UnionActivity puts only strings or null in
        // params, so the cast holds.
        this.pkgName = (String) params.get(UnionActivity.EXTRA_PKG_NAME);
    }

    /** 0 for a full screen dialog, 1 for one that floats over the game. */
    protected int getLayoutType() {
        return 0;
    }

    protected void bindView() {
    }

    protected Window getWindow() {
        return activity.getWindow();
    }

    public Activity getActivity() {
        return activity;
    }

    public String getPkgName() {
        return pkgName;
    }

    /**
     * Finishes the host activity, so the dialog ends with it.
     */
    public void finish() {
        activity.finish();
    }
}
