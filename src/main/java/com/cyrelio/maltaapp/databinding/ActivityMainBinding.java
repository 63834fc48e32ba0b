package com.cyrelio.maltaapp.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.cyrelio.maltaapp.ui.main.MainViewModel;

/**
 * Binding of activity_main. Its only variable, id 1, is the MainViewModel; the code
 * reaches the views itself.
 */
public abstract class ActivityMainBinding extends ViewDataBinding {
  @Nullable
  protected MainViewModel mViewModel;

  protected ActivityMainBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setViewModel(@Nullable MainViewModel viewModel);
}
