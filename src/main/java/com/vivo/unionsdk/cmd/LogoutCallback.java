package com.vivo.unionsdk.cmd;

import com.vivo.unionsdk.Logger;

/** Tells the game its account was logged out, with the logout code. */
public final class LogoutCallback extends Command {
    private int code;

    /**
     * Passed to the game unchanged. It is 0 until set.
     */
    public final void setCommandParams(int code) {
        this.code = code;
    }

    @Override
    final void execute(CommandClient client) {
        if (client.accountCallback == null) {
            Logger.warn("LogoutCallback", "execute, no account callback registered");
            return;
        }
        client.accountCallback.onVivoAccountLogout(this.code);
    }
}
