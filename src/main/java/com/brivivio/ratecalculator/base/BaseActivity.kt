/*
 * Base screen that fixes the start-up order for subclasses. The layout is set first, so
 * initToolbar, initView and initData can all find their views. initToolbar runs before any toolbar
 * is installed as the action bar. The class also offers one loading dialog per screen.
 */
package com.brivivio.ratecalculator.base

import android.app.ProgressDialog
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.view.View
import com.brivivio.violationquery.R

/**
 * Sets the layout, then calls initToolbar, initView and initData in that order. A layout's
 * mToolBar becomes the action bar, and its back arrow finishes the screen.
 */
abstract class BaseActivity : AppCompatActivity() {
    private var loadingDialog: ProgressDialog? = null

    protected abstract fun getLayoutId(): Int

    protected abstract fun initToolbar()

    protected abstract fun initView()

    protected abstract fun initData()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        initToolbar()
        // findViewById gives null when the layout has no mToolBar, and then no action bar or back
        // handler is set here.
        findViewById<Toolbar>(R.id.mToolBar)?.let {
            setSupportActionBar(it)
            it.setNavigationOnClickListener { finish() }
        }
        initView()
        initData()
    }

    fun setVisible(vararg views: View) {
        views.forEach { it.visibility = View.VISIBLE }
    }

    fun setGone(vararg views: View) {
        views.forEach { it.visibility = View.GONE }
    }

    fun showLoading() {
        // The dialog is made on first use and reused after that. Because it cannot be cancelled,
        // only dismissLoading closes it.
        if (loadingDialog == null) {
            loadingDialog = ProgressDialog(this).apply { setCancelable(false) }
        }
        loadingDialog!!.show()
    }

    fun dismissLoading() {
        loadingDialog?.dismiss()
    }
}
