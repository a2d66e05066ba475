package com.vivo.sdkplugin.account.presenter;

import java.util.HashMap;

/** The appeal's owner: the nine game details are filled in and go on to the contact step. */
public interface FindInfoListener {
    /**
     * params is built only after every field has passed the check.
     */
    void onInfoInput(HashMap params);
}
