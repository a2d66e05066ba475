package com.vivo.unionsdk.cmd;

import com.vivo.sdkplugin.account.AccountInfo;
import com.vivo.unionsdk.Logger;

/**
 * Tells the game an account logged in: its open id, open auth token and name. A sub-account
 * carries its parent and logs in under the parent's name.
 */
public final class LoginCallback extends Command {
    private AccountInfo account;
    private AccountInfo parent;
    private boolean restore;

    /**
     * Must be called before execute. account must not be null; parent may be.
     */
    public final void setCommandParams(AccountInfo account, AccountInfo parent, boolean restore) {
        this.account = account;
        this.parent = parent;
        this.restore = restore;
    }

    @Override
    final void execute(CommandClient client) {
        if (client.accountCallback == null) {
            Logger.warn("LoginCallback", "execute, no account callback registered");
            return;
        }
        // restore is only logged. The game receives the same call either way.
        Logger.info("LoginCallback", "execute, openid = " + this.account.getOpenId() + ", restore = " + this.restore);
        // A sub-account gets its parent's name but keeps its own open id and token.
        String name = this.parent != null ? this.parent.getName() : this.account.getName();
        client.accountCallback.onVivoAccountLogin(this.account.getOpenId(), this.account.getOpenAuthToken(), name);
    }
}
