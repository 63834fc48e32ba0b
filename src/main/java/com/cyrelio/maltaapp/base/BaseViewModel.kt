/*
 * A ViewModel subclass that adds no members of its own.
 */
package com.cyrelio.maltaapp.base

import androidx.lifecycle.ViewModel

class BaseViewModel<N>  : ViewModel() {

}
