/*
 * Keeps one process-wide manager, created on first use. Its notifyDialogShown only logs the
 * package name.
 */
package com.vivo.assist;

import android.content.Context;

import com.vivo.unionsdk.Logger;

/** The in-game assistant's manager: the SDK's dialogs tell it when they show. */
public final class AssistManager {
    private static AssistManager instance;
    private final Context context;

    private AssistManager(Context context) {
        this.context = context;
    }

    /**
     * Synchronized so that two threads calling this first cannot both create an instance.
     */
    public static synchronized AssistManager getInstance(Context context) {
        if (instance == null) {
            // Stores the application context, so a passed Activity is not held for the life of the
            // process.
            instance = new AssistManager(context.getApplicationContext());
        }
        return instance;
    }

    public void notifyDialogShown() {
        Logger.info("AssistManager", "notifyDialogShown, " + context.getPackageName());
    }
}
