/*
 * Supplies a PlacePickerViewModel by calling the no-argument
 * FragmentPickerModule.providePlacePickerViewModel on every get, through provideInstance and
 * proxyProvidePlacePickerViewModel. FragmentPickerModule is the module that the
 * PlacePickerDialogFragment subcomponent installs, and this factory caches nothing itself.
 */
package com.cyrelio.maltaapp.ui.weather.dialog;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class FragmentPickerModule_ProvidePlacePickerViewModelFactory implements Factory<PlacePickerViewModel> {
  private final FragmentPickerModule module;

  public FragmentPickerModule_ProvidePlacePickerViewModelFactory(FragmentPickerModule module) {
    this.module = module;
  }

  @Override
  public PlacePickerViewModel get() {
    return provideInstance(module);
  }

  public static PlacePickerViewModel provideInstance(FragmentPickerModule module) {
    return proxyProvidePlacePickerViewModel(module);
  }

  public static FragmentPickerModule_ProvidePlacePickerViewModelFactory create(
      FragmentPickerModule module) {
    return new FragmentPickerModule_ProvidePlacePickerViewModelFactory(module);
  }

  /**
   * If the module returns null, checkNotNull throws with the given message, so callers never
   * receive null from this factory.
   */
  public static PlacePickerViewModel proxyProvidePlacePickerViewModel(FragmentPickerModule instance) {
    return Preconditions.checkNotNull(
        instance.providePlacePickerViewModel(), 
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
