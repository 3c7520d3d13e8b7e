/*
 * Process-wide store over one private SharedPreferences file that reads and removes sign-in string
 * entries. getInstance lazily builds the single instance under a static lock, and each read or
 * removal holds a per-instance lock. clearDefaultAccount reads the default account id, deletes
 * that key, then deletes the two per-account keys built as "stub:accountId", such as
 * "googleSignInAccount:42".
 */
package com.dranelio.iphonelaunche.applethemer;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class SignInStore {
    private static SignInStore instance;
    private static final Lock instanceLock = new ReentrantLock();
    private final Lock lock = new ReentrantLock();
    private final SharedPreferences preferences;

    SignInStore(Context context) {
        this.preferences = context.getSharedPreferences("com.google.android.gms.signin", Context.MODE_PRIVATE);
    }

    public static SignInStore getInstance(Context context) {
        instanceLock.lock();
        try {
            if (instance == null) {
                // The application context is kept so that the singleton does not hold on to an
                // Activity passed in.
                instance = new SignInStore(context.getApplicationContext());
            }
            return instance;
        } finally {
            instanceLock.unlock();
        }
    }

    private String buildKey(String keyStub, String accountId) {
        return keyStub + ":" + accountId;
    }

    protected String readString(String key) {
        this.lock.lock();
        try {
            return this.preferences.getString(key, null);
        } finally {
            this.lock.unlock();
        }
    }

    public void clearDefaultAccount() {
        String defaultAccountId = readString("defaultGoogleSignInAccount");
        removeKey("defaultGoogleSignInAccount");
        // The id is read before its key is removed; a null or empty id makes clearAccount do
        // nothing.
        clearAccount(defaultAccountId);
    }

    void clearAccount(String accountId) {
        if (!TextUtils.isEmpty(accountId)) {
            removeKey(buildKey("googleSignInAccount", accountId));
            removeKey(buildKey("googleSignInOptions", accountId));
        }
    }

    protected void removeKey(String key) {
        this.lock.lock();
        try {
            this.preferences.edit().remove(key).apply();
        } finally {
            this.lock.unlock();
        }
    }
}
