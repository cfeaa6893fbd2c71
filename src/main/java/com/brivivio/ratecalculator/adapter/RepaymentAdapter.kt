/*
 * Shows a repayment schedule as a RecyclerView list, one row per RepaymentModel. Each row gives
 * the period, the monthly amount, principal and interest, and the remaining balance. A null list
 * shows no rows, and the adapter only reads the list. Every value is written with toString, so any
 * rounding or number formatting has to be done in the models beforehand.
 */
package com.brivivio.ratecalculator.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.brivivio.ratecalculator.model.RepaymentModel
import com.brivivio.violationquery.R

class RepaymentAdapter(mContext: Context, private val repayments: List<RepaymentModel>?) : RecyclerView.Adapter<RepaymentAdapter.RepaymentViewHolder>() {

    private val inflater = LayoutInflater.from(mContext)

    /**
     * Looks up the five text views of one row once, when the holder is created, so binding only
     * sets text.
     */
    class RepaymentViewHolder(view: View) : RecyclerView.ViewHolder(view){
        val periodView: TextView = view.findViewById(R.id.periodTextView) as TextView
        val amountView: TextView = view.findViewById(R.id.monthAmountTextView) as TextView
        val principalView: TextView = view.findViewById(R.id.monthPrincipalTextView) as TextView
        val interestView: TextView = view.findViewById(R.id.monthInterestTextView) as TextView
        val remainView: TextView = view.findViewById(R.id.remainTextView) as TextView
    }

    override fun getItemCount(): Int {
        // A null list counts as zero rows, so RecyclerView asks for no bindings at all.
        return repayments?.size ?: 0
    }

    override fun onBindViewHolder(holder: RepaymentViewHolder, position: Int) {
        repayments?.let {
            val model = it[position]
            model?.let {
                // The period number is shown as is, for example 1 for the first installment, with
                // no prefix or unit added here.
                holder.periodView.text = it.period.toString()
                holder.amountView.text = it.monthlyAmount.toString()
                holder.principalView.text = it.monthPrincipal.toString()
                holder.interestView.text = it.monthInterest.toString()
                holder.remainView.text = it.remain.toString()
            }
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RepaymentViewHolder {
        // Every row uses item_repayment and passes false for attachToRoot, because RecyclerView
        // attaches the row view itself.
        return RepaymentViewHolder(inflater.inflate(R.layout.item_repayment, parent, false))
    }
}
