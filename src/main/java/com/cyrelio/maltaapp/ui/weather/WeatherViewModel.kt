/*
 * Empty ViewModel subclass for the weather screen, with no state or methods.
 */
package com.cyrelio.maltaapp.ui.weather

import androidx.lifecycle.ViewModel

class WeatherViewModel : ViewModel() {

}
