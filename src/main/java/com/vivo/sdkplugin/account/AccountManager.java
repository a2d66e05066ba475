/*
 * Process-wide singleton that caches logged-in accounts and fans account events out to listeners
 * and client packages. accountInfoMap maps an openId to its AccountInfo, clientAccountIds maps a
 * client package to the openId it logged in with, and loginStatusMap records whether a package was
 * marked logged out. Both login paths, loginAccount and restoreLoginState, go through
 * onAccountLogin. That method updates these maps, hands the account to AccountDatabase and
 * AccountNotifier, calls the account listeners and sends a LoginCallback command to the client.
 * Most update methods change one field of a cached account and call notifyUserInfoChanged only
 * when the value differs. init must run first, because every path uses context.
 */
package com.vivo.sdkplugin.account;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.android.volley.Request;
import com.vivo.sdkplugin.account.storage.AccountDatabase;
import com.vivo.sdkplugin.account.storage.AccountNotifier;
import com.vivo.unionsdk.ClientAccountStore;
import com.vivo.unionsdk.Logger;
import com.vivo.unionsdk.UrlConstants;
import com.vivo.unionsdk.UrlUtils;
import com.vivo.unionsdk.cmd.CommandServer;
import com.vivo.unionsdk.cmd.LoginCallback;
import com.vivo.unionsdk.cmd.LoginCancelCallback;
import com.vivo.unionsdk.cmd.LogoutCallback;
import com.vivo.unionsdk.request.RequestDispatcher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class AccountManager {
    /**
     * Created lazily by the synchronized getInstance.
     */
    private static AccountManager instance = null;
    /**
     * Set only through markRestored and read by isRestored.
     */
    boolean restored;
    Context context;
    /**
     * Main openId of the most recent non-visitor login passed through onAccountLogin.
     */
    String currentOpenId;
    /**
     * Writes lock on this map, but getAccount and the field-update methods read it without
     * locking.
     */
    HashMap accountInfoMap;
    /**
     * Client package to openId; filled on login and saveAccountForPackage, emptied per package on
     * logout or removeClientAccount.
     */
    private HashMap clientAccountIds;
    /**
     * Each listener list stays null until its first add, which is why every dispatch and remove
     * checks for null before locking.
     */
    private ArrayList accountListeners;
    private ArrayList logoutListeners;
    private ArrayList loginStateListeners;
    private ArrayList userInfoListeners;
    /**
     * Package to Boolean: true once a package is marked logged out, reset to false by
     * onAccountLogin. A missing package reads as not logged out.
     */
    private HashMap loginStatusMap;

    private AccountManager() {
        this.clientAccountIds = new HashMap();
        this.accountInfoMap = new HashMap();
        this.loginStatusMap = new HashMap();
        this.restored = false;
    }

    public static synchronized AccountManager getInstance() {
        if (instance == null) {
            instance = new AccountManager();
        }
        return instance;
    }

    /**
     * Runs an AccountDatabase query with both filter arguments null and lets AccountQueryCallback
     * handle the result; context must already be set by init.
     */
    static void reloadAccounts(AccountManager manager) {
        AccountDatabase.query(manager.context, null, null, new AccountQueryCallback(manager));
    }

    // eventType：0 登录，1 取消登录，2 注销
    private void dispatchAccountEvent(String clientPkgName, int eventType, AccountInfo loginUserInfo) {
        // Only event types 0 and 2 call a listener method, so type 1 from cancelLogin walks the
        // list without calling anything. Listeners run while the list lock is held.
        if (this.accountListeners != null)
            synchronized (this.accountListeners) {
                Iterator iterator = this.accountListeners.iterator();
                while (true) {
                    if (!iterator.hasNext())
                        break;
                    AccountListener listener = (AccountListener) iterator.next();
                    if (listener != null)
                        if (eventType == 0) {
                            listener.onLogin(clientPkgName, loginUserInfo);
                        } else if (eventType == 2) {
                            listener.onLogout(clientPkgName);
                        }
                }
            }
    }

    /**
     * The steps run in this order: cache the account, map the package, update currentOpenId, hand
     * the account to storage and the notifier, call listeners, send the client command, and clear
     * the logged-out mark.
     */
    private void onAccountLogin(String clientPkgName, AccountInfo loginUserInfo, boolean isRestore) {
        synchronized (this.accountInfoMap) {
            this.accountInfoMap.put(loginUserInfo.getOpenId(), loginUserInfo);
        }
        this.clientAccountIds.put(clientPkgName, loginUserInfo.getOpenId());
        // Visitor logins never replace currentOpenId, so it keeps the last non-visitor's main
        // openId.
        if (!loginUserInfo.isVisitor()) {
            // 更新当前的opendid
            this.currentOpenId = loginUserInfo.getMainOpenId();
        }
        AccountDatabase.save(this.context, loginUserInfo);
        ClientAccountStore.getInstance(this.context).putOpenId(clientPkgName, loginUserInfo.getOpenId());
        AccountNotifier.notifyLogin(this.context, loginUserInfo, clientPkgName);
        dispatchAccountEvent(clientPkgName, 0, loginUserInfo);
        Logger.info("UnionAccountManager",
            "onAccountLogin, clientPkgName = " + clientPkgName + ", loginUserInfo = "
                + loginUserInfo + ", restoreByclient = " + isRestore);
        LoginCallback callback = new LoginCallback();
        // For a sub-account the parent is looked up in the cache. If the parent is not cached,
        // null is passed, just as for a main account.
        if (loginUserInfo.isSubAccount()) {
            AccountInfo accountInfo = getAccount(loginUserInfo.getParentOpenId());
            callback.setCommandParams(loginUserInfo, accountInfo, isRestore);
        } else {
            callback.setCommandParams(loginUserInfo, null, isRestore);
        }
        CommandServer.getInstance(this.context).sendCommandToClient(clientPkgName, callback);
        // After this, isAccountLoggedOut returns false for the package.
        this.loginStatusMap.put(clientPkgName, false);
    }

    /**
     * Adjusts the account from values stored in shared preferences, then posts its main openId and
     * main auth token to the exchange URL along with common params. TokenExchangeParser parses the
     * response and TokenExchangeCallback handles it for this account.
     */
    private void exchangeVivoToken(final String clientPkgName, AccountInfo loginUserInfo) {
        Logger.info("UnionAccountManager",
            "exchangVivoToken, opid=" + loginUserInfo.getOpenId() + ", prtid=" + loginUserInfo.getParentOpenId()
                + ", uuid=" + loginUserInfo.getUuid());
        SharedPreferences sP =
            this.context.getSharedPreferences("VivoBaseAccount", Context.MODE_PRIVATE);
        String tmpOpenId;
        String tmpAuthToken;
        // 记录的 openid 与当前账号一致时，使用记录的主账号 openid 和 token
        if (sP != null) {
            tmpOpenId = sP.getString("openid", null);
            if (TextUtils.isEmpty(tmpOpenId)) {
                tmpOpenId = sP.getString(clientPkgName + "_openid", null);
            }
            // The stored main openid and main token are used only when the stored openid equals
            // this account's openId. Otherwise the account is posted unchanged.
            if ((!TextUtils.isEmpty(tmpOpenId)) && (tmpOpenId.equals(loginUserInfo.getOpenId()))) {
                tmpOpenId = sP.getString("mainopenid", null);
                if (TextUtils.isEmpty(tmpOpenId)) {
                    tmpOpenId = sP.getString(clientPkgName + "_mainopenid", null);
                }
                // Example: with stored openid A, an account openId of A and a stored mainopenid M,
                // M becomes the parent openId unless it equals the account's openId or main
                // openId.
                if ((!TextUtils.isEmpty(tmpOpenId)) && (!tmpOpenId.equals(
                    loginUserInfo.getOpenId())) && (!tmpOpenId.equals(
                    loginUserInfo.getMainOpenId()))) {
                    loginUserInfo.setParentOpenId(tmpOpenId);
                }

                // The stored token replaces the auth token only when it differs from the account's
                // current main auth token.
                tmpAuthToken = sP.getString("mainauthtoken", null);
                if (TextUtils.isEmpty(tmpAuthToken)) {
                    tmpAuthToken = sP.getString(clientPkgName + "_mainauthtoken", null);
                }
                if ((!TextUtils.isEmpty(tmpAuthToken)) && (!tmpAuthToken.equals(
                    loginUserInfo.getMainAuthToken()))) {
                    loginUserInfo.setAuthToken(tmpAuthToken);
                }
            }
        }

        // Built after the adjustments above, so the parameters reflect whatever getMainOpenId and
        // getMainAuthToken return after those setters ran.
        HashMap postParams = new HashMap();
        postParams.put("openid", loginUserInfo.getMainOpenId());
        postParams.put("authtoken", loginUserInfo.getMainAuthToken());
        postParams.put("writeCookie", "0");

        UrlUtils.addCommonParams(this.context, clientPkgName, postParams);
        String url = UrlConstants.EXCHANGE_TOKEN_URL;
        RequestDispatcher.addEntityRequest(this.context, Request.Method.POST, url, postParams, new TokenExchangeCallback(
            this, loginUserInfo), new TokenExchangeParser(this, this.context));
    }

    /**
     * Static so callbacks can flip the flag; it always returns true.
     */
    static boolean markRestored(AccountManager manager) {
        manager.restored = true;
        return true;
    }

    /**
     * Ignores unknown openIds and empty times, and notifies only when the stored time actually
     * changes.
     */
    private void updateLoginTime(String openId, String lastLoginTime) {
        AccountInfo tmpAccountInfo = (AccountInfo) this.accountInfoMap.get(openId);
        if ((tmpAccountInfo == null) || (TextUtils.isEmpty(lastLoginTime))) {
            return;
        }
        if (!lastLoginTime.equals(tmpAccountInfo.getLastLoginTime())) {
            tmpAccountInfo.setLastLoginTime(lastLoginTime);
            notifyUserInfoChanged(openId);
        }
    }

    /**
     * Hands the cached account again to AccountDatabase and AccountNotifier, then tells every
     * user-info listener. It only logs an error when the openId is not cached.
     */
    private void notifyUserInfoChanged(String openId) {
        AccountInfo info = (AccountInfo) this.accountInfoMap.get(openId);
        if (info != null) {
            AccountDatabase.save(this.context, info);
            AccountNotifier.notifyUpdate(this.context, info);
            if (this.userInfoListeners != null)
                synchronized (this.userInfoListeners) {
                    Iterator iterator = this.userInfoListeners.iterator();
                    while (true) {
                        if (!iterator.hasNext())
                            break;
                        UserInfoListener listener = (UserInfoListener) iterator.next();
                        if (listener != null) {
                            listener.onUserInfoChanged(openId);
                        }
                    }
                }
        } else {
            Logger.error("UnionAccountManager",
                "onUserInfoChanged, but info is null, openId = " + openId);
        }
    }

    /**
     * Only the first call has any effect, and later calls with other contexts are ignored. The
     * application context is kept, while the observer is registered with the context passed in.
     */
    public final void init(Context context) {
        if (this.context == null) {
            this.context = context.getApplicationContext();
            AccountNotifier.register(context, new AccountChangeObserver(this));
        }
    }

    /**
     * Null is ignored. A listener added twice is stored twice and so is called twice per event.
     * The other add methods follow the same rules.
     */
    public final void addLoginStateListener(LoginStateListener listener) {
        if (listener != null) {
            if (this.loginStateListeners == null) {
                this.loginStateListeners = new ArrayList();
            }
            synchronized (this.loginStateListeners) {
                this.loginStateListeners.add(listener);
            }
        }
    }

    public final void addLogoutListener(LogoutListener listener) {
        if (listener != null) {
            if (this.logoutListeners == null) {
                this.logoutListeners = new ArrayList();
            }
            synchronized (this.logoutListeners) {
                this.logoutListeners.add(listener);
            }
        }
    }

    public final void addUserInfoListener(UserInfoListener listener) {
        if (listener != null) {
            if (this.userInfoListeners == null) {
                this.userInfoListeners = new ArrayList();
            }
            synchronized (this.userInfoListeners) {
                this.userInfoListeners.add(listener);
            }
        }
    }

    public final void addAccountListener(AccountListener listener) {
        if (listener != null) {
            if (this.accountListeners == null) {
                this.accountListeners = new ArrayList();
            }
            synchronized (this.accountListeners) {
                this.accountListeners.add(listener);
            }
        }
    }

    /**
     * Replaces the whole cached entry and always notifies, even if nothing changed. A null account
     * or an empty openId is ignored.
     */
    public final void updateAccountInfo(AccountInfo loginUserInfo) {
        if (loginUserInfo != null) {
            String openId = loginUserInfo.getOpenId();
            if (!TextUtils.isEmpty(openId)) {
                synchronized (this.accountInfoMap) {
                    this.accountInfoMap.put(openId, loginUserInfo);
                }
                notifyUserInfoChanged(openId);
            }
        }
    }

    /**
     * Drops the account from the cache only. Any client package still mapped to this openId now
     * gets null from getAccountByClient, because the cache lookup fails.
     */
    public final void removeAccount(AccountInfo loginUserInfo, String packageName) {
        synchronized (this.accountInfoMap) {
            this.accountInfoMap.remove(loginUserInfo.getOpenId());
        }
        AccountNotifier.notifyRemove(this.context, loginUserInfo, packageName);
        AccountDatabase.delete(this.context, loginUserInfo);
    }

    /**
     * Removes only the package mapping, without events or commands.
     */
    public final void removeClientAccount(String clientPkgName) {
        this.clientAccountIds.remove(clientPkgName);
    }

    public final void onAccountLogout(String clientPkgName, int logoutCode) {
        // With code 1 the logout proceeds even when the package has no login, so the client still
        // receives the command.
        if ((this.clientAccountIds.get(clientPkgName) == null) && (logoutCode != 1)) {
            Logger.warn("UnionAccountManager",
                "onAccountLogout but not login yet. logout code = " + logoutCode);
            return;
        }
        this.clientAccountIds.remove(clientPkgName);
        dispatchAccountEvent(clientPkgName, 2, null);
        LogoutCallback callback = new LogoutCallback();
        callback.setCommandParams(logoutCode);
        CommandServer.getInstance(this.context).sendCommandToClient(clientPkgName, callback);
        // Only codes 0 and 1 mark the package logged out. Example: code 2 for a logged-in package
        // unmaps it, calls onLogout on listeners and sends LogoutCallback(2), but leaves
        // loginStatusMap as it was.
        if ((logoutCode == 0) || (logoutCode == 1)) {
            this.loginStatusMap.put(clientPkgName, true);
        }
    }

    /**
     * Stamps the login time in milliseconds, replaces the client-store entry for this openId under
     * the package, performs the login, and then refreshes the login time of the parent and of the
     * account itself.
     */
    public final void loginAccount(String clientPkgName, AccountInfo loginUserInfo) {
        long currentTime = System.currentTimeMillis();
        // The time is written only when currentTimeMillis is positive, and the later update step
        // uses the same check.
        if (currentTime > 0L) {
            loginUserInfo.setLastLoginTime(String.valueOf(currentTime));
        }

        // Entries for this openId are cleared before the account is stored under the new package.
        ClientAccountStore.getInstance(this.context).clearAccount(loginUserInfo.getOpenId());
        ClientAccountStore.getInstance(this.context).putAccount(clientPkgName, loginUserInfo);

        onAccountLogin(clientPkgName, loginUserInfo, false);

        if (currentTime > 0L) {
            String tmpPriUserId = loginUserInfo.getParentOpenId();
            if ((loginUserInfo.isSubAccount()) && (!TextUtils.isEmpty(tmpPriUserId))) {
                updateLoginTime(tmpPriUserId, String.valueOf(currentTime));
            }
            // The account was stamped with this same string before onAccountLogin cached it, so
            // when the getter returns that value this call finds no change and sends no second
            // notification. Only a parent with a different time is notified.
            updateLoginTime(loginUserInfo.getOpenId(), String.valueOf(currentTime));
        }
    }

    /**
     * restoreUserInfo 不为空时先保存它并用它交换 token，否则用 loginUserInfo 交换 token
     */
    public final void restoreLoginState(String clientPkgName, AccountInfo loginUserInfo,
            AccountInfo restoreUserInfo) {
        if (loginUserInfo != null) {

            Logger.info("UnionAccountManager",
                "onClientRequestRestoreLoginState, openid=" + loginUserInfo.getOpenId()
                    + ", prtOpenid=" + loginUserInfo.getParentOpenId());
            // The restore account is cached and saved before onAccountLogin runs. If it is the
            // login account's parent, the parent lookup there can find it. The token exchange then
            // uses the restore account instead of the login account.
            if (restoreUserInfo != null) {
                synchronized (this.accountInfoMap) {
                    this.accountInfoMap.put(restoreUserInfo.getOpenId(), restoreUserInfo);
                }
                AccountDatabase.save(this.context, restoreUserInfo);
                AccountNotifier.notifyUpdate(this.context, restoreUserInfo);
                onAccountLogin(clientPkgName, loginUserInfo, true);
                exchangeVivoToken(clientPkgName, restoreUserInfo);
            } else {
                onAccountLogin(clientPkgName, loginUserInfo, true);
                exchangeVivoToken(clientPkgName, loginUserInfo);
            }

        } else {
            Logger.error("UnionAccountManager",
                "onClientRequestRestoreLoginState request failed! clientPkg = "
                    + clientPkgName);
        }
    }

    /**
     * Ignores unknown openIds and empty names, and notifies only when the nickname changes.
     */
    public final void updateNickname(String openId, String nickname) {
        AccountInfo tmpAccountInfo = (AccountInfo) this.accountInfoMap.get(openId);
        if ((tmpAccountInfo == null) || (TextUtils.isEmpty(nickname))) {
            return;
        }
        if (!nickname.equals(tmpAccountInfo.getNickname())) {
            tmpAccountInfo.setNickname(nickname);
            notifyUserInfoChanged(openId);
        }
    }

    /**
     * A null or empty list is ignored. A non-empty list is always set and always notifies, without
     * comparing it to the old extras.
     */
    public final void updateAccountExtras(String openId, ArrayList extraList) {
        AccountInfo tmpAccountInfo = (AccountInfo) this.accountInfoMap.get(openId);
        if ((tmpAccountInfo == null) || (extraList == null) || (extraList.size() <= 0)) {
            return;
        }

        tmpAccountInfo.setExtras(extraList);
        notifyUserInfoChanged(openId);
    }

    /**
     * A null list throws at size(). Each non-null account is cached and saved without calling
     * listeners or mapping any package.
     */
    public final void restoreAccounts(List accountList) {
        if (accountList.size() <= 0) {
            return;
        }
        for (AccountInfo loginUserInfo : (List<AccountInfo>) accountList) {
            if (loginUserInfo == null) {
                continue;
            }
            synchronized (this.accountInfoMap) {
                this.accountInfoMap.put(loginUserInfo.getOpenId(), loginUserInfo);
            }
            AccountDatabase.save(this.context, loginUserInfo);
        }
    }

    /**
     * Listeners run under the list lock, in the order they were added.
     */
    public final void notifyLoginStateChanged(boolean isLogin) {
        if (this.loginStateListeners != null)
            synchronized (this.loginStateListeners) {
                Iterator iterator = this.loginStateListeners.iterator();
                while (true) {
                    if (!iterator.hasNext())
                        break;
                    LoginStateListener listener = (LoginStateListener) iterator.next();
                    if (listener != null)
                        listener.onLoginStateChanged(isLogin);
                }
            }
    }

    public final void removeLoginStateListener(LoginStateListener listener) {
        if ((listener != null) && (this.loginStateListeners != null))
            synchronized (this.loginStateListeners) {
                this.loginStateListeners.remove(listener);
            }
    }

    public final void removeLogoutListener(LogoutListener listener) {
        if ((listener != null) && (this.logoutListeners != null))
            synchronized (this.logoutListeners) {
                this.logoutListeners.remove(listener);
            }
    }

    public final void removeUserInfoListener(UserInfoListener listener) {
        if ((listener != null) && (this.userInfoListeners != null))
            synchronized (this.userInfoListeners) {
                this.userInfoListeners.remove(listener);
            }
    }

    public final void removeAccountListener(AccountListener listener) {
        if ((listener != null) && (this.accountListeners != null))
            synchronized (this.accountListeners) {
                this.accountListeners.remove(listener);
            }
    }

    /**
     * Dispatches event type 1, which reaches no listener method, then sends LoginCancelCallback.
     * The package mapping and logged-out mark are not changed.
     */
    public final void cancelLogin(String clientPkgName) {
        dispatchAccountEvent(clientPkgName, 1, null);
        CommandServer.getInstance(this.context).sendCommandToClient(clientPkgName,
            new LoginCancelCallback());
    }

    /**
     * Acts only when clientPkg equals this app's own package name; for any other package it does
     * nothing.
     */
    public final void saveAccountForPackage(String clientPkg, AccountInfo loginUserInfo,
            AccountInfo accountInfo) {
        String packageName = this.context.getPackageName();
        // Caches the login account and the optional second account, maps the package to the login
        // openId and saves both, without notifying listeners or AccountNotifier.
        if (packageName.equals(clientPkg)) {
            synchronized (this.accountInfoMap) {
                this.accountInfoMap.put(loginUserInfo.getOpenId(), loginUserInfo);
                if (accountInfo != null) {
                    this.accountInfoMap.put(accountInfo.getOpenId(), accountInfo);
                }
            }
            this.clientAccountIds.put(clientPkg, loginUserInfo.getOpenId());
            AccountDatabase.save(this.context, loginUserInfo);
            if (accountInfo != null) {
                AccountDatabase.save(this.context, accountInfo);
            }
        }
    }

    /**
     * Ignores unknown openIds and empty tokens, and notifies only when the token changes.
     */
    public final void updateAuthToken(String openId, String authToken) {
        AccountInfo tmpAccountInfo = (AccountInfo) this.accountInfoMap.get(openId);
        if ((tmpAccountInfo == null) || (TextUtils.isEmpty(authToken))) {
            return;
        }
        if (!authToken.equals(tmpAccountInfo.getAuthToken())) {
            tmpAccountInfo.setAuthToken(authToken);
            notifyUserInfoChanged(openId);
        }
    }

    public final boolean isRestored() {
        return this.restored;
    }

    public final String getCurrentOpenId() {
        return this.currentOpenId;
    }

    public final void updateSessionToken(String openId, String openAuthToken) {
        AccountInfo tmpAccountInfo = (AccountInfo) this.accountInfoMap.get(openId);
        if ((tmpAccountInfo == null) || (TextUtils.isEmpty(openAuthToken))) {
            return;
        }
        if (!openAuthToken.equals(tmpAccountInfo.getOpenAuthToken())) {
            tmpAccountInfo.setOpenAuthToken(openAuthToken);
            notifyUserInfoChanged(openId);
        }
    }

    /**
     * An unknown package returns false.
     */
    public final boolean isAccountLoggedOut(String packageName) {
        Boolean logoutStatus = (Boolean) this.loginStatusMap.get(packageName);
        return logoutStatus == null ? false : logoutStatus.booleanValue();
    }

    public final AccountInfo getAccount(String id) {
        return (AccountInfo) this.accountInfoMap.get(id);
    }

    /**
     * Returns a new list built under the map lock, so later changes to the cache do not affect it.
     * Null values are skipped, and the order follows HashMap iteration, which is unspecified.
     */
    public final ArrayList getAllAccounts() {
        ArrayList loginUserInfos = new ArrayList();
        synchronized (this.accountInfoMap) {
            for (Map.Entry entry : (Set<Map.Entry>) accountInfoMap.entrySet()) {
                AccountInfo info = (AccountInfo) entry.getValue();
                if (info != null) {
                    loginUserInfos.add(info);
                }
            }
        }
        return loginUserInfos;
    }

    public final void updateUuid(String openId, String uuid) {
        AccountInfo tmpAccountInfo = (AccountInfo) this.accountInfoMap.get(openId);
        if ((tmpAccountInfo == null) || (TextUtils.isEmpty(uuid))) {
            return;
        }
        if (!uuid.equals(tmpAccountInfo.getUuid())) {
            tmpAccountInfo.setUuid(uuid);
            notifyUserInfoChanged(openId);
        }
    }

    /**
     * Returns null for an empty package, a package with no mapping, or a mapping whose openId is
     * no longer cached.
     */
    public final AccountInfo getAccountByClient(String pkgName) {
        AccountInfo loginUserInfo = null;
        if ((TextUtils.isEmpty(pkgName)) || (this.clientAccountIds.size() <= 0))
            return null;
        String openId = (String) this.clientAccountIds.get(pkgName);
        if (TextUtils.isEmpty(openId))
            return null;
        loginUserInfo = (AccountInfo) this.accountInfoMap.get(openId);
        return loginUserInfo;
    }

    /**
     * Unlike the other updates, an empty id is accepted here and only null is ignored.
     */
    public final void updateSecondaryId(String openId, String secondaryId) {
        AccountInfo tmpAccountInfo = (AccountInfo) this.accountInfoMap.get(openId);
        if ((tmpAccountInfo == null) || (secondaryId == null)) {
            return;
        }
        if (!secondaryId.equals(tmpAccountInfo.getSecondaryId())) {
            // The primary name follows the secondary id only when they were equal and the new id
            // is non-empty. Example: primary abc, secondary abc, new xyz makes both xyz, while new
            // empty leaves primary abc and clears the secondary id.
            if ((tmpAccountInfo.getPrimaryName().equals(tmpAccountInfo.getSecondaryId()))
                && (!TextUtils.isEmpty(secondaryId))) {
                tmpAccountInfo.setPrimaryName(secondaryId);
            }
            tmpAccountInfo.setSecondaryId(secondaryId);
            notifyUserInfoChanged(openId);
        }
    }

    /**
     * Calls only the logout listeners and changes none of the maps.
     */
    public final void notifyLogout(String clientPkgName) {
        if (this.logoutListeners != null) {
            synchronized (this.logoutListeners) {
                Iterator iterator = this.logoutListeners.iterator();
                while (iterator.hasNext()) {
                    LogoutListener listener = (LogoutListener) iterator.next();
                    if (listener != null) {
                        listener.onLogout(clientPkgName);
                    }
                }
            }
        }
    }

    /**
     * Null is ignored, but any non-null name, even an unchanged or empty one, is set and notifies.
     */
    public final void updateDisplayName(String openid, String displayName) {
        AccountInfo userInfo = (AccountInfo) this.accountInfoMap.get(openid);
        if (userInfo == null) {
            return;
        }
        if (displayName != null) {
            userInfo.setDisplayName(displayName);
            notifyUserInfoChanged(openid);
        }
    }

    /**
     * An empty package is ignored. This sets the same flag as logout codes 0 and 1.
     */
    public final void markLoggedOut(String clientPkgName) {
        if ((this.loginStatusMap != null) && (!TextUtils.isEmpty(clientPkgName)))
            this.loginStatusMap.put(clientPkgName, true);
    }
}
