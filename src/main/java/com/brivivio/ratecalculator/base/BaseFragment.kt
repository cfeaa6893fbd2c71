/*
 * Base fragment that keeps its host context and activity from onAttach. It runs initView, then
 * initData, once its view exists. onViewCreated runs each time the view is recreated, so both init
 * methods run again each time too.
 */
package com.brivivio.ratecalculator.base

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/**
 * Inflates getLayoutId, then calls initView and initData once the view is created.
 */
abstract class BaseFragment : Fragment() {
    var mContext: Context? = null
    var mActivity: Activity? = null

    protected abstract fun getLayoutId(): Int

    protected abstract fun initView()

    protected abstract fun initData()

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        mContext = context
        mActivity = activity
    }

    /**
     * attachToRoot is false because the fragment manager adds the returned view to the container
     * itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(getLayoutId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initData()
    }

    fun setVisible(vararg views: View) {
        views.forEach { it.visibility = View.VISIBLE }
    }

    fun setGone(vararg views: View) {
        views.forEach { it.visibility = View.GONE }
    }
}
