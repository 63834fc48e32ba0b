/*
 * Dagger members injector for BaseActivity, generic over the binding and ViewModel types so that
 * one class serves every subclass. injectMembers asks its single provider for a fragment injector
 * when it is called and hands the result to the static setter, which assigns the field directly.
 */
package com.cyrelio.maltaapp.base;

import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModel;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

/**
 * Sets BaseActivity.fragmentDispatchingAndroidInjector, which subclasses' injectors set first.
 */
public final class BaseActivity_MembersInjector<T extends ViewDataBinding, V extends ViewModel>
    implements MembersInjector<BaseActivity<T, V>> {
  private final Provider<DispatchingAndroidInjector<Fragment>> fragmentDispatchingAndroidInjectorProvider;

  public BaseActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Fragment>> fragmentDispatchingAndroidInjectorProvider) {
    this.fragmentDispatchingAndroidInjectorProvider = fragmentDispatchingAndroidInjectorProvider;
  }

  /**
   * T and V are inferred from the call site and do not change what gets injected.
   */
  public static <T extends ViewDataBinding, V extends ViewModel> MembersInjector<BaseActivity<T, V>> create(
      Provider<DispatchingAndroidInjector<Fragment>> fragmentDispatchingAndroidInjectorProvider) {
    return new BaseActivity_MembersInjector<T, V>(fragmentDispatchingAndroidInjectorProvider);
  }

  @Override
  public void injectMembers(BaseActivity<T, V> instance) {
    injectFragmentDispatchingAndroidInjector(instance, fragmentDispatchingAndroidInjectorProvider.get());
  }

  /**
   * Assigns the field directly, so BaseActivity's field cannot be private; the type arguments play
   * no part here.
   */
  public static <T extends ViewDataBinding, V extends ViewModel> void injectFragmentDispatchingAndroidInjector(
      BaseActivity<T, V> instance, DispatchingAndroidInjector<Fragment> fragmentDispatchingAndroidInjector) {
    instance.fragmentDispatchingAndroidInjector = fragmentDispatchingAndroidInjector;
  }
}
