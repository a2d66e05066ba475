package com.vivo.unionsdk.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.vivo.unionsdk.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * The SDK's one activity: it builds the BasePage or BaseDialog named in its intent, with the
 * intent's string extras as the params map.
 */
public class UnionActivity extends Activity {
    public static final String EXTRA_CONTENT = "vivo_union_content";
    /**
     * Also the params key that BaseDialog and BasePage read the client package from.
     */
    public static final String EXTRA_PKG_NAME = "pkgName";

    private BasePage page;

    /** Opens the page or dialog class for the client package, with the given params. */
    public static void open(Context context, Class content, String pkgName, Map params) {
        Intent intent = new Intent(context, UnionActivity.class);
        // Only the class name travels; onCreate builds it by reflection, so it needs a public
        // (Activity, Map) constructor.
        intent.putExtra(EXTRA_CONTENT, content.getName());
        intent.putExtra(EXTRA_PKG_NAME, pkgName);
        if (params != null) {
            for (Object key : params.keySet()) {
                // Each value goes as its string form, a null as "null"; a key equal to
                // EXTRA_CONTENT or EXTRA_PKG_NAME overwrites the one set above.
                intent.putExtra((String) key, String.valueOf(params.get(key)));
            }
        }
        // Starting an activity from a context that is not an activity needs a new task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HashMap params = new HashMap();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                // getString gives null for an extra that is not a string.
                params.put(key, extras.getString(key));
            }
        }
        Object content;
        try {
            // A missing class name, an unknown class, or one without the (Activity, Map)
            // constructor ends in the catch below.
            content = Class.forName((String) params.get(EXTRA_CONTENT))
                    .getConstructor(Activity.class, Map.class).newInstance(this, params);
        } catch (ReflectiveOperationException | RuntimeException e) {
            Logger.error("UnionActivity", "no page for " + params.get(EXTRA_CONTENT), e);
            finish();
            return;
        }
        // Anything that is not a BasePage is taken for a BaseDialog; another type throws
        // ClassCastException here.
        if (content instanceof BasePage) {
            page = (BasePage) content;
            page.initView();
        } else {
            ((BaseDialog) content).bindView();
            // A detail dialog loads its detail once bound, unless binding closed it.
            if (content instanceof BaseDetailDialog && !isFinishing()) {
                ((BaseDetailDialog) content).loadDetail();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null for dialogs, and when the content failed to build.
        if (page != null) {
            page.onPageDestroy();
        }
    }
}
