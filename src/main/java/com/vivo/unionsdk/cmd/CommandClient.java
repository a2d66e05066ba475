package com.vivo.unionsdk.cmd;

import android.content.Context;

import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoExitCallback;

/** The client part of one package: its context and the callbacks the game registered. */
public final class CommandClient {
    final Context context;
    VivoAccountCallback accountCallback;
    /**
     * Each registration replaces the previous callback.
     */
    VivoExitCallback exitCallback;

    CommandClient(Context context) {
        this.context = context;
    }

    public final void setAccountCallback(VivoAccountCallback callback) {
        this.accountCallback = callback;
    }

    public final void setExitCallback(VivoExitCallback callback) {
        this.exitCallback = callback;
    }
}
