/*
 * Adapts the networking library's AccountStore to AccountCache, so loading, saving and deleting
 * the account all go through one SharedPreferences entry; AccountCache.init must run first,
 * because only it sets the preferences these static calls use.
 */
package com.obvirio.liquidcinemasdk.account;

import android.content.Context;

import com.vimeo.networking.AccountStore;
import com.vimeo.networking.model.VimeoAccount;

public final class SharedPrefsAccountStore implements AccountStore {

    public SharedPrefsAccountStore(Context context) {
        if (context == null) {
            // The context is only checked, never kept.
            throw new AssertionError("context and vimeoApp must not be null");
        }
    }

    @Override
    public final VimeoAccount loadAccount() {
        return AccountCache.loadStoredAccount();
    }

    @Deprecated
    @Override
    public final void saveAccount(VimeoAccount vimeoAccount, String accessToken, String scopes) {
        saveAccount(vimeoAccount, accessToken);
    }

    @Override
    public final void saveAccount(VimeoAccount vimeoAccount, String accessToken) {
        AccountCache.storeAccount(vimeoAccount);
    }

    @Override
    public final void deleteAccount(VimeoAccount vimeoAccount) {
        // The argument is ignored; whatever account is cached is removed.
        AccountCache.clearStoredAccount();
    }
}
