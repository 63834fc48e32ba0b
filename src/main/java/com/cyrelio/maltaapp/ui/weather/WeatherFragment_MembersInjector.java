/*
 * Sets WeatherFragment.mViewModel from a WeatherViewModel provider. injectMembers fetches a value
 * from the provider on every call and assigns it through the static injectMViewModel, which can
 * also be called directly with a ready instance.
 */
package com.cyrelio.maltaapp.ui.weather;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WeatherFragment_MembersInjector implements MembersInjector<WeatherFragment> {
  private final Provider<WeatherViewModel> mViewModelProvider;

  public WeatherFragment_MembersInjector(Provider<WeatherViewModel> mViewModelProvider) {
    this.mViewModelProvider = mViewModelProvider;
  }

  public static MembersInjector<WeatherFragment> create(
      Provider<WeatherViewModel> mViewModelProvider) {
    return new WeatherFragment_MembersInjector(mViewModelProvider);
  }

  @Override
  public void injectMembers(WeatherFragment instance) {
    injectMViewModel(instance, mViewModelProvider.get());
  }

  /**
   * A direct field write, so mViewModel must be visible from this package, and a null value is
   * stored without any check.
   */
  public static void injectMViewModel(WeatherFragment instance, WeatherViewModel mViewModel) {
    instance.mViewModel = mViewModel;
  }
}
