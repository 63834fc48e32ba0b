/*
 * Registers Dagger-generated injectors for the weather fragment and the place picker dialog, and
 * gives each its own module so their bindings stay separate subcomponents.
 */
package com.cyrelio.maltaapp.ui.weather

import com.cyrelio.maltaapp.ui.weather.dialog.FragmentPickerModule
import com.cyrelio.maltaapp.ui.weather.dialog.PlacePickerDialogFragment

import dagger.Module
import dagger.android.ContributesAndroidInjector

@Module
abstract class WeatherFragmentProvider {

    @ContributesAndroidInjector(modules = [WeatherModule::class])
    abstract fun provideWeatherFragment(): WeatherFragment

    @ContributesAndroidInjector(modules = [FragmentPickerModule::class])
    abstract fun providePickerFragment(): PlacePickerDialogFragment
}
