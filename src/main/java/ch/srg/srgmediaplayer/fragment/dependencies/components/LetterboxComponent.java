/*
 * Declares the letterbox dependency-injection component. It is scoped by LetterboxScope and built
 * from LetterBoxModule plus the objects exposed by IlDataProviderComponent. Its getters expose its
 * bindings to other graphs, and its inject methods fill the members of three letterbox classes.
 */
package ch.srg.srgmediaplayer.fragment.dependencies.components;

import ch.srg.dataProvider.integrationlayer.dependencies.components.IlDataProviderComponent;
import ch.srg.srgmediaplayer.fragment.OfflineFirstDataProvider;
import ch.srg.srgmediaplayer.fragment.SRGLetterbox;
import ch.srg.srgmediaplayer.fragment.SRGLetterboxController;
import ch.srg.srgmediaplayer.fragment.SRGLetterboxControllerRepository;
import ch.srg.srgmediaplayer.fragment.dependencies.modules.LetterBoxModule;
import ch.srg.srgmediaplayer.fragment.dependencies.scope.LetterboxScope;
import ch.srg.srgmediaplayer.fragment.utils.IlServiceMetaDataProvider;
import ch.srg.srgmediaplayer.fragment.utils.LetterBoxUrlDecorator;
import ch.srg.srgmediaplayer.fragment.utils.SRGLetterboxDependencies;
import ch.srg.srgmediaplayer.fragment.utils.SRGLetterboxMediaFetcher;

import dagger.Component;

/**
 * Bindings scoped with LetterboxScope get one instance per built component; the
 * IlDataProviderComponent must be supplied when building.
 */
@LetterboxScope
@Component(
    dependencies = IlDataProviderComponent.class,
    modules = {LetterBoxModule.class}
)
public interface LetterboxComponent {

  IlDataProviderComponent getIlDataProviderComponent();
  OfflineFirstDataProvider getOfflineFirstDataProvider();
  IlServiceMetaDataProvider getIlServiceMetaDataProvider();
  SRGLetterboxControllerRepository getSRGLetterboxControllerRepository();
  SRGLetterboxMediaFetcher getSRGLetterboxMediaFetcher();
  LetterBoxUrlDecorator getLetterBoxUrlDecorator();

  // In DaggerLetterboxComponent this injects nothing, leaving the SRGLetterbox as it was.
  void inject(SRGLetterbox srgLetterbox);

  void inject(SRGLetterboxController srgLetterboxController);

  void inject(SRGLetterboxDependencies srgLetterboxDependencies);

}
