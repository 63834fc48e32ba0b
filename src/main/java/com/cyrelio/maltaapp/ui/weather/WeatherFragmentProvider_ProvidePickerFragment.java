/*
 * Declares a Dagger module that registers a subcomponent able to inject PlacePickerDialogFragment.
 * The @Binds @IntoMap method puts that subcomponent's Builder into the map of AndroidInjector
 * factories keyed by fragment class, where a dispatching injector can look it up. The subcomponent
 * installs FragmentPickerModule, which supplies the fragment's dependencies.
 */
package com.cyrelio.maltaapp.ui.weather;

import androidx.fragment.app.Fragment;

import com.cyrelio.maltaapp.ui.weather.dialog.FragmentPickerModule;
import com.cyrelio.maltaapp.ui.weather.dialog.PlacePickerDialogFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.android.support.FragmentKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = WeatherFragmentProvider_ProvidePickerFragment.PlacePickerDialogFragmentSubcomponent.class)
public abstract class WeatherFragmentProvider_ProvidePickerFragment {

    /**
     * With a private constructor the abstract module can't be instantiated, and it only carries
     * binding declarations.
     */
    private WeatherFragmentProvider_ProvidePickerFragment() {}

    @Binds
    @IntoMap
    @FragmentKey(PlacePickerDialogFragment.class)
    abstract AndroidInjector.Factory<? extends Fragment> bindAndroidInjectorFactory(PlacePickerDialogFragmentSubcomponent.Builder builder);
    
    @Subcomponent(modules = FragmentPickerModule.class)
    public interface PlacePickerDialogFragmentSubcomponent extends AndroidInjector<PlacePickerDialogFragment> {
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<PlacePickerDialogFragment> {}
    }

}
