/*
 * Looks up 23 views in an inflated root view by resource id and passes them to the
 * FragmentWeatherBinding superclass as typed references, keeping the root FrameLayout separately.
 * Construction runs mapBindings over the id-to-slot table, casts the slots, tags the root with
 * this binding and calls invalidateAll. That requests a binding pass, and executeBindings only
 * reads and clears the dirty flags under a lock. A WeatherViewModel is the one settable variable,
 * stored by setViewModel with no rebind.
 */
package com.cyrelio.maltaapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.cyrelio.maltaapp.R;

public class FragmentWeatherBindingImpl extends FragmentWeatherBinding  {

    /**
     * Null since the layout includes no other layouts, so mapBindings sets aside no include slots.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Resource id to bindings-array slot, slots 1 through 23. For example vp_weather_forecast maps
     * to 13, which is why bindings[13] is cast to ViewPager below.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.guideline_vertical, 1);
        sViewsWithIds.put(com.cyrelio.maltaapp.R.id.iv_setting, 2);
        sViewsWithIds.put(R.id.container_logo, 3);
        sViewsWithIds.put(com.cyrelio.maltaapp.R.id.container_search_place, 4);
        sViewsWithIds.put(com.cyrelio.maltaapp.R.id.current_location_name, 5);
        sViewsWithIds.put(com.cyrelio.maltaapp.R.id.tv_degree, 6);
        sViewsWithIds.put(com.cyrelio.maltaapp.R.id.fl_icon, 7);
        sViewsWithIds.put(R.id.container_bottom_degree, 8);
        sViewsWithIds.put(com.cyrelio.maltaapp.R.id.tv_temp_low, 9);
        sViewsWithIds.put(com.cyrelio.maltaapp.R.id.tv_temp_high, 10);
        sViewsWithIds.put(com.cyrelio.maltaapp.R.id.tv_weather_status, 11);
        sViewsWithIds.put(com.cyrelio.maltaapp.R.id.adView, 12);
        sViewsWithIds.put(com.cyrelio.maltaapp.R.id.vp_weather_forecast, 13);
        sViewsWithIds.put(com.cyrelio.maltaapp.R.id.lc_hourly_forecast, 14);
        sViewsWithIds.put(R.id.ll_info, 15);
        sViewsWithIds.put(com.cyrelio.maltaapp.R.id.tv_apparent_temp, 16);
        sViewsWithIds.put(com.cyrelio.maltaapp.R.id.iv_wind_speed, 17);
        sViewsWithIds.put(com.cyrelio.maltaapp.R.id.iv_wind_direction, 18);
        sViewsWithIds.put(com.cyrelio.maltaapp.R.id.tv_wind_speed, 19);
        sViewsWithIds.put(com.cyrelio.maltaapp.R.id.tv_humidity, 20);
        sViewsWithIds.put(com.cyrelio.maltaapp.R.id.progress_bar, 21);
        sViewsWithIds.put(com.cyrelio.maltaapp.R.id.tv_precipitation, 22);
        sViewsWithIds.put(com.cyrelio.maltaapp.R.id.iv_drop, 23);
    }
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    /**
     * All bits start set. invalidateAll in the constructor overwrites this with 0x2 before the
     * first pass.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public FragmentWeatherBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 24 array slots, slot 0 being the root and slots 1 to 23 coming from sViewsWithIds.
        // Adding a view means a new entry, a bigger count and a new superclass argument.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds));
    }
    private FragmentWeatherBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 tells the base class there are no observable local fields. The casts are passed by
        // position, so their order must follow the superclass constructor; for example
        // bindings[14] is lc_hourly_forecast as a LineChart and bindings[23] is iv_drop as an
        // ImageView.
        super(bindingComponent, root, 0
            , (com.google.android.gms.ads.AdView) bindings[12]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.LinearLayout) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            , (android.widget.FrameLayout) bindings[7]
            , (androidx.constraintlayout.widget.Guideline) bindings[1]
            , (android.widget.ImageView) bindings[23]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[18]
            , (android.widget.ImageView) bindings[17]
            , (com.github.mikephil.charting.charts.LineChart) bindings[14]
            , (android.widget.LinearLayout) bindings[15]
            , (com.budiyev.android.circularprogressbar.CircularProgressBar) bindings[21]
            , (android.widget.TextView) bindings[16]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[22]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[10]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[9]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[11]
            , (android.widget.TextView) bindings[19]
            , (androidx.viewpager.widget.ViewPager) bindings[13]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // Removes the tag mapBindings used to find the root, and setRootTag then attaches this
        // binding to the root.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets the pending flag so the first scheduled pass runs executeBindings.
        invalidateAll();
    }


    @Override
    public void invalidateAll() {
        // Locked because flag writes and reads may come from different threads.
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Id 1 is the view model, and any other id yields false so the caller can tell it was not
        // handled. A value of the wrong type fails the cast with ClassCastException.
        boolean variableSet = true;
        if (1 == variableId) {
            setViewModel((com.cyrelio.maltaapp.ui.weather.WeatherViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.cyrelio.maltaapp.ui.weather.WeatherViewModel ViewModel) {
        // Only keeps the reference; mDirtyFlags is unchanged and no rebind is requested.
        this.mViewModel = ViewModel;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reads and zeroes the flags in one locked step so hasPendingBindings becomes false.
            // Views are not touched.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observable fields registered, this always returns false and so never triggers a
        // rebind.
        return false;
    }
}
