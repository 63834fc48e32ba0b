/*
 * Dagger module that builds a MainViewModel and wraps it in a ViewModelProviderFactory, which is
 * offered as the ViewModelProvider.Factory.
 */
package com.cyrelio.maltaapp.ui.main

import androidx.lifecycle.ViewModelProvider

import com.cyrelio.maltaapp.ViewModelProviderFactory

import dagger.Module
import dagger.Provides

@Module
class MainModule {

    @Provides
    fun mainViewModelProvider(mainViewModel: MainViewModel) : ViewModelProvider.Factory{
        return ViewModelProviderFactory<MainViewModel>(mainViewModel)
    }

    @Provides
    fun provideMainViewModel() : MainViewModel {
        return MainViewModel()
    }

}
