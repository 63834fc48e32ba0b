/*
 * Declares a Dagger module that registers a subcomponent for injecting WeatherFragment. Its
 * Builder is bound into the AndroidInjector factory map under the WeatherFragment class key, so a
 * dispatching injector can find it by fragment class.
 */
package com.cyrelio.maltaapp.ui.weather;

import androidx.fragment.app.Fragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.android.support.FragmentKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = WeatherFragmentProvider_ProvideWeatherFragment.WeatherFragmentSubcomponent.class)
public abstract class WeatherFragmentProvider_ProvideWeatherFragment {

    private WeatherFragmentProvider_ProvideWeatherFragment() {}

    @Binds
    @IntoMap
    @FragmentKey(WeatherFragment.class)
    abstract AndroidInjector.Factory<? extends Fragment> bindAndroidInjectorFactory(WeatherFragmentSubcomponent.Builder builder);

    /**
     * WeatherModule supplies this subcomponent's bindings, including the WeatherViewModel it
     * provides.
     */
    @Subcomponent(modules = WeatherModule.class)   
    public interface WeatherFragmentSubcomponent extends AndroidInjector<WeatherFragment>{
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<WeatherFragment> {}
    }
}
