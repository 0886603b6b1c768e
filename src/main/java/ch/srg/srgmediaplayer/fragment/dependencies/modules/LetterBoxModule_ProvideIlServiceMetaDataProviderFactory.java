/*
 * Builds an IlServiceMetaDataProvider on demand by fetching a Context and a LetterBoxUrlDecorator
 * from their providers and handing both to the module's provide method. The factory keeps no
 * instance of its own, so each get() call returns whatever the module produces for that call.
 */
package ch.srg.srgmediaplayer.fragment.dependencies.modules;

import android.content.Context;

import ch.srg.srgmediaplayer.fragment.utils.IlServiceMetaDataProvider;
import ch.srg.srgmediaplayer.fragment.utils.LetterBoxUrlDecorator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LetterBoxModule_ProvideIlServiceMetaDataProviderFactory implements Factory<IlServiceMetaDataProvider> {
  private final LetterBoxModule module;

  private final Provider<Context> contextProvider;

  private final Provider<LetterBoxUrlDecorator> urlDecoratorProvider;

  public LetterBoxModule_ProvideIlServiceMetaDataProviderFactory(LetterBoxModule module, Provider<Context> contextProvider, Provider<LetterBoxUrlDecorator> urlDecoratorProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.urlDecoratorProvider = urlDecoratorProvider;
  }

  @Override
  public IlServiceMetaDataProvider get() {
    // Java evaluates the arguments left to right, so the context is fetched before the decorator;
    // a null result from the module raises NullPointerException with this message.
    return Preconditions.checkNotNull(module.provideIlServiceMetaDataProvider(contextProvider.get(), urlDecoratorProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<IlServiceMetaDataProvider> create(LetterBoxModule module, Provider<Context> contextProvider, Provider<LetterBoxUrlDecorator> urlDecoratorProvider) {
    return new LetterBoxModule_ProvideIlServiceMetaDataProviderFactory(module, contextProvider, urlDecoratorProvider);
  }
}
