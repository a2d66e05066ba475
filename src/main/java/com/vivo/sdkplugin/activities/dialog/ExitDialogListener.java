package com.vivo.sdkplugin.activities.dialog;

import android.view.View;

import com.vivo.unionsdk.ResourceHelper;
import com.vivo.unionsdk.cmd.CommandServer;
import com.vivo.unionsdk.cmd.UnionExitCallback;

/** The exit dialog's buttons: tells the game whether the exit was confirmed or cancelled, then ends the dialog. */
final class ExitDialogListener implements View.OnClickListener {
    final AppExitDialog owner;

    ExitDialogListener(AppExitDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        UnionExitCallback command = new UnionExitCallback();
        command.setPkgName(this.owner.getPkgName());
        // Any view other than the confirm button counts as cancel.
        command.setExitType(v.getId() == ResourceHelper.getResourceId("vivo_exit_confirm", "id")
                ? "union_exit_confirm" : "union_exit_cancel");
        // The game is told the choice before the dialog ends.
        CommandServer.getInstance(this.owner.getActivity()).sendCommandToClient(this.owner.getPkgName(), command);
        this.owner.finish();
    }
}
