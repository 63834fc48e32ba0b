/*
 * Gives code typed, final references to the weather screen's views, so it reads fields instead of
 * looking views up by id. The constructor hands the component, the root and the count of observed
 * local fields to ViewDataBinding, then assigns one view to each field; the layout variants'
 * subclasses supply those views. The view model sits in mViewModel, and each variant's
 * setViewModel decides how a value set there reaches the views.
 */
package com.cyrelio.maltaapp.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.budiyev.android.circularprogressbar.CircularProgressBar;
import com.cyrelio.maltaapp.ui.weather.WeatherViewModel;
import com.github.mikephil.charting.charts.LineChart;
import com.google.android.gms.ads.AdView;

/**
 * Binding of fragment_weather. Both layout variants share these fields; their Impls pass the
 * views in this order from their own slot tables.
 */
public abstract class FragmentWeatherBinding extends ViewDataBinding {
  /**
   * Ad banner view; nothing in this class loads an ad into it.
   */
  @NonNull
  public final AdView adView;

  @NonNull
  public final LinearLayout containerBottomDegree;

  @NonNull
  public final LinearLayout containerLogo;

  @NonNull
  public final LinearLayout containerSearchPlace;

  @NonNull
  public final AppCompatTextView currentLocationName;

  @NonNull
  public final FrameLayout flIcon;

  /**
   * A ConstraintLayout guideline only positions other views and draws nothing itself.
   */
  @NonNull
  public final Guideline guidelineVertical;

  @NonNull
  public final ImageView ivDrop;

  @NonNull
  public final ImageView ivSetting;

  @NonNull
  public final ImageView ivWindDirection;

  @NonNull
  public final ImageView ivWindSpeed;

  /**
   * MPAndroidChart line chart; nothing in this class sets its data or formatters.
   */
  @NonNull
  public final LineChart lcHourlyForecast;

  @NonNull
  public final LinearLayout llInfo;

  @NonNull
  public final CircularProgressBar progressBar;

  @NonNull
  public final TextView tvApparentTemp;

  @NonNull
  public final AppCompatTextView tvDegree;

  @NonNull
  public final TextView tvHumidity;

  @NonNull
  public final TextView tvPrecipitation;

  @NonNull
  public final AppCompatTextView tvTempHigh;

  @NonNull
  public final AppCompatTextView tvTempLow;

  @NonNull
  public final AppCompatTextView tvWeatherStatus;

  @NonNull
  public final TextView tvWindSpeed;

  @NonNull
  public final ViewPager vpWeatherForecast;

  /**
   * Stays null until a subclass assigns it.
   */
  @Nullable
  protected WeatherViewModel mViewModel;

  /**
   * Parameters follow the fields in alphabetical order. Many share a type, such as four
   * LinearLayouts and several TextViews, so swapping two of them still compiles but points a field
   * at the wrong view.
   */
  protected FragmentWeatherBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AdView adView, LinearLayout containerBottomDegree, LinearLayout containerLogo,
      LinearLayout containerSearchPlace, AppCompatTextView currentLocationName, FrameLayout flIcon,
      Guideline guidelineVertical, ImageView ivDrop, ImageView ivSetting,
      ImageView ivWindDirection, ImageView ivWindSpeed, LineChart lcHourlyForecast,
      LinearLayout llInfo, CircularProgressBar progressBar, TextView tvApparentTemp,
      AppCompatTextView tvDegree, TextView tvHumidity, TextView tvPrecipitation,
      AppCompatTextView tvTempHigh, AppCompatTextView tvTempLow, AppCompatTextView tvWeatherStatus,
      TextView tvWindSpeed, ViewPager vpWeatherForecast) {
    // ViewDataBinding is set up before the fields because Java requires the super call to come
    // first.
    super(_bindingComponent, _root, _localFieldCount);
    this.adView = adView;
    this.containerBottomDegree = containerBottomDegree;
    this.containerLogo = containerLogo;
    this.containerSearchPlace = containerSearchPlace;
    this.currentLocationName = currentLocationName;
    this.flIcon = flIcon;
    this.guidelineVertical = guidelineVertical;
    this.ivDrop = ivDrop;
    this.ivSetting = ivSetting;
    this.ivWindDirection = ivWindDirection;
    this.ivWindSpeed = ivWindSpeed;
    this.lcHourlyForecast = lcHourlyForecast;
    this.llInfo = llInfo;
    this.progressBar = progressBar;
    this.tvApparentTemp = tvApparentTemp;
    this.tvDegree = tvDegree;
    this.tvHumidity = tvHumidity;
    this.tvPrecipitation = tvPrecipitation;
    this.tvTempHigh = tvTempHigh;
    this.tvTempLow = tvTempLow;
    this.tvWeatherStatus = tvWeatherStatus;
    this.tvWindSpeed = tvWindSpeed;
    this.vpWeatherForecast = vpWeatherForecast;
  }

  /**
   * Abstract, so the default and h720dp subclasses each decide how the value is applied.
   */
  public abstract void setViewModel(@Nullable WeatherViewModel viewModel);
}
