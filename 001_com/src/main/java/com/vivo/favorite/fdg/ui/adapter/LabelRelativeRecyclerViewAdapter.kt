/*
 * Lists related label names as buttons in a RecyclerView. setNewData copies the strings into the
 * adapter's own list and redraws everything, each bind writes one name onto the row's VButton, and
 * a tap passes the bound position to the registered OnItemClickListener, if there is one.
 */
package com.vivo.favorite.fdg.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.torviria.widget.button.VButton
import com.vivo.favorite.fdg.R
import com.vivo.favorite.fdg.ui.callback.OnItemClickListener

class LabelRelativeRecyclerViewAdapter : RecyclerView.Adapter<LabelRelativeRecyclerViewAdapter.ViewHolder>() {
    private var labels: MutableList<String> = mutableListOf()
    private var listener: OnItemClickListener? = null

    override fun getItemCount(): Int {
        return labels.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.setTypeName(labels[position])

        // A fresh click listener is set on every bind, so a recycled button reports the position
        // captured here.
        holder.button.setOnClickListener { view: View ->
            listener?.onItemClick(position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val holder = ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.label_relative_item, parent, false))
        return holder
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var button: VButton = itemView.findViewById(R.id.label_relative_view)!!

        fun setTypeName(typeName: String) {
            button.text = typeName
        }
    }

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        this.listener = listener
    }

    /**
     * Clearing before adding means that a call with an empty list leaves the adapter with no rows.
     */
    fun setNewData(nodeDatas: List<String>) {
        labels.clear()
        labels.addAll(nodeDatas)
        notifyDataSetChanged()
    }
}
