/*
 * Dagger members injector for App. It keeps three providers, and on injectMembers it asks each one
 * for a value and writes that value into the matching App field through the static setters. Values
 * are fetched when injection happens, not when the injector is built, so each injectMembers call
 * gets whatever the providers return at that moment. The static setters take ready values, so a
 * caller with its own instances can set a single field without the providers.
 */
package com.cyrelio.maltaapp;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

/**
 * Sets App's injected fields in declaration order: the activity injector, the fragment injector,
 * then the Calligraphy config.
 */
public final class App_MembersInjector implements MembersInjector<App> {
  /**
   * Held but not read until injectMembers, which asks this provider once per injection.
   */
  private final Provider<DispatchingAndroidInjector<Activity>> activityDispatchingAndroidInjectorProvider;

  private final Provider<DispatchingAndroidInjector<Fragment>> fragmentDispatchingAndroidInjectorProvider;

  private final Provider<CalligraphyConfig> calligraphyConfigProvider;

  /**
   * Only stores the providers and fetches nothing, so a provider that fails does so later, inside
   * injectMembers.
   */
  public App_MembersInjector(
      Provider<DispatchingAndroidInjector<Activity>> activityDispatchingAndroidInjectorProvider,
      Provider<DispatchingAndroidInjector<Fragment>> fragmentDispatchingAndroidInjectorProvider,
      Provider<CalligraphyConfig> calligraphyConfigProvider) {
    this.activityDispatchingAndroidInjectorProvider = activityDispatchingAndroidInjectorProvider;
    this.fragmentDispatchingAndroidInjectorProvider = fragmentDispatchingAndroidInjectorProvider;
    this.calligraphyConfigProvider = calligraphyConfigProvider;
  }

  /**
   * Takes the same arguments as the constructor but returns the interface type, so callers depend
   * only on MembersInjector.
   */
  public static MembersInjector<App> create(
      Provider<DispatchingAndroidInjector<Activity>> activityDispatchingAndroidInjectorProvider,
      Provider<DispatchingAndroidInjector<Fragment>> fragmentDispatchingAndroidInjectorProvider,
      Provider<CalligraphyConfig> calligraphyConfigProvider) {
    return new App_MembersInjector(
        activityDispatchingAndroidInjectorProvider,
        fragmentDispatchingAndroidInjectorProvider,
        calligraphyConfigProvider);
  }

  @Override
  public void injectMembers(App instance) {
    injectActivityDispatchingAndroidInjector(instance, activityDispatchingAndroidInjectorProvider.get());
    injectFragmentDispatchingAndroidInjector(instance, fragmentDispatchingAndroidInjectorProvider.get());
    injectCalligraphyConfig(instance, calligraphyConfigProvider.get());
  }

  /**
   * Writes straight into the field, so App's field needs at least package visibility; App sits in
   * this same package.
   */
  public static void injectActivityDispatchingAndroidInjector(
      App instance, DispatchingAndroidInjector<Activity> activityDispatchingAndroidInjector) {
    instance.activityDispatchingAndroidInjector = activityDispatchingAndroidInjector;
  }

  public static void injectFragmentDispatchingAndroidInjector(
      App instance, DispatchingAndroidInjector<Fragment> fragmentDispatchingAndroidInjector) {
    instance.fragmentDispatchingAndroidInjector = fragmentDispatchingAndroidInjector;
  }

  public static void injectCalligraphyConfig(App instance, CalligraphyConfig calligraphyConfig) {
    instance.calligraphyConfig = calligraphyConfig;
  }
}
