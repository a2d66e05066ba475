/*
 * Keeps one process-wide registry from package name to CommandClient; VivoUnionSDK registers
 * callbacks through getClient, and sendCommandToClient later looks the client up and runs the
 * Command on the caller's thread. A command sent before the package's client exists is dropped
 * with a warning.
 */
package com.vivo.unionsdk.cmd;

import android.content.Context;

import com.vivo.unionsdk.Logger;

import java.util.HashMap;

/** Hands commands, in process, to the client part registered for each package. */
public final class CommandServer {
    private static CommandServer instance;
    private final Context context;
    private final HashMap clients = new HashMap();

    private CommandServer(Context context) {
        this.context = context;
    }

    public static synchronized CommandServer getInstance(Context context) {
        if (instance == null) {
            instance = new CommandServer(context.getApplicationContext());
        }
        return instance;
    }

    /** The client part of the package, created on first use. */
    public synchronized CommandClient getClient(String pkgName) {
        CommandClient client = (CommandClient) clients.get(pkgName);
        if (client == null) {
            client = new CommandClient(context);
            clients.put(pkgName, client);
        }
        return client;
    }

    public void sendCommandToClient(String pkgName, Command command) {
        CommandClient client;
        // Only the map lookup holds the lock; execute runs outside it, so a slow game callback
        // does not block other threads registering clients.
        synchronized (this) {
            client = (CommandClient) clients.get(pkgName);
        }
        if (client == null) {
            Logger.warn("CommandServer", "sendCommandToClient, no client for " + pkgName);
            return;
        }
        Logger.info("CommandServer", "sendCommandToClient, " + pkgName + ": " + command.getClass().getSimpleName());
        command.execute(client);
    }
}
