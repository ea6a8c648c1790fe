// Stand-in for the platform's servers: the xiaoY accounts and their login sessions, kept in memory.
package com.lordalia.platform;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * The platform's accounts, by user name and by user token ({@code userTk}), and the login session of each device
 * (the {@code imei} of the app's HEAD header). Register makes an account, login checks its password (md5, as the
 * app sends it) and opens the device's session, logout closes it. Tests reach it through
 * {@link PlatformServer#accounts()} to read or set what a user has.
 */
public final class Accounts {

    /** One account. What other routes keep for a user hangs on it. */
    public static final class Account {
        public final String userName;
        public final int uuidInt;
        public final String userTk;
        public String passwordMd5;
        public String accessToken;
        public String nickName;
        public String phone = "";
        public String headPortrait = "";
        public String realName = "";
        public String idCard = "";
        public int yCoin;
        public boolean frozen;
        public String freezeReason = "";

        Account(String userName, String passwordMd5, int uuidInt) {
            this.userName = userName;
            this.passwordMd5 = passwordMd5;
            this.uuidInt = uuidInt;
            this.nickName = userName;
            this.userTk = UUID.randomUUID().toString().replace("-", "");
        }
    }

    private final Map<String, Account> byName = new HashMap<String, Account>();
    private final Map<String, Account> byTk = new HashMap<String, Account>();
    private final Map<String, String> sessions = new HashMap<String, String>();
    private int lastUuidInt = 100000;

    /** Makes an account; null when the name is taken. */
    public synchronized Account register(String userName, String passwordMd5) {
        if (byName.containsKey(userName)) {
            return null;
        }
        Account account = new Account(userName, passwordMd5, ++lastUuidInt);
        byName.put(userName, account);
        byTk.put(account.userTk, account);
        return account;
    }

    public synchronized Account get(String userName) {
        return userName == null ? null : byName.get(userName);
    }

    /** The account of a user token, null for an unknown one. */
    public synchronized Account byToken(String userTk) {
        return userTk == null ? null : byTk.get(userTk);
    }

    /** Checks the password and opens the device's session with a new access token; null when they don't match. */
    public synchronized Account login(String userName, String passwordMd5, String deviceId) {
        Account account = byName.get(userName);
        if (account == null || account.passwordMd5 == null || !account.passwordMd5.equalsIgnoreCase(passwordMd5)) {
            return null;
        }
        return open(account, deviceId);
    }

    /** Opens the device's session for an account whose sign-in was checked elsewhere (phone code, WeChat ...). */
    public synchronized Account open(Account account, String deviceId) {
        account.accessToken = UUID.randomUUID().toString().replace("-", "");
        sessions.put(deviceId, account.userName);
        return account;
    }

    /** The account logged in on the device, null when none is. */
    public synchronized Account session(String deviceId) {
        String name = sessions.get(deviceId);
        return name == null ? null : byName.get(name);
    }

    /** Closes every device's session (a test's new device). */
    public synchronized void closeSessions() {
        sessions.clear();
    }

    /** Closes the device's session; false when there was none. */
    public synchronized boolean logout(String deviceId) {
        return sessions.remove(deviceId) != null;
    }
}
