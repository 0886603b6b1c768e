/*
 * Dagger members injector for the playlist service. It holds a provider of
 * C3ServiceMetaDataProvider and, on injectMembers, writes a value from it straight into the
 * service's package-visible field.
 */
package ch.couleur3.android.service;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PlaylistSRGLetterboxService_MembersInjector
    implements MembersInjector<PlaylistSRGLetterboxService> {
    private final Provider<C3ServiceMetaDataProvider> c3ServiceMetaDataProvider;

    public PlaylistSRGLetterboxService_MembersInjector(
            Provider<C3ServiceMetaDataProvider> c3ServiceMetaDataProvider) {
        this.c3ServiceMetaDataProvider = c3ServiceMetaDataProvider;
    }

    public static MembersInjector<PlaylistSRGLetterboxService> create(
            Provider<C3ServiceMetaDataProvider> c3ServiceMetaDataProvider) {
        return new PlaylistSRGLetterboxService_MembersInjector(c3ServiceMetaDataProvider);
    }

    @Override
    public void injectMembers(PlaylistSRGLetterboxService instance) {
        // Calls get on every injection, so whether services share one metadata provider depends on
        // the provider's binding scope.
        injectC3ServiceMetaDataProvider(instance, c3ServiceMetaDataProvider.get());
    }

    public static void injectC3ServiceMetaDataProvider(
            PlaylistSRGLetterboxService instance, C3ServiceMetaDataProvider c3ServiceMetaDataProvider) {
        // This direct field assignment is why the target field must stay non-private and in this
        // package.
        instance.c3ServiceMetaDataProvider = c3ServiceMetaDataProvider;
    }
}
