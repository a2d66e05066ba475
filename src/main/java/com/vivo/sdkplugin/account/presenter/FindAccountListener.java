package com.vivo.sdkplugin.account.presenter;

import com.vivo.sdkplugin.account.AccountInfo;

/** Where the account step leads, as the lookup's answers say. */
public interface FindAccountListener {
    /** The account has a phone bound: recover with an SMS code sent to it. */
    void onFindByPhone(AccountInfo account);

    /** A security question was answered right; the code goes with the new password. */
    void onAnswerRight(AccountInfo account, String code);

    /** Neither a phone nor security questions: recover by appeal. */
    void onFindByInfo();
}
