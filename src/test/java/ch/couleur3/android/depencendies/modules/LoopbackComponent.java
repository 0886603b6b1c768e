/*
 * Swaps the application's private appComponent for one built the same way, except that its
 * DomainModule hands out a HummingbirdRepository aimed at the given MockWebServer. It must run
 * before any screen takes dependencies from the component, because objects already injected keep
 * the old repository.
 */
package ch.couleur3.android.depencendies.modules;

import android.content.Context;

import java.lang.reflect.Field;

import ch.couleur3.android.C3Application;
import ch.couleur3.android.Loopback;
import ch.couleur3.android.depencendies.components.DaggerAppComponent;
import ch.couleur3.android.repository.HummingbirdRepository;
import ch.srg.dataProvider.integrationlayer.dependencies.components.DaggerIlPlayComponent;
import ch.srg.srgmediaplayer.fragment.utils.SRGLetterboxDependencies;
import okhttp3.mockwebserver.MockWebServer;
import org.robolectric.RuntimeEnvironment;

/** Test helper: the application's component rebuilt as C3Application builds it, its Hummingbird back end at a loopback server. */
public final class LoopbackComponent {

    private LoopbackComponent() {
    }

    /**
     * The field is set by reflection because it is private. The integration-layer component is
     * rebuilt from SRGLetterboxDependencies, so only the repository differs from the app's.
     */
    public static void install(final MockWebServer server) throws Exception {
        Field field = C3Application.class.getDeclaredField("appComponent");
        field.setAccessible(true);
        field.set(RuntimeEnvironment.getApplication(), DaggerAppComponent.builder()
                .ilPlayComponent(DaggerIlPlayComponent.builder()
                        .ilDataProviderComponent(SRGLetterboxDependencies.getInstance().getIlDataProviderComponent()).build())
                .domainModule(new DomainModule() {
                    @Override
                    HummingbirdRepository provideHummingbirdRepository(Context context) {
                        return new HummingbirdRepository(Loopback.context(server));
                    }
                })
                .build());
    }
}
