/*
 * Builds the dependency graph for the App and injects it, supplying two DispatchingAndroidInjector
 * instances and one cached CalligraphyConfig. The Activity injector maps MainActivity to a
 * provider of MainActivitySubcomponentBuilder. That subcomponent injects MainActivity with a
 * Fragment injector and a ViewModelProvider.Factory. Its Fragment injector maps WeatherFragment
 * and PlacePickerDialogFragment to their own subcomponent builders, whose components inject a view
 * model taken from their module. Each builder must receive its required instance, aplication or
 * seedInstance, before build, or build throws IllegalStateException.
 */
package com.cyrelio.maltaapp.di.component;

import android.app.Activity;
import android.app.Application;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.cyrelio.maltaapp.App;
import com.cyrelio.maltaapp.App_MembersInjector;
import com.cyrelio.maltaapp.base.BaseActivity_MembersInjector;
import com.cyrelio.maltaapp.di.builder.ActivityBuilder_BindMainActivity;
import com.cyrelio.maltaapp.di.module.AppModule;
import com.cyrelio.maltaapp.di.module.AppModule_ProvideCalligraphyConfigFactory;
import com.cyrelio.maltaapp.ui.main.MainActivity;
import com.cyrelio.maltaapp.ui.main.MainActivity_MembersInjector;
import com.cyrelio.maltaapp.ui.main.MainModule;
import com.cyrelio.maltaapp.ui.main.MainModule_MainViewModelProviderFactory;
import com.cyrelio.maltaapp.ui.main.MainModule_ProvideMainViewModelFactory;
import com.cyrelio.maltaapp.ui.weather.WeatherFragment;
import com.cyrelio.maltaapp.ui.weather.WeatherFragmentProvider_ProvidePickerFragment;
import com.cyrelio.maltaapp.ui.weather.WeatherFragmentProvider_ProvideWeatherFragment;
import com.cyrelio.maltaapp.ui.weather.WeatherFragment_MembersInjector;
import com.cyrelio.maltaapp.ui.weather.WeatherModule;
import com.cyrelio.maltaapp.ui.weather.WeatherModule_ProvideWeatherViewModelFactory;
import com.cyrelio.maltaapp.ui.weather.dialog.FragmentPickerModule;
import com.cyrelio.maltaapp.ui.weather.dialog.FragmentPickerModule_ProvidePlacePickerViewModelFactory;
import com.cyrelio.maltaapp.ui.weather.dialog.PlacePickerDialogFragment;
import com.cyrelio.maltaapp.ui.weather.dialog.PlacePickerDialogFragment_MembersInjector;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.internal.DoubleCheck;
import dagger.internal.MapBuilder;
import dagger.internal.Preconditions;

import java.util.Collections;
import java.util.Map;

import javax.inject.Provider;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public final class DaggerAppComponent implements AppComponent {
  /**
   * Returns a new MainActivitySubcomponentBuilder on every get, so each MainActivity injection
   * builds its own subcomponent.
   */
  private Provider<ActivityBuilder_BindMainActivity.MainActivitySubcomponent.Builder>
      mainActivitySubcomponentBuilderProvider;

  /**
   * Wrapped in DoubleCheck, so the first get creates the config and later calls return that same
   * instance.
   */
  private Provider<CalligraphyConfig> provideCalligraphyConfigProvider;

  private DaggerAppComponent(Builder builder) {
    initialize(builder);
  }

  public static AppComponent.Builder builder() {
    return new Builder();
  }

  private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
    // An empty map, so this injector has no factory for any Fragment class. Fragment entries live
    // only in MainActivitySubcomponentImpl.
    return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(
        Collections.<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>>
            emptyMap());
  }

  private Map<Class<? extends Activity>, Provider<AndroidInjector.Factory<? extends Activity>>>
      getMapOfClassOfAndProviderOfFactoryOf() {
    // The raw Provider cast lets the builder provider occupy the map's factory-typed value slot,
    // which Java generics would otherwise reject. The map holds one entry, for MainActivity.
    return Collections.<Class<? extends Activity>, Provider<AndroidInjector.Factory<? extends Activity>>>singletonMap(
        MainActivity.class, (Provider) mainActivitySubcomponentBuilderProvider);
  }

  private DispatchingAndroidInjector<Activity> getDispatchingAndroidInjectorOfActivity() {
    // Creates a new injector on each call, and injectApp calls it once per injection.
    return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(
        getMapOfClassOfAndProviderOfFactoryOf());
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    this.mainActivitySubcomponentBuilderProvider =
        new Provider<ActivityBuilder_BindMainActivity.MainActivitySubcomponent.Builder>() {
          @Override
          public ActivityBuilder_BindMainActivity.MainActivitySubcomponent.Builder get() {
            return new MainActivitySubcomponentBuilder();
          }
        };
    this.provideCalligraphyConfigProvider =
        DoubleCheck.provider(AppModule_ProvideCalligraphyConfigFactory.create(builder.appModule));
  }

  @Override
  public void inject(App app) {
    injectApp(app);
  }

  private App injectApp(App instance) {
    // Each getter builds a fresh injector, while the CalligraphyConfig comes from the cached
    // provider.
    App_MembersInjector.injectFragmentDispatchingAndroidInjector(
        instance, getDispatchingAndroidInjectorOfFragment());
    App_MembersInjector.injectActivityDispatchingAndroidInjector(
        instance, getDispatchingAndroidInjectorOfActivity());
    App_MembersInjector.injectCalligraphyConfig(instance, provideCalligraphyConfigProvider.get());
    return instance;
  }

  private static final class Builder implements AppComponent.Builder {
    /**
     * Nothing in this builder sets it, so build always supplies a new AppModule.
     */
    private AppModule appModule;

    private Application aplication;

    @Override
    public AppComponent build() {
      if (appModule == null) {
        appModule = new AppModule();
      }
      // The application is mandatory. Calling build without aplication throws
      // IllegalStateException naming android.app.Application.
      if (aplication == null) {
        throw new IllegalStateException(Application.class.getCanonicalName() + " must be set");
      }
      return new DaggerAppComponent(this);
    }

    @Override
    public Builder aplication(Application application) {
      // A null argument fails here at once through checkNotNull, not later in build.
      this.aplication = Preconditions.checkNotNull(application);
      return this;
    }
  }

  private final class MainActivitySubcomponentBuilder
      extends ActivityBuilder_BindMainActivity.MainActivitySubcomponent.Builder {
    private MainModule mainModule;

    private MainActivity seedInstance;

    @Override
    public ActivityBuilder_BindMainActivity.MainActivitySubcomponent build() {
      // No setter exists for the module, so it is always created here.
      if (mainModule == null) {
        mainModule = new MainModule();
      }
      // build needs seedInstance to have been called with a non-null activity first.
      if (seedInstance == null) {
        throw new IllegalStateException(MainActivity.class.getCanonicalName() + " must be set");
      }
      return new MainActivitySubcomponentImpl(this);
    }

    @Override
    public void seedInstance(MainActivity instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  private final class MainActivitySubcomponentImpl
      implements ActivityBuilder_BindMainActivity.MainActivitySubcomponent {
    /**
     * Return a new builder on each get, so every fragment injection gets its own subcomponent.
     */
    private Provider<WeatherFragmentProvider_ProvideWeatherFragment.WeatherFragmentSubcomponent.Builder>
        weatherFragmentSubcomponentBuilderProvider;

    private Provider<WeatherFragmentProvider_ProvidePickerFragment.PlacePickerDialogFragmentSubcomponent.Builder>
        placePickerDialogFragmentSubcomponentBuilderProvider;

    /**
     * Copied from the builder, which always filled it in build, and read by getFactory.
     */
    private MainModule mainModule;

    @SuppressWarnings("unchecked")
    private MainActivitySubcomponentImpl(MainActivitySubcomponentBuilder builder) {
      initialize(builder);
    }

    private Map<
            Class<? extends Fragment>,
            Provider<AndroidInjector.Factory<? extends Fragment>>>
        getMapOfClassOfAndProviderOfFactoryOf() {
      // Sized for the two fragment types this activity can inject. Any other Fragment class has no
      // entry.
      return MapBuilder.<Class<? extends Fragment>,
              Provider<AndroidInjector.Factory<? extends Fragment>>>newMapBuilder(2)
          .put(WeatherFragment.class, (Provider) weatherFragmentSubcomponentBuilderProvider)
          .put(
              PlacePickerDialogFragment.class,
              (Provider) placePickerDialogFragmentSubcomponentBuilderProvider)
          .build();
    }

    private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
      return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(
          getMapOfClassOfAndProviderOfFactoryOf());
    }

    @SuppressWarnings("unchecked")
    private void initialize(final MainActivitySubcomponentBuilder builder) {
      this.weatherFragmentSubcomponentBuilderProvider =
          new Provider<WeatherFragmentProvider_ProvideWeatherFragment.WeatherFragmentSubcomponent.Builder>() {
            @Override
            public WeatherFragmentProvider_ProvideWeatherFragment.WeatherFragmentSubcomponent.Builder
                get() {
              return new WeatherFragmentSubcomponentBuilder();
            }
          };
      this.placePickerDialogFragmentSubcomponentBuilderProvider =
          new Provider<WeatherFragmentProvider_ProvidePickerFragment.PlacePickerDialogFragmentSubcomponent.Builder>() {
            @Override
            public WeatherFragmentProvider_ProvidePickerFragment.PlacePickerDialogFragmentSubcomponent.Builder
                get() {
              return new PlacePickerDialogFragmentSubcomponentBuilder();
            }
          };
      this.mainModule = builder.mainModule;
    }

    @Override
    public void inject(MainActivity activity) {
      injectMainActivity(activity);
    }

    private MainActivity injectMainActivity(MainActivity instance) {
      // Supplies BaseActivity's fragment injector first and then MainActivity's own factory.
      BaseActivity_MembersInjector.injectFragmentDispatchingAndroidInjector(
          instance, getDispatchingAndroidInjectorOfFragment());
      MainActivity_MembersInjector.injectMViewModelFactory(instance, getFactory());
      return instance;
    }

    private ViewModelProvider.Factory getFactory() {
      // Calls the module methods directly on every call, first for the view model and then for the
      // factory that wraps it, with no caching in this class.
      return MainModule_MainViewModelProviderFactory.proxyMainViewModelProvider(
          mainModule, MainModule_ProvideMainViewModelFactory.proxyProvideMainViewModel(mainModule));
    }

    private final class WeatherFragmentSubcomponentBuilder
        extends WeatherFragmentProvider_ProvideWeatherFragment.WeatherFragmentSubcomponent
            .Builder {
      private WeatherModule weatherModule;

      private WeatherFragment seedInstance;

      @Override
      public WeatherFragmentProvider_ProvideWeatherFragment.WeatherFragmentSubcomponent build() {
        // Filled in here because the builder offers no way to pass a module.
        if (weatherModule == null) {
          weatherModule = new WeatherModule();
        }
        // A WeatherFragment must be seeded before build, or this throws.
        if (seedInstance == null) {
          throw new IllegalStateException(WeatherFragment.class.getCanonicalName() + " must be set");
        }
        return new WeatherFragmentSubcomponentImpl(this);
      }

      @Override
      public void seedInstance(WeatherFragment instance) {
        this.seedInstance = Preconditions.checkNotNull(instance);
      }
    }

    private final class WeatherFragmentSubcomponentImpl
        implements WeatherFragmentProvider_ProvideWeatherFragment.WeatherFragmentSubcomponent {
      private WeatherModule weatherModule;

      private WeatherFragmentSubcomponentImpl(WeatherFragmentSubcomponentBuilder builder) {
        initialize(builder);
      }

      @SuppressWarnings("unchecked")
      private void initialize(final WeatherFragmentSubcomponentBuilder builder) {
        // Module set by the builder's build, never null by this point.
        this.weatherModule = builder.weatherModule;
      }

      @Override
      public void inject(WeatherFragment fragment) {
        injectWeatherFragment(fragment);
      }

      private WeatherFragment injectWeatherFragment(WeatherFragment instance) {
        // Obtains the view model from the module on each injection and writes it into the
        // fragment's mViewModel.
        WeatherFragment_MembersInjector.injectMViewModel(
            instance,
            WeatherModule_ProvideWeatherViewModelFactory.proxyProvideWeatherViewModel(
                weatherModule));
        return instance;
      }
    }

    private final class PlacePickerDialogFragmentSubcomponentBuilder
        extends WeatherFragmentProvider_ProvidePickerFragment.PlacePickerDialogFragmentSubcomponent
            .Builder {
      private FragmentPickerModule fragmentPickerModule;

      private PlacePickerDialogFragment seedInstance;

      @Override
      public
          WeatherFragmentProvider_ProvidePickerFragment.PlacePickerDialogFragmentSubcomponent
          build() {
        // Always created here, since no setter is offered.
        if (fragmentPickerModule == null) {
          fragmentPickerModule = new FragmentPickerModule();
        }
        // build throws unless seedInstance was given a PlacePickerDialogFragment.
        if (seedInstance == null) {
          throw new IllegalStateException(
              PlacePickerDialogFragment.class.getCanonicalName() + " must be set");
        }
        return new PlacePickerDialogFragmentSubcomponentImpl(this);
      }

      @Override
      public void seedInstance(PlacePickerDialogFragment instance) {
        this.seedInstance = Preconditions.checkNotNull(instance);
      }
    }

    private final class PlacePickerDialogFragmentSubcomponentImpl
        implements WeatherFragmentProvider_ProvidePickerFragment
            .PlacePickerDialogFragmentSubcomponent {
      private FragmentPickerModule fragmentPickerModule;

      private PlacePickerDialogFragmentSubcomponentImpl(
          PlacePickerDialogFragmentSubcomponentBuilder builder) {
        initialize(builder);
      }

      @SuppressWarnings("unchecked")
      private void initialize(final PlacePickerDialogFragmentSubcomponentBuilder builder) {
        // Already non-null, because build created it before constructing this component.
        this.fragmentPickerModule = builder.fragmentPickerModule;
      }

      @Override
      public void inject(PlacePickerDialogFragment fragment) {
        injectPlacePickerDialogFragment(fragment);
      }

      private PlacePickerDialogFragment injectPlacePickerDialogFragment(
          PlacePickerDialogFragment instance) {
        // Asks the module for a place-picker view model on each injection and assigns it to the
        // dialog's mViewModel.
        PlacePickerDialogFragment_MembersInjector.injectMViewModel(
            instance,
            FragmentPickerModule_ProvidePlacePickerViewModelFactory
                .proxyProvidePlacePickerViewModel(fragmentPickerModule));
        return instance;
      }
    }
  }
}
