/*
 * Hands out the controller repository by calling the module's no-argument provide method, with no
 * providers to consult.
 */
package ch.srg.srgmediaplayer.fragment.dependencies.modules;

import ch.srg.srgmediaplayer.fragment.SRGLetterboxControllerRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LetterBoxModule_ProvideSRGLetterboxControllerRepositoryFactory implements Factory<SRGLetterboxControllerRepository> {
  private final LetterBoxModule module;

  public LetterBoxModule_ProvideSRGLetterboxControllerRepositoryFactory(LetterBoxModule module) {
    this.module = module;
  }

  @Override
  public SRGLetterboxControllerRepository get() {
    // Throws NullPointerException with this message if the module returns null; the module itself
    // always constructs a new repository.
    return Preconditions.checkNotNull(module.provideSRGLetterboxControllerRepository(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SRGLetterboxControllerRepository> create(LetterBoxModule module) {
    return new LetterBoxModule_ProvideSRGLetterboxControllerRepositoryFactory(module);
  }
}
