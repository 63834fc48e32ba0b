package com.cyrelio.maltaapp.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.cyrelio.maltaapp.ui.weather.dialog.PlacePickerViewModel;

/**
 * Binding of fragment_place_picker. Its only variable, id 1, is the PlacePickerViewModel; the code
 * reaches the views itself.
 */
public abstract class FragmentPlacePickerBinding extends ViewDataBinding {
  @Nullable
  protected PlacePickerViewModel mViewModel;

  protected FragmentPlacePickerBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setViewModel(@Nullable PlacePickerViewModel viewModel);
}
