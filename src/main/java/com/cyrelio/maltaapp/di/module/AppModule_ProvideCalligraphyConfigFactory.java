/*
 * Supplies a CalligraphyConfig to the Dagger graph by calling AppModule.provideCalligraphyConfig
 * on every get and rejecting a null result. get, provideInstance and proxyProvideCalligraphyConfig
 * form a straight chain of delegation, and the factory keeps only the module because the provides
 * method takes no arguments.
 */
package com.cyrelio.maltaapp.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public final class AppModule_ProvideCalligraphyConfigFactory implements Factory<CalligraphyConfig> {
  private final AppModule module;

  public AppModule_ProvideCalligraphyConfigFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public CalligraphyConfig get() {
    return provideInstance(module);
  }

  public static CalligraphyConfig provideInstance(AppModule module) {
    return proxyProvideCalligraphyConfig(module);
  }

  public static AppModule_ProvideCalligraphyConfigFactory create(AppModule module) {
    return new AppModule_ProvideCalligraphyConfigFactory(module);
  }

  /**
   * A null from the module makes checkNotNull throw with the given message.
   */
  public static CalligraphyConfig proxyProvideCalligraphyConfig(AppModule instance) {
    return Preconditions.checkNotNull(
        instance.provideCalligraphyConfig(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
