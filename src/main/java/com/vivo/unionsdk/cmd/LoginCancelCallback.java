/*
 * Forwards a login cancellation to the package's registered VivoAccountCallback; with none
 * registered it only logs a warning and returns.
 */
package com.vivo.unionsdk.cmd;

import com.vivo.unionsdk.Logger;

/** Tells the game the login was cancelled. */
public final class LoginCancelCallback extends Command {

    @Override
    final void execute(CommandClient client) {
        if (client.accountCallback == null) {
            Logger.warn("LoginCancelCallback", "execute, no account callback registered");
            return;
        }
        client.accountCallback.onVivoAccountLoginCancel();
    }
}
