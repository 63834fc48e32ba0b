/*
 * Looks up 23 views in an inflated root view by resource id and hands them to the
 * FragmentWeatherBinding superclass as typed references, keeping the root FrameLayout in its own
 * field. The constructor calls mapBindings with the id-to-slot table, casts each slot to its view
 * type, tags the root with this binding and then calls invalidateAll. That schedules a binding
 * pass, and executeBindings only snapshots and clears the dirty flags. The single variable, a
 * WeatherViewModel, arrives through setVariable or setViewModel and is stored without triggering a
 * pass.
 */
package com.cyrelio.maltaapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.cyrelio.maltaapp.R;

public class FragmentWeatherBindingH720dpImpl extends FragmentWeatherBinding  {

    /**
     * Null because the layout has no included layouts, so mapBindings reserves no include slots.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view's resource id to its slot in the bindings array, with slots running 1 to 23.
     * For example progress_bar maps to 19, so bindings[19] is cast to CircularProgressBar in the
     * constructor.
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
        sViewsWithIds.put(R.id.ll_info, 13);
        sViewsWithIds.put(com.cyrelio.maltaapp.R.id.tv_apparent_temp, 14);
        sViewsWithIds.put(com.cyrelio.maltaapp.R.id.iv_wind_speed, 15);
        sViewsWithIds.put(com.cyrelio.maltaapp.R.id.iv_wind_direction, 16);
        sViewsWithIds.put(com.cyrelio.maltaapp.R.id.tv_wind_speed, 17);
        sViewsWithIds.put(com.cyrelio.maltaapp.R.id.tv_humidity, 18);
        sViewsWithIds.put(com.cyrelio.maltaapp.R.id.progress_bar, 19);
        sViewsWithIds.put(com.cyrelio.maltaapp.R.id.tv_precipitation, 20);
        sViewsWithIds.put(com.cyrelio.maltaapp.R.id.iv_drop, 21);
        sViewsWithIds.put(com.cyrelio.maltaapp.R.id.lc_hourly_forecast, 22);
        sViewsWithIds.put(com.cyrelio.maltaapp.R.id.vp_weather_forecast, 23);
    }
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    /**
     * Starts with every bit set, but the constructor's invalidateAll replaces it with 0x2 before
     * any binding pass runs.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public FragmentWeatherBindingH720dpImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 24 is the array length, slot 0 for the root plus the 23 slots in sViewsWithIds. A new
        // view needs an id entry, a larger count and a matching superclass argument.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds));
    }
    private FragmentWeatherBindingH720dpImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the number of observable local fields. The remaining arguments are positional,
        // so their order must match the superclass constructor, and each index must agree with
        // sViewsWithIds; for example bindings[22] is lc_hourly_forecast, cast to LineChart.
        super(bindingComponent, root, 0
            , (com.google.android.gms.ads.AdView) bindings[12]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.LinearLayout) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            , (android.widget.FrameLayout) bindings[7]
            , (androidx.constraintlayout.widget.Guideline) bindings[1]
            , (android.widget.ImageView) bindings[21]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[16]
            , (android.widget.ImageView) bindings[15]
            , (com.github.mikephil.charting.charts.LineChart) bindings[22]
            , (android.widget.LinearLayout) bindings[13]
            , (com.budiyev.android.circularprogressbar.CircularProgressBar) bindings[19]
            , (android.widget.TextView) bindings[14]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[20]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[10]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[9]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[11]
            , (android.widget.TextView) bindings[17]
            , (androidx.viewpager.widget.ViewPager) bindings[23]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // Clears the tag that mapBindings used to locate the root, and setRootTag then stores this
        // binding on the root view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks bindings as pending so the first scheduled pass calls executeBindings.
        invalidateAll();
    }


    @Override
    public void invalidateAll() {
        // Flags can be set and read on different threads, so every access holds this object's
        // lock.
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
        // Only variable id 1, the view model, is accepted, and any other id returns false so the
        // caller knows it went unhandled. A value of the wrong type throws ClassCastException at
        // the cast.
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
        // Stores the reference only, without setting a dirty flag or requesting a rebind.
        this.mViewModel = ViewModel;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Takes the flags and zeroes them under one lock so hasPendingBindings turns false. No
            // view is updated here.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, since the count is 0, so this always reports no
        // change and never causes a rebind.
        return false;
    }
}
