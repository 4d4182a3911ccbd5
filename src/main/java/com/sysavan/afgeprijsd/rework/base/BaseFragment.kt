package com.sysavan.afgeprijsd.rework.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding

/**
 * A fragment whose view is the data binding of layout. mFirebaseAnalytics and getActivityHome come
 * from the Java base fragment.
 */
abstract class BaseFragment<T : ViewDataBinding> : com.sysavan.afgeprijsd.fragments.base.BaseFragment() {

    lateinit var binding: T

    abstract val layout: Int

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(inflater, layout, container, false)
        return binding.root
    }

    fun setMainTitle(title: String) {
        activityHome.changeTitle(title)
    }

    fun showTutorialView() {
        activityHome.showTutorialView()
    }
}
