/*
 * Fills the three injectable fields of a ShowDetailActivity from Dagger providers. The providers
 * are stored at construction. injectMembers pulls one value from each, in the order repository,
 * media-composition data source, tracker. It hands each value to a static setter that writes
 * straight into the activity's field, so those fields must be visible to this package.
 */
package ch.couleur3.android.shows.detail;

import ch.couleur3.android.analytics.Tracker;
import ch.couleur3.android.repository.HummingbirdRepository;
import ch.srg.dataProvider.integrationlayer.data.source.remote.IlMediaCompositionRemoteDataSource;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ShowDetailActivity_MembersInjector implements MembersInjector<ShowDetailActivity> {

    /**
     * Each provider is queried once per injectMembers call; whether it yields a shared or a fresh
     * instance depends on how it was bound.
     */
    private final Provider<HummingbirdRepository> repositoryProvider;
    private final Provider<IlMediaCompositionRemoteDataSource> mediaCompositionRepositoryProvider;
    private final Provider<Tracker> trackerProvider;

    public ShowDetailActivity_MembersInjector(
        Provider<HummingbirdRepository> repositoryProvider,
        Provider<IlMediaCompositionRemoteDataSource> mediaCompositionRepositoryProvider,
        Provider<Tracker> trackerProvider) {
        this.repositoryProvider = repositoryProvider;
        this.mediaCompositionRepositoryProvider = mediaCompositionRepositoryProvider;
        this.trackerProvider = trackerProvider;
    }

    /**
     * Static factory equivalent to the constructor, returning the instance as the MembersInjector
     * interface type.
     */
    public static MembersInjector<ShowDetailActivity> create(
        Provider<HummingbirdRepository> repositoryProvider,
        Provider<IlMediaCompositionRemoteDataSource> mediaCompositionRepositoryProvider,
        Provider<Tracker> trackerProvider) {
        return new ShowDetailActivity_MembersInjector(
            repositoryProvider, mediaCompositionRepositoryProvider, trackerProvider);
    }

    @Override
    public void injectMembers(ShowDetailActivity instance) {
        // Each get() runs just before its own assignment, so a provider that throws leaves earlier
        // fields already set and later ones untouched.
        injectRepository(instance, repositoryProvider.get());
        injectMediaCompositionRepository(instance, mediaCompositionRepositoryProvider.get());
        injectTracker(instance, trackerProvider.get());
    }

    public static void injectRepository(
        ShowDetailActivity instance, HummingbirdRepository repository) {
        instance.repository = repository;
    }

    public static void injectMediaCompositionRepository(
        ShowDetailActivity instance, IlMediaCompositionRemoteDataSource mediaCompositionRepository) {
        instance.mediaCompositionRepository = mediaCompositionRepository;
    }

    public static void injectTracker(ShowDetailActivity instance, Tracker tracker) {
        instance.tracker = tracker;
    }
}
