package com.vivo.unionsdk.open;

/** The game's answer to the exit dialog. */
public interface VivoExitCallback {
    /**
     * UnionExitCallback calls onExitConfirm for "union_exit_confirm" and onExitCancel for any
     * other answer.
     */
    void onExitConfirm();

    void onExitCancel();
}
