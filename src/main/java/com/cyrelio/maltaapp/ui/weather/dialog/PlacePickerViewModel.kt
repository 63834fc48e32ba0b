/*
 * Declares PlacePickerViewModel, a ViewModel subclass with no fields or methods.
 */
package com.cyrelio.maltaapp.ui.weather.dialog

import androidx.lifecycle.ViewModel

class PlacePickerViewModel: ViewModel() {

}
