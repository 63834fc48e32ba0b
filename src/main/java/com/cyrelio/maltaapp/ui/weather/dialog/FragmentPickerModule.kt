/*
 * Dagger module that provides a newly constructed PlacePickerViewModel on each request.
 */
package com.cyrelio.maltaapp.ui.weather.dialog

import dagger.Module
import dagger.Provides

@Module
class FragmentPickerModule {

    @Provides
    fun providePlacePickerViewModel(): PlacePickerViewModel {
        return PlacePickerViewModel()
    }

}
