/*
 * Base for data-bound dialog fragments that have no title bar and a transparent window background.
 * onCreate injects and obtains the view model, onCreateView inflates the layout through data
 * binding, onViewCreated binds the view model, and onResume sizes the window relative to the
 * screen.
 */
package com.cyrelio.maltaapp.base

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window

import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModel

import com.cyrelio.maltaapp.utils.DeviceUtils

import dagger.android.support.AndroidSupportInjection

abstract class BaseDialogFragment<T : ViewDataBinding, V : ViewModel> :DialogFragment()  {

    var viewDataBinding :T ?= null
    var viewModel: V? =null

    override fun onCreate(savedInstanceState: Bundle?) {
        AndroidSupportInjection.inject(this)
        super.onCreate(savedInstanceState)
        // Obtained after injection, so getViewmodel may use injected fields.
        viewModel=getViewmodel()

    }


    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog: Dialog = super.onCreateDialog(savedInstanceState)

        // Window features must be requested before the dialog's content is set, so this is done
        // right after the dialog is created.
        dialog.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        dialog.window!!.setBackgroundDrawableResource(android.R.color.transparent)

        return dialog
    }

    override fun onResume() {
        super.onResume()

        // Dialog takes 90% of the screen width and 70% of its height
        val params = dialog!!.window!!.attributes
        // On a 1080-pixel-wide screen this gives 972, and toInt drops any fraction.
        params.width = (DeviceUtils.getDeviceWidth(activity!!) * 0.9).toInt()
        params.height = (DeviceUtils.getDeviceHeight(activity!!) * 0.7).toInt()
        dialog!!.window!!.attributes = params
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Not attached here, because the dialog adds the root view itself.
        viewDataBinding = DataBindingUtil.inflate(inflater,getLayoutId(),container,false)
        return viewDataBinding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewDataBinding!!.setVariable(getBindingVariable(),viewModel)
        viewDataBinding!!.executePendingBindings()

    }

    abstract fun getLayoutId(): Int

    abstract fun getBindingVariable(): Int

    abstract fun getViewmodel(): V

}
