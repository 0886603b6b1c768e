package com.obvirio.liquidcinemasdk.account;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.vimeo.networking.model.VimeoAccount;
import com.vimeo.networking.utils.VimeoNetworkUtil;

public final class AccountCache {

  public static final String CACHED_CLIENT_CREDENTIALS_ACCOUNT_JSON = "CACHED_CLIENT_CREDENTIALS_ACCOUNT_JSON";
  public static final String CLIENT_ACCOUNT_JSON = "CLIENT_ACCOUNT_JSON";
  /**
   * Static and set only by the constructor, so every static method below needs init() to have run
   * first.
   */
  private static SharedPreferences prefs;
  private static AccountCache instance;

  private AccountCache(Context context) {
    prefs = PreferenceManager.getDefaultSharedPreferences(context);
  }

  /**
   * Only the first call creates the instance and binds prefs; later calls are ignored, even with a
   * different context.
   */
  public static synchronized void init(Context context) {
    if (instance == null) {
      // The application context is kept, not an activity, so a static field cannot pin a destroyed
      // activity.
      instance = new AccountCache(context.getApplicationContext());
    }
  }

  /**
   * This will wipe out the account cache by erasing the
   * value stored under {@link #CLIENT_ACCOUNT_JSON}
   */
  public static void clearStoredAccount() {
    // apply() writes asynchronously; a read right after still sees the removal from the in-memory
    // preferences.
    prefs.edit().remove(CLIENT_ACCOUNT_JSON).apply();
  }

  /**
   * @return A {@link VimeoAccount} model generated from the user's
   * stored account Json. If no Json data exists, returns null.
   */
  public static VimeoAccount loadStoredAccount() {
    String json = prefs.getString(CLIENT_ACCOUNT_JSON, null);
    if (json == null) {
      return null;
    } else {
      // A stored string that is not a valid account Json makes Gson throw here instead of
      // returning null.
      return VimeoNetworkUtil.getGson().fromJson(json, VimeoAccount.class);
    }
  }

  /**
   * Caches the provided {@link VimeoAccount} object
   *
   * @param account the VimeoAccount to be cached.
   */
  public static void storeAccount(VimeoAccount account) {
    // A null account is ignored, so any previously cached account is kept.
    if (account != null) {
      String accountJson = VimeoNetworkUtil.getGson().toJson(account);
      if (accountJson != null) {
        prefs.edit().putString(CLIENT_ACCOUNT_JSON, accountJson).apply();
      } else {
          clearStoredAccount();
      }
    }
  }

}
