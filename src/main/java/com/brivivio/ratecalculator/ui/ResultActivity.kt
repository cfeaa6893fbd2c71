/*
 * Displays a list of query records handed over through start. The list travels as a Serializable
 * Bundle extra under data_key. initData either binds it to the RecyclerView through
 * ViolationResultAdapter or, when it is empty, shows the no-record image instead.
 */
package com.brivivio.ratecalculator.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.brivivio.ratecalculator.adapter.ViolationResultAdapter
import com.brivivio.ratecalculator.base.BaseActivity
import com.brivivio.ratecalculator.model.QueryResult
import com.brivivio.ratecalculator.util.CollectionUtil.INSTANCE as CollectionUtil
import com.brivivio.violationquery.R
import kotlinx.android.synthetic.main.activity_result.*

class ResultActivity : BaseActivity() {
    override fun getLayoutId(): Int = R.layout.activity_result

    override fun initToolbar() {
        mToolBar.setNavigationIcon(R.drawable.back_white_image)
        mToolBar.title = resources.getString(R.string.query_result)
    }

    override fun initView() {
        // LinearLayoutManager lays the list out vertically by default.
        mRecyclerView.layoutManager = LinearLayoutManager(this)
    }

    @Suppress("UNCHECKED_CAST")
    override fun initData() {
        val mDataList = intent.extras.getSerializable("data_key") as ArrayList<QueryResult>
        // Empty list: show the image, hide the list and use a white background, returning before
        // any adapter is made.
        if (CollectionUtil.isEmpty(mDataList)) {
            mNoRecordImageView.visibility = View.VISIBLE
            mRecyclerView.visibility = View.GONE
            mResultLayout.setBackgroundColor(resources.getColor(R.color.white))
            return
        }
        adapter = ViolationResultAdapter(this, mDataList)
        mRecyclerView.adapter = adapter
    }

    // Initialized only on the non-empty path of initData.
    private lateinit var adapter: ViolationResultAdapter

    companion object {
        /**
         * Stores the list under the same key that initData reads back.
         */
        fun start(context: Context, dataList: ArrayList<QueryResult>) {
            val mIntent = Intent(context, ResultActivity::class.java)
            val mBundle = Bundle()
            mBundle.putSerializable("data_key", dataList)
            mIntent.putExtras(mBundle)
            context.startActivity(mIntent)
        }
    }
}
