/*
 * Root singleton Dagger graph for the app. The builder receives the Application, and inject(App)
 * fills the App's fields, including the Android injectors that ActivityBuilder contributes.
 */
package com.cyrelio.maltaapp.di.component

import android.app.Application

import com.cyrelio.maltaapp.App
import com.cyrelio.maltaapp.di.builder.ActivityBuilder
import com.cyrelio.maltaapp.di.module.AppModule

import dagger.BindsInstance
import dagger.Component
import dagger.android.AndroidInjectionModule
import dagger.android.support.AndroidSupportInjectionModule

import javax.inject.Singleton

@Singleton
@Component(modules = [
    AppModule::class,
    AndroidInjectionModule::class,
    AndroidSupportInjectionModule::class,
    ActivityBuilder::class])
interface AppComponent {

    @Component.Builder
    interface Builder {
        /**
         * Puts the given Application into the graph, which AppModule needs in order to provide
         * Context.
         */
        @BindsInstance
        fun aplication(application: Application): Builder
        fun build(): AppComponent
    }

    fun inject(app: App)
}
