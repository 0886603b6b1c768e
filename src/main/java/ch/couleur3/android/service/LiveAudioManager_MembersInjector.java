/*
 * Sets the injected now-and-next repository on a LiveAudioManager for Dagger. injectMembers
 * fetches a value from the provider and writes it directly into the package-visible field, which
 * is why that field cannot be private.
 */
package ch.couleur3.android.service;

import ch.srg.dataProvider.integrationlayer.data.source.IlNowAndNextRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LiveAudioManager_MembersInjector implements MembersInjector<LiveAudioManager> {
    private final Provider<IlNowAndNextRepository> ilNowAndNextRepositoryProvider;

    public LiveAudioManager_MembersInjector(
            Provider<IlNowAndNextRepository> ilNowAndNextRepositoryProvider) {
        this.ilNowAndNextRepositoryProvider = ilNowAndNextRepositoryProvider;
    }

    public static MembersInjector<LiveAudioManager> create(
            Provider<IlNowAndNextRepository> ilNowAndNextRepositoryProvider) {
        return new LiveAudioManager_MembersInjector(ilNowAndNextRepositoryProvider);
    }

    @Override
    public void injectMembers(LiveAudioManager instance) {
        // Calls get on every injection, so whether instances share one repository depends on how
        // the provider is bound.
        injectIlNowAndNextRepository(instance, ilNowAndNextRepositoryProvider.get());
    }

    public static void injectIlNowAndNextRepository(
            LiveAudioManager instance, IlNowAndNextRepository ilNowAndNextRepository) {
        instance.ilNowAndNextRepository = ilNowAndNextRepository;
    }
}
