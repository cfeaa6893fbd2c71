/*
 * Shows a list of cars in a RecyclerView, one text row per car built from its province followed by
 * its number. Each row's selected look mirrors the model's isSelected flag. A null list gives zero
 * rows, and the adapter never changes the list itself. Taps on a row that is not selected go to
 * the optional listener with the holder's current position, so the caller decides how to change
 * the selection and refresh the list.
 */
package com.brivivio.ratecalculator.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.brivivio.ratecalculator.model.CarModel
import com.brivivio.violationquery.R

class CarListAdapter(mContext: Context, private val carList: ArrayList<CarModel>?, private val listener: OnItemClickListener?) : RecyclerView.Adapter<CarListAdapter.CarViewHolder>() {

    private val inflater = LayoutInflater.from(mContext)

    /**
     * Gets the adapter position of a tapped row; it is not called for a row whose view is
     * currently selected.
     */
    interface OnItemClickListener {
        fun onItemClick(position: Int)
    }


    class CarViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        val carNumberView: TextView = view.findViewById(R.id.carNumberTextView) as TextView

    }


    override fun getItemCount(): Int {
        return carList?.size ?: 0
    }

    override fun onBindViewHolder(holder: CarViewHolder, position: Int) {
        carList?.let {
            val model = it[position]
            model?.let {
                holder.carNumberView.text = "${it.carProvince}${it.carNumber}"
                // The click handler below checks this view state rather than the model, so the two
                // agree only after the row is bound again.
                holder.carNumberView.isSelected = it.isSelected
                holder.carNumberView.setOnClickListener(object: View.OnClickListener{
                    override fun onClick(view: View?) {
                        // an already selected car ignores further clicks
                        if (holder.carNumberView.isSelected){
                            return
                        }
                        // The position is read at tap time, so it stays right if items moved after
                        // binding; it can be RecyclerView.NO_POSITION (-1) while the holder is
                        // being removed.
                        listener?.onItemClick(holder.adapterPosition)
                    }
                })
            }
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CarViewHolder {
        return CarViewHolder(inflater.inflate(R.layout.item_car_list, parent, false))
    }

}
