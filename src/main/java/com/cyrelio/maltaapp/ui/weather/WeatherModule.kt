/*
 * Builds a new WeatherViewModel on every injection, because the provider has no scope.
 */
package com.cyrelio.maltaapp.ui.weather

import dagger.Module
import dagger.Provides

@Module
class WeatherModule {
    @Provides
    fun provideWeatherViewModel() = WeatherViewModel()
}
