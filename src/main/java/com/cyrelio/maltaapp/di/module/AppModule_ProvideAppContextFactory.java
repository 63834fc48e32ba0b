/*
 * Supplies a Context to the Dagger graph by passing an Application from its provider to
 * AppModule.provideAppContext and refusing a null result. get delegates to the static
 * provideInstance, which fetches the Application and hands it to proxyProvideAppContext, while
 * create and the constructor only store the module and provider for those later calls.
 */
package com.cyrelio.maltaapp.di.module;

import android.app.Application;
import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideAppContextFactory implements Factory<Context> {
    private final AppModule module;

    private final Provider<Application> applicationProvider;

    public AppModule_ProvideAppContextFactory(AppModule module,
            Provider<Application> applicationProvider) {
        this.module = module;
        this.applicationProvider = applicationProvider;
    }

    @Override
    public Context get() {
        return provideInstance(module, applicationProvider);
    }

    public static Context provideInstance(AppModule module,
            Provider<Application> applicationProvider) {
        // The provider is asked for the Application on every get, and nothing is cached in this
        // class.
        return proxyProvideAppContext(module, applicationProvider.get());
    }

    public static AppModule_ProvideAppContextFactory create(AppModule module,
            Provider<Application> applicationProvider) {
        return new AppModule_ProvideAppContextFactory(module, applicationProvider);
    }

    /**
     * If provideAppContext returns null, checkNotNull throws with the given message, so null never
     * reaches a consumer through this path.
     */
    public static Context proxyProvideAppContext(AppModule instance, Application application) {
        return Preconditions.checkNotNull(
                instance.provideAppContext(application), 
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
