/*
 * Persists a C3User's name, email and localisation in a private SharedPreferences file and offers
 * static checks that a user's fields are filled in acceptably. load and save reach the Context
 * through a weak reference, so it must still be reachable when they run.
 */
package ch.couleur3.android.repository;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import ch.couleur3.android.repository.model.C3User;

import java.lang.ref.WeakReference;
import java.util.regex.Pattern;

public class UserRepository {

    private static final String SHARED_PREFERENCES = "TesQuiInformations";

    /**
     * The name is stored under the key "title"; renaming these keys would orphan values already
     * saved.
     */
    private static final String PREFERENCE_NAME = "title";
    private static final String PREFERENCE_EMAIL = "email";
    private static final String PREFERENCE_LOCALISATION = "localisation";

    private WeakReference<Context> context;
    
    public UserRepository(Context context) {
        this.context = new WeakReference<>(context);
    }

    public C3User load() {
        SharedPreferences pref = context.get().getSharedPreferences(SHARED_PREFERENCES, Context.MODE_PRIVATE);
        C3User user = new C3User();
        // Missing keys come back as empty strings, so the loaded fields are never null.
        user.name = pref.getString(PREFERENCE_NAME, "");
        user.email = pref.getString(PREFERENCE_EMAIL, "");
        user.localisation = pref.getString(PREFERENCE_LOCALISATION, "");
        return user;
    }

    public void save(C3User user) {
        SharedPreferences pref = context.get().getSharedPreferences(SHARED_PREFERENCES, Context.MODE_PRIVATE);
        // apply writes to disk in the background, while load sees the new values immediately.
        pref.edit()
                .putString(PREFERENCE_NAME, user.name)
                .putString(PREFERENCE_EMAIL, user.email)
                .putString(PREFERENCE_LOCALISATION, user.localisation)
                .apply();
    }

    public static boolean isValid(C3User user) {
        return user != null &&  isValidName(user.name) && isValideEmail(user.email) && isValidLocalisation(user.localisation);
    }

    /**
     * Needs at least three characters after trimming: " Al " becomes "Al" and fails, "Ann" passes.
     */
    public static boolean isValidName(String name) {
        return !TextUtils.isEmpty(name) && name.trim().length() > 2;
    }

    /**
     * Needs more than two characters, counted without trimming.
     */
    public static boolean isValidLocalisation(String localisaiton) {
        return !TextUtils.isEmpty(localisaiton) && localisaiton.length() > 2;
    }

    /**
     * Trims before matching, so surrounding spaces are accepted; the email must not be null.
     */
    public static boolean isValideEmail(String email) {
        return VALID_EMAIL_ADDRESS_REGEX.matcher(email.trim()).find();
    }

    public final static Pattern VALID_EMAIL_ADDRESS_REGEX =
            Pattern.compile("^[A-Z0-9._%+-]+@[A-Z0-9.-]+\\.[A-Z]{2,6}$", Pattern.CASE_INSENSITIVE);
}
