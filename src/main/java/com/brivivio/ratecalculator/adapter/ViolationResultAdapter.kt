/*
 * Binds a list of violation query results to RecyclerView rows, one row per QueryResult.
 * ViolationViewHolder looks up each row's views once, and onBindViewHolder fills them by
 * formatting localized string resources with the result's fields. The list is held by reference,
 * so the row count and the total on the first row follow its size at bind time.
 */
package com.brivivio.ratecalculator.adapter

import android.content.Context
import android.content.res.Resources
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.brivivio.ratecalculator.enumeration.HandlerType
import com.brivivio.ratecalculator.model.QueryResult
import com.brivivio.ratecalculator.util.CollectionUtil.INSTANCE as CollectionUtil
import com.brivivio.violationquery.R

/**
 * @描述：查询结果Adapter
 */
class ViolationResultAdapter(context: Context, private val results: ArrayList<QueryResult>)
    : RecyclerView.Adapter<ViolationResultAdapter.ViolationViewHolder>() {
    /**
     * Built once from the constructor context and reused for every row inflation and string
     * lookup.
     */
    private val inflater = LayoutInflater.from(context)
    private val resources: Resources = context.resources

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViolationViewHolder {
        val view = inflater.inflate(R.layout.item_query_result, parent, false)
        return ViolationViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViolationViewHolder, position: Int) {
        // Returns before indexing when CollectionUtil reports the list empty, leaving the holder's
        // views unchanged.
        if (CollectionUtil.isEmpty(results)) return
        val result = results[position]
        holder.timeView.text = String.format(resources.getString(R.string.violation_time), result.date)
        holder.areaView.text = String.format(resources.getString(R.string.violation_place), result.area)
        holder.detailView.text = result.reason
        holder.moneyView.text = String.format(resources.getString(R.string.violation_money), result.money)
        holder.scoreView.text = String.format(resources.getString(R.string.violation_score), result.score)
        // A match with HandlerType.HANDLE or UN_HANDLE picks that label, and any other handled
        // value shows the unknown label.
        val handlerStatus = when (result.handled) {
            HandlerType.HANDLE.type -> R.string.handle_status
            HandlerType.UN_HANDLE.type -> R.string.un_handle
            else -> R.string.unknown
        }
        holder.statusView.text = String.format(resources.getString(R.string.violation_status),
                resources.getString(handlerStatus))
        // TextUtils.isEmpty treats null and "" alike, so a result with no fine or no points hides
        // that line with GONE instead of showing an empty formatted value.
        holder.moneyView.visibility = if (TextUtils.isEmpty(result.money)) View.GONE else View.VISIBLE
        holder.scoreView.visibility = if (TextUtils.isEmpty(result.score)) View.GONE else View.VISIBLE
        // Only the first row shows the total: with 3 results, row 0 shows query_number formatted
        // with 3, and rows 1 and 2 hide it.
        holder.queryNumberView.visibility = if (position == 0) View.VISIBLE else View.GONE
        holder.queryNumberView.text = String.format(resources.getString(R.string.query_number), results.size)
    }

    override fun getItemCount(): Int {
        return results.size

    }

    /**
     * Finds each view once when the row is created, so rebinding a recycled row reuses these
     * references.
     */
    class ViolationViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val timeView: TextView = view.findViewById(R.id.mTimeTextView) as TextView
        val areaView: TextView = view.findViewById(R.id.mAreaTextView) as TextView
        private val detailLayout: LinearLayout = view.findViewById(R.id.mDetailLayout) as LinearLayout
        val detailView: TextView = view.findViewById(R.id.mDetailTextView) as TextView
        val moneyView: TextView = view.findViewById(R.id.mMoneyTextView) as TextView
        val scoreView: TextView = view.findViewById(R.id.mScoreTextView) as TextView
        val statusView: TextView = view.findViewById(R.id.mStatusTextView) as TextView
        val queryNumberView: TextView = view.findViewById(R.id.mQueryNumberTextView) as TextView
    }
}
