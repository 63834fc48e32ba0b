/*
 * Supplies a WeatherViewModel by calling the no-argument WeatherModule.provideWeatherViewModel on
 * every get, by way of provideInstance and proxyProvideWeatherViewModel. The factory holds only
 * the module and caches no result, so scoping is left to whatever wraps it.
 */
package com.cyrelio.maltaapp.ui.weather;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class WeatherModule_ProvideWeatherViewModelFactory implements Factory<WeatherViewModel> {
  private final WeatherModule module;

  public WeatherModule_ProvideWeatherViewModelFactory(WeatherModule module) {
    this.module = module;
  }

  @Override
  public WeatherViewModel get() {
    return provideInstance(module);
  }

  public static WeatherViewModel provideInstance(WeatherModule module) {
    return proxyProvideWeatherViewModel(module);
  }

  public static WeatherModule_ProvideWeatherViewModelFactory create(WeatherModule module) {
    return new WeatherModule_ProvideWeatherViewModelFactory(module);
  }

  /**
   * A null from the module makes checkNotNull throw with the given message instead of returning
   * null.
   */
  public static WeatherViewModel proxyProvideWeatherViewModel(WeatherModule instance) {
    return Preconditions.checkNotNull(
        instance.provideWeatherViewModel(), 
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
