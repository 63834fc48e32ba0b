/*
 * Base for data-bound fragments that inject in onCreate, get their view model from the subclass,
 * inflate the layout through data binding and bind the view model once the view exists.
 */
package com.cyrelio.maltaapp.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel

import dagger.android.support.AndroidSupportInjection

abstract class BaseFragment<T : ViewDataBinding, V : ViewModel> : Fragment() {


    var viewDataBinding: T? = null
    var viewModel: V? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection comes before super.onCreate so the fields are ready before anything else runs.
        AndroidSupportInjection.inject(this)

        super.onCreate(savedInstanceState)
        // Set in onCreate, which runs before onCreateView, so the binding in onViewCreated always
        // sees it.
        viewModel = getViewmodel()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToParent is false because the fragment manager adds the returned view to the
        // container.
        viewDataBinding = DataBindingUtil.inflate(inflater,getLayoutId(),container,false)
        return viewDataBinding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewDataBinding?.let {
            it.setVariable(getBindingVariable(),viewModel)
            it.executePendingBindings()
            // With a lifecycle owner set, LiveData used in the layout updates the views while
            // they last.
            it.lifecycleOwner = viewLifecycleOwner

            }



    }

    abstract fun getLayoutId(): Int

    abstract fun getBindingVariable(): Int

    abstract fun getViewmodel(): V
}
