/*
 * Supplies the LetterBoxUrlDecorator by fetching a Context from its provider and passing it to the
 * module, which wraps it in a new decorator.
 */
package ch.srg.srgmediaplayer.fragment.dependencies.modules;

import android.content.Context;

import ch.srg.srgmediaplayer.fragment.utils.LetterBoxUrlDecorator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LetterBoxModule_ProvideUrlDecoratorFactory implements Factory<LetterBoxUrlDecorator> {
  private final LetterBoxModule module;

  private final Provider<Context> contextProvider;

  public LetterBoxModule_ProvideUrlDecoratorFactory(LetterBoxModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public LetterBoxUrlDecorator get() {
    // Each call builds a new decorator, so sharing within the scope depends on the wrapper around
    // this factory; a null result from the module throws NullPointerException.
    return Preconditions.checkNotNull(module.provideUrlDecorator(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<LetterBoxUrlDecorator> create(LetterBoxModule module, Provider<Context> contextProvider) {
    return new LetterBoxModule_ProvideUrlDecoratorFactory(module, contextProvider);
  }
}
