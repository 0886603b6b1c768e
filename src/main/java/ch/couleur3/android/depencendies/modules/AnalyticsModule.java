/*
 * Supplies the analytics setup: one ComscoreAnalyticsConfig, one TagCommanderConfig and a Tracker
 * built from both, each created once per @AppScope component.
 */
package ch.couleur3.android.depencendies.modules;

import android.app.Application;
import android.content.Context;

import ch.couleur3.android.R;
import ch.couleur3.android.analytics.Tracker;
import ch.couleur3.android.depencendies.scope.AppScope;
import ch.srg.analytics.ComscoreAnalyticsConfig;
import ch.srg.analytics.TagCommanderConfig;
import ch.srg.dataProvider.integrationlayer.SRGConfig;
import ch.srg.dataProvider.integrationlayer.SRGUrlFactory;

import dagger.Module;
import dagger.Provides;

@Module
public class AnalyticsModule {

	@AppScope
	@Provides
	ComscoreAnalyticsConfig provideAnalyticsConfig(Context context) {
		// The app name comes from string resources through the injected Context.
		return new ComscoreAnalyticsConfig(context.getString(R.string.app_name), "2.2.7");
	}

	@AppScope
	@Provides
	TagCommanderConfig provideTagCommanderConfig(SRGConfig config) {
		// The business-unit name comes from the injected SRGConfig; the other arguments are fixed
		// values.
		return new TagCommanderConfig(3666, 10, config.getBuName(), "rts-app-couleur3");
	}

	@AppScope
	@Provides
	Tracker provideTracker(SRGUrlFactory urlFactory, Application application, ComscoreAnalyticsConfig comscoreAnalyticsConfig, TagCommanderConfig tagCommanderConfig) {
		// Dagger passes in the two scoped configs above, so the Tracker uses the same config
		// instances as any other consumer.
		return new Tracker(urlFactory, application, comscoreAnalyticsConfig, tagCommanderConfig);
	}
}
