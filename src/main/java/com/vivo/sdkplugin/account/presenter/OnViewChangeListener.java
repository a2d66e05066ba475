package com.vivo.sdkplugin.account.presenter;

/** The new-password step's owner: its commit button follows the pair, and a set password ends the flow. */
public interface OnViewChangeListener {
    /**
     * Called whenever the pair's checks change.
     */
    void setCommitEnabled(boolean enabled);

    void onPasswordSet();
}
