/*
 * An empty ViewModel with no state or behaviour of its own.
 */
package com.cyrelio.maltaapp.ui.main

import androidx.lifecycle.ViewModel

class MainViewModel : ViewModel() {



}
