/*
 * Supplies app-wide singletons: the Application exposed as a Context, and one Calligraphy
 * configuration that reads each view's font from the fontPath attribute.
 */
package com.cyrelio.maltaapp.di.module

import android.app.Application
import android.content.Context

import com.cyrelio.maltaapp.R

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

import uk.co.chrisjenx.calligraphy.CalligraphyConfig

@Module
class AppModule {

    @Provides
    @Singleton
    fun provideAppContext(application: Application): Context = application

    @Provides
    @Singleton
    fun provideCalligraphyConfig(): CalligraphyConfig {
        return CalligraphyConfig
                .Builder()
                .setFontAttrId(R.attr.fontPath)
                .build()
    }
}
