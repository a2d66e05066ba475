/*
 * Carries an exit answer to the callback registered through VivoUnionSDK.exit; pkgName only feeds
 * the warning text, since CommandServer has already picked the client.
 */
package com.vivo.unionsdk.cmd;

import com.vivo.unionsdk.Logger;

/** Tells the game how its exit dialog ended: "union_exit_confirm" confirms, any other type cancels. */
public final class UnionExitCallback extends Command {
    private String pkgName;
    private String exitType;

    public final void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public final void setExitType(String exitType) {
        this.exitType = exitType;
    }

    @Override
    final void execute(CommandClient client) {
        if (client.exitCallback == null) {
            Logger.warn("UnionExitCallback", "execute, no exit callback registered for " + this.pkgName);
            return;
        }
        // Calling equals on the constant keeps a null exitType from throwing; null falls into
        // cancel.
        if ("union_exit_confirm".equals(this.exitType)) {
            client.exitCallback.onExitConfirm();
        } else {
            client.exitCallback.onExitCancel();
        }
    }
}
