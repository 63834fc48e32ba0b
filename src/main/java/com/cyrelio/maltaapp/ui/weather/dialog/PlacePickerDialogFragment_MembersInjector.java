/*
 * Sets PlacePickerDialogFragment.mViewModel from a PlacePickerViewModel provider. injectMembers
 * pulls a value from the provider on every call and assigns it through the static
 * injectMViewModel, which can also take a ready instance directly.
 */
package com.cyrelio.maltaapp.ui.weather.dialog;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PlacePickerDialogFragment_MembersInjector implements MembersInjector<PlacePickerDialogFragment> {
  private final Provider<PlacePickerViewModel> mViewModelProvider;

  public PlacePickerDialogFragment_MembersInjector(Provider<PlacePickerViewModel> mViewModelProvider) {
    this.mViewModelProvider = mViewModelProvider;
  }

  public static MembersInjector<PlacePickerDialogFragment> create(
      Provider<PlacePickerViewModel> mViewModelProvider) {
    return new PlacePickerDialogFragment_MembersInjector(mViewModelProvider);
  }

  @Override
  public void injectMembers(PlacePickerDialogFragment instance) {
    injectMViewModel(instance, mViewModelProvider.get());
  }

  public static void injectMViewModel(PlacePickerDialogFragment instance,
      PlacePickerViewModel mViewModel) {
    // A plain field write with no null check, so mViewModel must be visible from this package, and
    // it is overwritten on each injection.
    instance.mViewModel = mViewModel;
  }
}
