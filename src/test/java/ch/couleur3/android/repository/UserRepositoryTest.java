/*
 * Checks that a C3User saved by one UserRepository is read back by another over the same
 * application, and that the static validators reject a malformed email and a padded short name.
 */
package ch.couleur3.android.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ch.couleur3.android.repository.model.C3User;

@RunWith(RobolectricTestRunner.class)
public class UserRepositoryTest {

    @Test
    public void detailsAreKeptAcrossRepositoriesAndValidated() {
        C3User user = new C3User();
        user.name = "Alice";
        user.email = "alice@example.ch";
        user.localisation = "Lausanne";
        Application app = RuntimeEnvironment.getApplication();
        new UserRepository(app).save(user);

        // A new instance still sees the data, so it is stored outside the repository object.
        C3User loaded = new UserRepository(app).load();
        assertEquals("Alice", loaded.name);
        assertEquals("alice@example.ch", loaded.email);
        assertTrue(UserRepository.isValid(loaded));

        // Dropping the domain suffix makes the email invalid, and isValid fails on it even though
        // the name and place are unchanged.
        loaded.email = "alice@example";
        assertFalse(UserRepository.isValid(loaded));
        // " ab " is rejected by isValidName.
        assertFalse(UserRepository.isValidName(" ab "));
    }
}
