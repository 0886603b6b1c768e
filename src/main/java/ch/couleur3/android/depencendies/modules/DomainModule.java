/*
 * Provides the app's repositories and service helpers, each built from the injected Context and
 * created once per @AppScope component. AppComponent exposes seven of these through getters;
 * SpecialEventManager has no getter there and reaches classes only through injection.
 */
package ch.couleur3.android.depencendies.modules;

import android.content.Context;

import ch.couleur3.android.depencendies.scope.AppScope;
import ch.couleur3.android.repository.ApplicToiRepository;
import ch.couleur3.android.repository.HummingbirdRepository;
import ch.couleur3.android.repository.SpotifyRepository;
import ch.couleur3.android.repository.UserRepository;
import ch.couleur3.android.repository.sekiki.SekikiRepository;
import ch.couleur3.android.service.C3ServiceMetaDataProvider;
import ch.couleur3.android.service.LiveAudioManager;
import ch.couleur3.android.specialevent.SpecialEventManager;

import dagger.Module;
import dagger.Provides;

@Module
public class DomainModule {

	@AppScope
	@Provides
	SpotifyRepository provideSpotifyRepository(Context context) {
		// Every provider here takes the same Context binding, so all repositories share one
		// context instance.
		return new SpotifyRepository(context);
	}

	@AppScope
	@Provides
	SekikiRepository provideSekikiRepository(Context context) {
		return new SekikiRepository(context);
	}

	@AppScope
	@Provides
	UserRepository provideUserRepository(Context context) {
		return new UserRepository(context);
	}

	@AppScope
	@Provides
	ApplicToiRepository provideApplicToiRepository(Context context) {
		return new ApplicToiRepository(context);
	}

	@AppScope
	@Provides
	HummingbirdRepository provideHummingbirdRepository(Context context) {
		return new HummingbirdRepository(context);
	}

	@AppScope
	@Provides
	C3ServiceMetaDataProvider provideC3ServiceMetaDataProvider(Context context) {
		return new C3ServiceMetaDataProvider(context);
	}

	@AppScope
	@Provides
	LiveAudioManager provideLiveAudioManager(Context context) {
		// The same scoped instance is returned by the component getter and injected into classes
		// that request LiveAudioManager.
		return new LiveAudioManager(context);
	}

	@AppScope
	@Provides
	SpecialEventManager provideSpecialEvent(Context context) {
		// Scoped like the others, so one SpecialEventManager is shared by everything that injects
		// it from the same component.
		return new SpecialEventManager(context);
	}
}
