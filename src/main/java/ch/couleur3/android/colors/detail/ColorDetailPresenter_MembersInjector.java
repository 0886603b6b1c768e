/*
 * Fills the presenter's tracker and repository fields from the two providers. injectMembers asks
 * each provider for a value on every call, tracker first; the static inject methods set a single
 * field directly and need no injector instance.
 */
package ch.couleur3.android.colors.detail;

import ch.couleur3.android.analytics.Tracker;
import ch.couleur3.android.repository.HummingbirdRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ColorDetailPresenter_MembersInjector implements MembersInjector<ColorDetailPresenter> {
	private final Provider<Tracker> trackerProvider;

	private final Provider<HummingbirdRepository> repositoryProvider;

	public ColorDetailPresenter_MembersInjector(
			Provider<Tracker> trackerProvider, Provider<HummingbirdRepository> repositoryProvider) {
		this.trackerProvider = trackerProvider;
		this.repositoryProvider = repositoryProvider;
	}

	public static MembersInjector<ColorDetailPresenter> create(
			Provider<Tracker> trackerProvider, Provider<HummingbirdRepository> repositoryProvider) {
		return new ColorDetailPresenter_MembersInjector(trackerProvider, repositoryProvider);
	}

	@Override
	public void injectMembers(ColorDetailPresenter instance) {
		injectTracker(instance, trackerProvider.get());
		injectRepository(instance, repositoryProvider.get());
	}

	public static void injectTracker(ColorDetailPresenter instance, Tracker tracker) {
		instance.tracker = tracker;
	}

	public static void injectRepository(ColorDetailPresenter instance, HummingbirdRepository repository) {
		instance.repository = repository;
	}
}
