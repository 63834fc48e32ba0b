package androidx.databinding;

import android.view.View;

import com.cyrelio.maltaapp.R;
import com.cyrelio.maltaapp.databinding.ActivityMainBindingImpl;
import com.cyrelio.maltaapp.databinding.FragmentPlacePickerBindingImpl;
import com.cyrelio.maltaapp.databinding.FragmentWeatherBindingH720dpImpl;
import com.cyrelio.maltaapp.databinding.FragmentWeatherBindingImpl;

/**
 * Makes the binding for a layout id from its inflated root view. The root's tag names the
 * resource variant it came from, which picks the default or the h720dp weather binding.
 */
public class DataBinderMapperImpl {

  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    final Object tag = view.getTag();
    if (layoutId == R.layout.activity_main && "layout/activity_main_0".equals(tag)) {
      return new ActivityMainBindingImpl(component, view);
    }
    if (layoutId == R.layout.fragment_place_picker && "layout/fragment_place_picker_0".equals(tag)) {
      return new FragmentPlacePickerBindingImpl(component, view);
    }
    if (layoutId == R.layout.fragment_weather) {
      if ("layout/fragment_weather_0".equals(tag)) {
        return new FragmentWeatherBindingImpl(component, view);
      }
      if ("layout-h720dp/fragment_weather_0".equals(tag)) {
        return new FragmentWeatherBindingH720dpImpl(component, view);
      }
    }
    return null;
  }
}
