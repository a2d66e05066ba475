package com.vivo.unionsdk;

/** The addresses of the SDK's account requests. */
public final class RequestUrls {
    /**
     * Every account address below is this prefix plus a path, so changing it moves all of them.
     */
    private static final String ACCOUNT = "http://service.example:9448/account/";

    // Login (the login, auto login's upgrade and token exchange)
    public static final String LOGIN_URL = ACCOUNT + "login";
    public static final String UPGRADE_ACCOUNT_URL = ACCOUNT + "upgrade";
    /**
     * The same value as UrlConstants.EXCHANGE_TOKEN_URL. Change it there.
     */
    public static final String EXCHANGE_TOKEN_URL = UrlConstants.EXCHANGE_TOKEN_URL;

    // Password recovery
    public static final String FIND_ACCOUNT_URL = ACCOUNT + "find";
    /**
     * The find, answer and appeal steps share the "find" path. The code steps sit under "pwd".
     */
    public static final String FIND_BY_UUID_URL = ACCOUNT + "find/uuid";
    public static final String FIND_BY_OPENID_URL = ACCOUNT + "find/openid";
    public static final String VERIFY_ANSWER_URL = ACCOUNT + "find/answer";
    public static final String FIND_PWD_SEND_CODE = ACCOUNT + "pwd/sendcode";
    public static final String FIND_PWD_CHECK_CODE = ACCOUNT + "pwd/checkcode";
    public static final String FIND_PWD_SET_NEW = ACCOUNT + "pwd/setnew";
    public static final String COMMIT_FIND_INFO_URL = ACCOUNT + "find/appeal";

    // User protocol
    public static final String USER_PROTOCOL = ACCOUNT + "protocol";

    // Registration entry and feedback form
    public static final String REGISTER_URL = ACCOUNT + "register";
    public static final String FEEDBACK_URL = ACCOUNT + "feedback";

    // Security questions
    public static final String SYS_QUESTIONS = ACCOUNT + "questions/system";
    public static final String BIND_QUESTIONS = ACCOUNT + "questions/bind";

    // Bind a phone number or an email
    public static final String BIND_ACCOUNT = ACCOUNT + "bind";
    public static final String BIND_SEND_CODE = ACCOUNT + "bind/sendcode";
    // Campaigns: the account's campaigns after a login (a campaign's detail: NetUtils.ACTIVITIES_DETAIL_URL)
    public static final String ACTIVITIES_URL = "http://service.example:9448/acts/list";
}
