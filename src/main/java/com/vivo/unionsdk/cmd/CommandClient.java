package com.vivo.unionsdk.cmd;

import android.content.Context;

/** The client part of one package: its context and the callbacks the game registered. */
public final class CommandClient {
    final Context context;

    CommandClient(Context context) {
        this.context = context;
    }
}
