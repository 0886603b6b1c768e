/*
 * Sets a SpecialEventDialog's specialEventManager from a stored Dagger provider. Each
 * injectMembers call fetches one manager and passes it to the static setter, which writes the
 * package-visible field directly.
 */
package ch.couleur3.android.specialevent;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SpecialEventDialog_MembersInjector implements MembersInjector<SpecialEventDialog> {
    private final Provider<SpecialEventManager> specialEventManagerProvider;

    public SpecialEventDialog_MembersInjector(Provider<SpecialEventManager> specialEventManagerProvider) {
        this.specialEventManagerProvider = specialEventManagerProvider;
    }

    public static MembersInjector<SpecialEventDialog> create(Provider<SpecialEventManager> specialEventManagerProvider) {
        return new SpecialEventDialog_MembersInjector(specialEventManagerProvider);
    }

    @Override
    public void injectMembers(SpecialEventDialog instance) {
        // If the provider throws, the exception leaves injectMembers with the field still unset.
        injectSpecialEventManager(instance, specialEventManagerProvider.get());
    }

    public static void injectSpecialEventManager(SpecialEventDialog instance, SpecialEventManager specialEventManager) {
        instance.specialEventManager = specialEventManager;
    }
}
