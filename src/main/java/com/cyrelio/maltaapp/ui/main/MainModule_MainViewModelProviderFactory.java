/*
 * Supplies the main screen's ViewModelProvider.Factory by asking its provider for a MainViewModel
 * and passing that view model to MainModule.mainViewModelProvider. get delegates to
 * provideInstance, which resolves the MainViewModel first, and proxyMainViewModelProvider then
 * builds the factory and throws if the result is null. A new factory is built on every get, and
 * nothing is cached here.
 */
package com.cyrelio.maltaapp.ui.main;

import androidx.lifecycle.ViewModelProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MainModule_MainViewModelProviderFactory implements Factory<ViewModelProvider.Factory> {
  private final MainModule module;

  private final Provider<MainViewModel> mainViewModelProvider;

  public MainModule_MainViewModelProviderFactory(MainModule module,
      Provider<MainViewModel> mainViewModelProvider) {
    this.module = module;
    this.mainViewModelProvider = mainViewModelProvider;
  }

  @Override
  public ViewModelProvider.Factory get() {
    return provideInstance(module, mainViewModelProvider);
  }

  public static ViewModelProvider.Factory provideInstance(MainModule module,
      Provider<MainViewModel> mainViewModelProvider) {
    // The MainViewModel is resolved before the module method runs, so an exception from its
    // provider stops the factory from being built.
    return proxyMainViewModelProvider(module, mainViewModelProvider.get());
  }

  public static MainModule_MainViewModelProviderFactory create(MainModule module,
      Provider<MainViewModel> mainViewModelProvider) {
    return new MainModule_MainViewModelProviderFactory(module, mainViewModelProvider);
  }

  public static ViewModelProvider.Factory proxyMainViewModelProvider(MainModule instance,
      MainViewModel mainViewModel) {
    return Preconditions.checkNotNull(
        instance.mainViewModelProvider(mainViewModel),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
