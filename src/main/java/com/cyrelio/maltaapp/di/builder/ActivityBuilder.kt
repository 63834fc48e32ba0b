/*
 * Registers MainActivity with Dagger's Android injection, so a subcomponent is generated for it
 * that carries the MainModule bindings and the fragment injectors from WeatherFragmentProvider.
 */
package com.cyrelio.maltaapp.di.builder

import com.cyrelio.maltaapp.ui.main.MainActivity
import com.cyrelio.maltaapp.ui.main.MainModule
import com.cyrelio.maltaapp.ui.weather.WeatherFragmentProvider

import dagger.Module
import dagger.android.ContributesAndroidInjector

@Module
abstract class ActivityBuilder {

    @ContributesAndroidInjector(
        modules = [
            MainModule::class,
            WeatherFragmentProvider::class
        ]
    )
    abstract fun bindMainActivity(): MainActivity
}
