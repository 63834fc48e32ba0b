/*
 * Base for data-bound activities. onCreate injects dependencies, inflates the subclass layout
 * through data binding, binds the view model to the subclass's binding variable and flushes the
 * bindings. Subclasses supply the layout, variable id and view model, and the activity also
 * provides the fragment injector and wraps its context for Calligraphy fonts.
 */
package com.cyrelio.maltaapp.base

import android.content.Context
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel

import dagger.android.AndroidInjection
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.support.HasSupportFragmentInjector

import javax.inject.Inject

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper

abstract class BaseActivity<T : ViewDataBinding, V : ViewModel> : AppCompatActivity(),
    HasSupportFragmentInjector {

    @Inject
    lateinit var fragmentDispatchingAndroidInjector: DispatchingAndroidInjector<Fragment>

    lateinit var viewDataBinding: T
    var viewModel: V? = null


    override fun supportFragmentInjector(): AndroidInjector<Fragment> {
        return fragmentDispatchingAndroidInjector
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection happens before super.onCreate so the fields exist when restored fragments ask
        // for injection.
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)

        performDataBinding()
    }


    fun performDataBinding() {
        viewDataBinding = DataBindingUtil.setContentView(this, getLayoutId())
        // A view model that is already set is kept, and getViewmodel runs only while the field is
        // null.
        this.viewModel = if (viewModel == null) getViewmodel() else viewModel
        viewDataBinding.setVariable(getBindingVariable(), viewModel)
        viewDataBinding.executePendingBindings()
    }

    abstract fun getLayoutId(): Int

    abstract fun getBindingVariable(): Int

    abstract fun getViewmodel(): V

    override fun attachBaseContext(newBase: Context?) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase))
    }

}
